/*
 * Displays the activity_suround layout and loads the Baidu Maps web page into its WebView, leaving
 * the WebView's settings at their defaults.
 */
package com.garletix.shopping.views;

import android.os.Bundle;
import android.webkit.WebView;

import com.garletix.shopping.R;

public class SuroundActivity extends BaseActivity {
	WebView wv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suround);
		wv=(WebView) findViewById(R.id.wv_suround);
		wv.loadUrl("http://map.baidu.com");
		
		
		
		
	}

}
