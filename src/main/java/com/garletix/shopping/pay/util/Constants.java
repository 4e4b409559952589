/*
 * WeChat payment settings kept as compile-time constants; APP_ID is read by AppRegister and
 * WxPayUtil when they register with the WeChat SDK.
 */
package com.garletix.shopping.pay.util;

/**
 * 微信支付的参数
 *
 */
public class Constants {

	//商户平台申请
	public static final String MCH_ID = "YOUR_MCH_ID";
	
	public static final String API_KEY = "YOUR_API_KEY";
	
	//在微信开放平台申请的应用id
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	//回调地址
	public static final String NORMAL_URL = "WX_CALL_BACK";
	//服务器的对接地址
	public static final String WX_CALL_BACK = "WX_CALL_BACK";
}
