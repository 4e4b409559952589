/*
 * Base for the app's activities: each one adds itself to ShoppingApplication.activitys when
 * created, while hideLoading and startActivity add nothing of their own.
 */
package com.garletix.shopping.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garletix.shopping.ShoppingApplication;

public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShoppingApplication.activitys.add(this);
	}
	
	public void hideLoading(){
	}
	
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}
}
