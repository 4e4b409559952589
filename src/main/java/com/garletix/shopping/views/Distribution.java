/*
 * Lets the user choose a delivery method. Each of the four options opens Expressage with a plain
 * intent that carries no extras, and the back arrow finishes the screen. initData registers this
 * activity as the click listener for all five views, and onClick dispatches by view id.
 */
package com.garletix.shopping.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garletix.shopping.R;

/**
 * 快递方式选择
 * 
 */
public class Distribution extends BaseActivity implements View.OnClickListener {

	private TextView driver;
	private TextView logister;
	private TextView saller;
	private TextView normal;
	private ImageView iv_back;
	private LinearLayout linearlayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.distribution);
		initView();
		initData();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		driver = (TextView) findViewById(R.id.driver);
		logister = (TextView) findViewById(R.id.logister);
		saller = (TextView) findViewById(R.id.saller);
		normal = (TextView) findViewById(R.id.normal);

	}

	/**
	 * Must run after initView, since it registers clicks on the views found there.
	 */
	private void initData() {
		iv_back.setOnClickListener(this);
		driver.setOnClickListener(this);
		logister.setOnClickListener(this);
		saller.setOnClickListener(this);
		normal.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:// 当点击返回按钮时，结束该activity
			finish();
			break;
		// The four options share one result: each case starts Expressage the same way, so the
		// choice made is not passed on.
		case R.id.driver:
			Intent intent = new Intent(Distribution.this, Expressage.class);
			startActivity(intent);
			break;
		case R.id.logister:
			Intent intent1 = new Intent(Distribution.this, Expressage.class);
			startActivity(intent1);
			break;
		case R.id.saller:
			Intent intent2 = new Intent(Distribution.this, Expressage.class);
			startActivity(intent2);
			break;
		case R.id.normal:
			Intent intent3 = new Intent(Distribution.this, Expressage.class);
			startActivity(intent3);
			break;
		}
	}

}
