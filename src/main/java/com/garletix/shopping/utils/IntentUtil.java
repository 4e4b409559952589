package com.garletix.shopping.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the given Activity class from the given activity with a plain explicit intent.
 */
public class IntentUtil {

	// 跳转到指定的Activity
	public static void skipActivity(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
	}
}
