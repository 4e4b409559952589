/*
 * Keeps at most one indeterminate, cancelable progress dialog in a static field. Starting a new
 * one dismisses any earlier one, and stopping clears the field even if the user already cancelled
 * the dialog.
 */
package com.garletix.shopping.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.garletix.shopping.R;

// 加载中的进度框
public class ProgressUtil {
	private static ProgressDialog dialog;

	public static void startProgressBar(Context context) {
		stopProgressBar();
		dialog = ProgressDialog.show(context, null,
				context.getString(R.string.loading), true, true);
	}

	public static void stopProgressBar() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
