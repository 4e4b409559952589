/*
 * Shows a fixed hotel booking website in a WebView set to allow zoom and to open zoomed out to the
 * page width in a single-column layout.
 */
package com.garletix.shopping.views;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.garletix.shopping.R;

public class Hotel extends BaseActivity {
	private WebView wv_hotel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel);
		
		wv_hotel = (WebView) findViewById(R.id.wv_hotel);
		// 使其支持缩放
		wv_hotel.getSettings().setSupportZoom(true);
		// 打开页面的时候，充满屏幕
		wv_hotel.getSettings().setUseWideViewPort(true);
		// 单列布局
		wv_hotel.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		// Combined with the wide viewport above, the page first loads zoomed out so its full width
		// fits the screen.
		wv_hotel.getSettings().setLoadWithOverviewMode(true);

		wv_hotel.loadUrl("http://hotel.elong.com/");
	}
}
