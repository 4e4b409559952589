/*
 * Opens a fixed external web page in a WebView set to fit the page to the screen width.
 */
package com.garletix.shopping.views;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.garletix.shopping.R;

public class PlaneBooking extends BaseActivity {

	private WebView wv_plane;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plane);
		
		wv_plane = (WebView)findViewById(R.id.wv_plane);
		wv_plane.getSettings().setSupportZoom(true); // 设置是否支持变焦
		wv_plane.getSettings().setUseWideViewPort(true); // 使用宽视口
		wv_plane.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 支持内容重新布局
		wv_plane.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		// loadUrl starts an asynchronous load; the settings above are applied first, so the first
		// render uses them.
		wv_plane.loadUrl("http://flights.ctrip.com/");
	}
}
