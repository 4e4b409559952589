/*
 * Points screen that only inflates activity_getintegration, with no other behaviour.
 */
package com.garletix.shopping.views;

import android.os.Bundle;

import com.garletix.shopping.R;

/*
 * 获取积分
 * */

public class GetIntegration extends BaseActivity{
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_getintegration);
}
}
