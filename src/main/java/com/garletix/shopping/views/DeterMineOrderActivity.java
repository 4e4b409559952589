/*
 * Confirms an order before payment. It lists the items passed in the launching intent's "payList"
 * extra in a NoScrollListView through DeterMineOrderAdapter, which also receives the server host
 * from Constants. The confirm button opens PayActivity and the address row opens Addressgl.
 */
package com.garletix.shopping.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garletix.shopping.R;
import com.garletix.shopping.adapter.DeterMineOrderAdapter;
import com.garletix.shopping.bean.FourthPagerbean;
import com.garletix.shopping.customview.NoScrollListView;
import com.garletix.shopping.utils.Constants;

import java.util.ArrayList;

public class DeterMineOrderActivity extends BaseActivity implements
		View.OnClickListener {

	private Button btn_detemine_order; // 确定订单
	private RelativeLayout rl_receive_address;
	private TextView receiver_name; // 收货人姓名
	private TextView receiver_phone_number; // 收货人电话
	private TextView receive_address; // 收货人地址
	/**
	 * Items to confirm, taken as a whole from the launching intent; this screen does not add to it
	 * or change it.
	 */
	ArrayList<FourthPagerbean> payList;
	private NoScrollListView listview;
	private String ip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.determine_order_activity);

		initView();
		fillData();
	}

	private void initView() {
		receiver_name = (TextView) findViewById(R.id.receiver_name);
		receiver_phone_number = (TextView) findViewById(R.id.receiver_phone_number);
		receive_address = (TextView) findViewById(R.id.receive_address);
		rl_receive_address = (RelativeLayout) findViewById(R.id.rl_receive_address);
		btn_detemine_order = (Button) findViewById(R.id.btn_detemine_order);
		listview = (NoScrollListView) findViewById(R.id.listview);
		// Host comes from Constants here, not from the properties resource.
		ip = Constants.getIp();
		btn_detemine_order.setOnClickListener(this);
		rl_receive_address.setOnClickListener(this);

	}

	private void fillData() {
		payList = new ArrayList<FourthPagerbean>();
		// Replaces the list made on the previous line; if the intent has no "payList" extra this
		// becomes null and is handed to the adapter as is.
		payList = (ArrayList<FourthPagerbean>) getIntent().getSerializableExtra(
				"payList");
		DeterMineOrderAdapter adapter = new DeterMineOrderAdapter(this, payList,
				ip);
		listview.setAdapter(adapter);
	}

	/**
	 * 选择收货地址
	 * 
	 * @param view
	 */
	public void goShippingAddress(View view) {

	}

	/**
	 * Confirming opens PayActivity and the address row opens Addressgl. Neither
	 * intent carries extras.
	 */
	@Override
	public void onClick(View v) {

		// Only the two views registered in initView send clicks here, so the switch covers both.
		int viewId = v.getId();
		switch (viewId) {
		case R.id.btn_detemine_order:
			Intent payIntent = new Intent(DeterMineOrderActivity.this,
					PayActivity.class);
			startActivity(payIntent);
			break;
		case R.id.rl_receive_address:
			Intent addressMgrIntent = new Intent(DeterMineOrderActivity.this,
					Addressgl.class);
			startActivity(addressMgrIntent);
			break;
		}
	}
}
