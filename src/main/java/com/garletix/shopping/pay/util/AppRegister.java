/*
 * A broadcast receiver that, whenever it receives a broadcast, registers this app's WeChat app ID
 * with the WeChat SDK.
 */
package com.garletix.shopping.pay.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 收到广播时将应用注册到微信
 * 
 *
 */
public class AppRegister extends BroadcastReceiver {

	/* (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// The API object is created without an app ID; the ID is supplied in the registerApp call
		// below instead.
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);

		// 将该app注册到微信
		msgApi.registerApp(Constants.APP_ID);
	}

}
