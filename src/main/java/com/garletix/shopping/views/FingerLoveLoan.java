/*
 * Loan page that only inflates the activity_makefriend_logo layout and adds no other behaviour.
 */
package com.garletix.shopping.views;

import android.os.Bundle;
import android.widget.Button;

import com.garletix.shopping.R;

/**
 * 爱生活的贷款页面!
 * */
public class FingerLoveLoan extends BaseActivity {
	private Button bt_enter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_makefriend_logo);
		super.onCreate(savedInstanceState);
	}
}
