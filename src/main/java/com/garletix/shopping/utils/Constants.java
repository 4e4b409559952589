/*
 * Holds payment IDs, HTTP result codes, intent extra keys and mutable location fields that
 * GPSLocationService writes after each valid fix. getIp reads the server host from the bundled
 * shopping_config.properties resource.
 */
package com.garletix.shopping.utils;

import com.garletix.shopping.fragment.FirstPager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Constants {
	
	//ID号是微信支付申请时返回的
	public static final String MCH_ID = "YOUR_MCH_ID";
	
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	
	//api密钥
	public static final String API_KEY = "YOUR_API_KEY";
	
	public static final int HTTP_RESPONSE_VALUE_RET_FAIL = -1;
	public static final int HTTP_RESPONSE_VALUE_RET_NULL = 1;
	public static final int HTTP_RESPONSE_VALUE_RET_SUCCESS = 0;
	
	public static final String EXTRA_KEY_OBJECT = "object";
	public static final String EXTRA_KEY_CITY_CODE = "city_code";

	/**
	 * These stay at 0.0 until a valid location fix arrives.
	 */
	public static double latitude = 0.0;
	public static double longitude = 0.0;
	public static double goLatitude = 0;
	public static double goLongitude = 0;
	public static String cityName = null;
	public static String address = null;

	
	
	public static String getIp(){
		// The resource is found through FirstPager's class loader, and the stream is not closed
		// here.
		InputStream in=FirstPager.class.getClassLoader().getResourceAsStream("shopping_config.properties");  
		 
		//加载配置文件
		Properties pro=new Properties();  
		try {
			pro.load(in);
		} catch (IOException e1) {
			e1.printStackTrace();
		}  
		// Returns null when the ip key is absent or loading failed.
		String ip = (String) pro.get("ip");
		return ip;
	}
	
}
