/*
 * Reports whether an active network exists and is connected. getActiveNetworkInfo returns null
 * when there is no default network, which counts as unavailable.
 */
package com.garletix.shopping.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

	// 判断网络是否可用
	public static boolean isAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
