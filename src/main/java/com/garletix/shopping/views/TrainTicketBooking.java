/*
 * Opens a train-ticket booking web page in a WebView that lets the user zoom and fits wide pages
 * to the screen width.
 */
package com.garletix.shopping.views;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.garletix.shopping.R;

public class TrainTicketBooking extends BaseActivity {
	private WebView wv_train_ticket_booking;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_ticket_booking);
		// All settings are applied before loadUrl so that the first render uses them.
		wv_train_ticket_booking = (WebView) findViewById(R.id.wv_train_ticket_booking);
		// 设置支持缩放
		wv_train_ticket_booking.getSettings().setSupportZoom(true);
		// 设置这个两个属性,表示有一个全局的概览,并且是默认缩放
		// 当前网页宽度大于WebView宽度时,将网页内容全部缩放到WebView内
		wv_train_ticket_booking.getSettings().setUseWideViewPort(true);
		// Single-column layout reflows text to the view width, alongside the wide viewport and
		// overview mode.
		wv_train_ticket_booking.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wv_train_ticket_booking.getSettings().setLoadWithOverviewMode(true);

		wv_train_ticket_booking.loadUrl("http://trains.ctrip.com/###");
	}

}
