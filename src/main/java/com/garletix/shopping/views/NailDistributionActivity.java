/*
 * Lets the user pick one of four delivery options, each a TextView that opens the Expressage
 * screen. initView binds the views, initData registers this activity as their click listener, and
 * setupViews makes the action bar's home action close the screen.
 */
package com.garletix.shopping.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.markupartist.android.widget.ActionBar;
import com.garletix.shopping.R;
import com.garletix.shopping.utils.BaseActivity;

/**
 * 选择配送方式
 *
 */
public class NailDistributionActivity extends BaseActivity implements View.OnClickListener{
	
	ActionBar actionbar;
	private TextView driver, saller, logister, normal;
	private LinearLayout linearlayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.distribution);
		initView();
		initData();
		setupViews();
	}
	private void setupViews() {
		/** 标题等设置*/
		actionbar.setTitle(R.string.firstpager_func_send);
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setHomeAction(new ActionBar.Action() {
			
			@Override
			//点击返回关闭当前页面
			public void performAction(View view) {
				finish();
			}
			
			@Override
			public int getDrawable() {
				return R.drawable.app;
			}
		});
	}
	private void initView() {
		actionbar = (ActionBar) findViewById(R.id.actionbar_base);
		driver = (TextView) findViewById(R.id.driver);
		logister = (TextView) findViewById(R.id.logister);
		saller = (TextView) findViewById(R.id.saller);
		normal = (TextView) findViewById(R.id.normal);
	}
	private void initData() {
		// Each option uses this activity's onClick, which switches on the view id.
		driver.setOnClickListener(this);
		logister.setOnClickListener(this);
		saller.setOnClickListener(this);
		normal.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		//每种配送方式都跳转到快递界面
		switch (v.getId()) {
		// All four cases build identical intents with no extras, so Expressage cannot tell which
		// option was chosen.
		case R.id.driver:
			Intent intent = new Intent(NailDistributionActivity.this,Expressage.class);
			startActivity(intent);
			break;
		case R.id.logister:
			Intent intent1 = new Intent(NailDistributionActivity.this,Expressage.class);
			startActivity(intent1);
			break;
		case R.id.saller:
			Intent intent2 = new Intent(NailDistributionActivity.this,Expressage.class);
			startActivity(intent2);
			break;
		case R.id.normal:
			Intent intent3= new Intent(NailDistributionActivity.this,Expressage.class);
			startActivity(intent3);
			break;
		default:
			break;
		}
		
	}

}
