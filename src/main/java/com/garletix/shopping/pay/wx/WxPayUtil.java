/*
 * Starts a WeChat payment from an order JSON string. The fields are copied into a WeiXinPay, then
 * into an SDK PayReq, which is sent after the app is registered. Null or empty input does nothing.
 */
package com.garletix.shopping.pay.wx;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.garletix.shopping.pay.util.Constants;

import org.json.JSONObject;

/**
 * 调用微信支付实现的方法
 *
 */
@TargetApi(Build.VERSION_CODES.ECLAIR)
public class WxPayUtil {
	
	public static void WXPay(Context context, String orderJsontoString) {
		try {
			if (orderJsontoString != null && !orderJsontoString.equals("")) {
				JSONObject json = new JSONObject(orderJsontoString);

				WeiXinPay wxPay = new WeiXinPay();

				// getString throws on any missing key; the catch below swallows the error, and no
				// request is sent.
				wxPay.setAppid(json.getString("appid"));
				wxPay.setNoncestr(json.getString("noncestr"));
				wxPay.setPackages(json.getString("packages"));
				wxPay.setPartnerid(json.getString("partnerid"));
				wxPay.setPrepayid(json.getString("prepayid"));

				wxPay.setSign(json.getString("sign"));
				wxPay.setTimestamp(json.getString("timestamp"));
				// tradeno is stored on wxPay but is not copied into the PayReq.
				wxPay.setTradeno(json.getString("tradeno"));

				// The true flag asks the SDK to check signatures.
				IWXAPI api = WXAPIFactory.createWXAPI(context,
						Constants.APP_ID, true);

				PayReq req = new PayReq();

				req.appId = wxPay.getAppid();
				req.nonceStr = wxPay.getNoncestr();
				req.packageValue = wxPay.getPackages();
				req.partnerId = wxPay.getPartnerid();
				req.prepayId = wxPay.getPrepayid();
				req.sign = wxPay.getSign();
				req.timeStamp = wxPay.getTimestamp();

				// The app is registered immediately before the request is sent, and the result is
				// only printed to the console.
				boolean registered = api.registerApp(Constants.APP_ID);
				System.out.println(registered + "aaaaaaaaaaa");

				api.sendReq(req);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
