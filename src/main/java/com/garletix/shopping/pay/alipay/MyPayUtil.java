/*
 * The order string is built on the calling thread. The blocking PayTask.pay call then runs on a
 * new thread, and only a boolean reaches the callback, through a Handler on the main looper.
 */
package com.garletix.shopping.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.garletix.shopping.utils.payment;

/**
 * 支付宝支付：后台调用支付，主线程回调结果
 *
 */
public class MyPayUtil {

	public interface IZhifuBaoPay {
		void payResult(boolean payResult);

		void checkDeviceResult(boolean checkResult);
	}

	private IZhifuBaoPay callback;
	private Handler handler = new Handler(Looper.getMainLooper());

	public MyPayUtil(IZhifuBaoPay callback) {
		this.callback = callback;
	}

	public void pay(final Activity activity, String subject, String body, String tradeNo, String price) {
		final String orderInfo = new payment().getOrderInfo(subject, body, price, tradeNo);
		new Thread() {
			@Override
			public void run() {
				String result = new PayTask(activity).pay(orderInfo, true);
				// 9000 表示支付成功
				final boolean paid = result != null && result.contains("resultStatus={9000}");
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.payResult(paid);
					}
				});
			}
		}.start();
	}
}
