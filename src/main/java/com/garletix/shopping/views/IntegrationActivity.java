/*
 * Shows the user's name and points balance read from the "user" SharedPreferences, and answers
 * taps on three entries with informational toasts. onCreate binds the views first, because
 * initData writes into them and addListener attaches this activity as their click handler.
 */
package com.garletix.shopping.views;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.garletix.shopping.R;

public class IntegrationActivity extends BaseActivity implements View.OnClickListener {
	LinearLayout ll_method_getintegration;
	TextView tv_integration_num;
	//积分活动
	TextView tv_integration_activity;
//	兑换
	TextView tv_integration_exchange;
	
	//我的名字
	TextView tv_integration_myname;

	// 加载json数据的队列
	RequestQueue mQueue;
	String ip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integration);
		ll_method_getintegration = (LinearLayout) findViewById(R.id.ll_method_get_integration);
		tv_integration_num = (TextView) findViewById(R.id.tv_integra_num);
		tv_integration_activity = (TextView) findViewById(R.id.tv_integra_activity);
		tv_integration_exchange = (TextView) findViewById(R.id.tv_integra_exchange);
		tv_integration_myname = (TextView) findViewById(R.id.tv_integration_myname);

		//初始化数据
		initData();

		// 给控件添加点击事件。
		addListener();
	}

	
	/**
	 * 初始化用户信息
	 */
	private void initData() {
		// Both values are read as strings. With nothing saved, the balance shows "0" and the name
		// falls back to a fixed guest label.
		SharedPreferences user_sp = getSharedPreferences("user", MODE_PRIVATE);
		//读取积分
		String jifenNum = user_sp.getString("jifen", "0");
		
		//读取用户名
		String myname = user_sp.getString("user", "游客user0001");
		
		//设置用户名
		tv_integration_myname.setText(myname);

		//设置积分
		tv_integration_num.setText(jifenNum);
	}

	// 给控件添加点击事件。
	public void addListener() {
		tv_integration_activity.setOnClickListener(this);
		ll_method_getintegration.setOnClickListener(this);
		tv_integration_exchange.setOnClickListener(this);
	}

	// 点击监听
	@Override
	public void onClick(View v) {
		// Each of the three views registered in addListener maps to its own toast; any other id
		// falls through without action.
		switch (v.getId()) {
		case R.id.tv_integra_exchange:
			Toast.makeText(this, "暂无兑换活动", Toast.LENGTH_SHORT).show();
			break;

		case R.id.ll_method_get_integration:
			Toast.makeText(this, "详情请期待活动精彩!!!", Toast.LENGTH_SHORT).show();
			break;

		case R.id.tv_integra_activity:
			Toast.makeText(this, "敬请期待更多活动!!!", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}
}
