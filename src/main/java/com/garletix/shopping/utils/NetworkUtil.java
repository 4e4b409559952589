/*
 * Delegates straight to Constants.getIp and adds nothing.
 */
package com.garletix.shopping.utils;

public class NetworkUtil {

	// 读取服务器地址，与Constants.getIp()相同
	public static String getIp() {
		return Constants.getIp();
	}
}
