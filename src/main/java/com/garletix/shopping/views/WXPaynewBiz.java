package com.garletix.shopping.views;

import android.os.Bundle;

import com.garletix.shopping.R;

/**
 * Only inflates the activity_wxzf layout; it wires no views and loads no data.
 */
public class WXPaynewBiz extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxzf);
	}
	

}
