/*
 * Holder for a WeiXinPay value received as JSON data, with a plain getter and setter.
 */
package com.garletix.shopping.pay.wx;

/**
 * 微信返回json格式
 *
 */
public class WeiXinPayResult {

	private static final long serialVersionUID = 1L;

	// 返回的json数据
	private WeiXinPay jsondata;

	public WeiXinPay getJsondata() {
		return jsondata;
	}

	public void setJsondata(WeiXinPay jsondata) {
		this.jsondata = jsondata;
	}

}
