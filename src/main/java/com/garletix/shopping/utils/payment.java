/*
 * Helper that builds an Alipay order string made of key="value" pairs joined by ampersands.
 */
package com.garletix.shopping.utils;

/**
 * 支付宝支付的帮助类
 * 
 *
 */
public class payment 
{
	public void pay(String subject,String body,String price,String No){
	}
	    
/**
 * Arguments are inserted unescaped inside quotes: subject "Shoes", price "0.01" and No "A1" give
 * out_trade_no="A1", subject="Shoes" and total_fee="0.01" in the string.
 */
public String getOrderInfo(String subject, String body, String price,String No) {

        String orderInfo = "partner=" + "\"" + "YOUR_ALIPAY_PARTNER_ID" + "\"";

        orderInfo += "&seller_id=" + "\"" + "seller@shop.example" + "\"";

        orderInfo += "&out_trade_no=" + "\"" + No+ "\"";

        orderInfo += "&subject=" + "\"" + subject + "\"";

        orderInfo += "&body=" + "\"" + body + "\"";

        orderInfo += "&total_fee=" + "\"" + price + "\"";

        orderInfo += "&notify_url=" + "\"" + "http://notify.msp.hk/notify.htm"+ "\"";

        orderInfo += "&service=\"mobile.securitypay.pay\"";

        orderInfo += "&payment_type=\"1\"";

        orderInfo += "&_input_charset=\"utf-8\"";
 
        // The 30m value sets how long the unpaid order stays open.
        orderInfo += "&it_b_pay=\"30m\"";
 
        orderInfo += "&return_url=\"m.alipay.com\"";

        return orderInfo;
    }
		
}
