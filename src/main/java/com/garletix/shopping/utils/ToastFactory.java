/*
 * Creates one Toast from the application context on the first call and afterwards only changes its
 * text and duration. Callers must still call show themselves.
 */
package com.garletix.shopping.utils;

import android.content.Context;
import android.widget.Toast;

// 共用一个Toast，新的提示直接替换旧的
public class ToastFactory {
	private static Toast toast;

	public static Toast getToast(Context context, String message, int duration) {
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), message, duration);
		} else {
			toast.setText(message);
			toast.setDuration(duration);
		}
		return toast;
	}
}
