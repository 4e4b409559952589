package com.garletix.shopping.utils;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast的帮助类
 * 
 */
public class ToastUtils {
	public static MessageFilter msgFilter;

	/**
	 * 中间显示,短显示
	 * 
	 * @param activity
	 * @param message
	 * @category 中间居中，短显示
	 */
	public static void showToastCenterShort(Activity activity, String message) {
		showToastCenter(activity, message, Toast.LENGTH_SHORT);
	}

	/**
	 * 中间显示,短显示
	 * 
	 * @param activity
	 * @param tipsResId
	 */
	public static void showToastCenterShort(Activity activity, int tipsResId) {
		showToastCenter(activity, tipsResId, Toast.LENGTH_SHORT);
	}

	/**
	 * 中间显示,长显示
	 * 
	 * @param activity
	 * @param message
	 */
	public static void showToastCenterLong(Activity activity, String message) {
		showToastCenter(activity, message, Toast.LENGTH_LONG);
	}

	/**
	 * 中间显示,长显示
	 * 
	 * @param activity
	 * @param tipsResId
	 */
	public static void showToastCenterLong(Activity activity, int tipsResId) {
		showToastCenter(activity, tipsResId, Toast.LENGTH_LONG);
	}

	/**
	 * 底部显示,短显示
	 * 
	 * @param activity
	 * @param message
	 * @category 底部显示，短显示
	 */
	public static void showToastBottomShort(Activity activity, String message) {
		showToastBottom(activity, message, Toast.LENGTH_SHORT);
	}

	/**
	 * 底部显示,短显示
	 * 
	 * @param activity
	 * @param tipsResId
	 */
	public static void showToastBottomShort(Activity activity, int tipsResId) {
		showToastBottom(activity, tipsResId, Toast.LENGTH_SHORT);
	}

	/**
	 * @param activity
	 * @param message
	 * @category 底部显示，长显示
	 */
	public static void showToastBottomLong(Activity activity, String message) {
		showToastBottom(activity, message, Toast.LENGTH_LONG);
	}

	/**
	 * 底部显示,长显示
	 * 
	 * @param activity
	 * @param tipsResId
	 */
	public static void showToastBottomLong(Activity activity, int tipsResId) {
		showToastBottom(activity, tipsResId, Toast.LENGTH_LONG);
	}

	/**
	 * 中间显示
	 * 
	 * @param activity
	 * @param message
	 * @param duration
	 */
	public static void showToastCenter(final Activity activity,
			final String message, final int duration) {
		if (msgFilter != null) {
			msgFilter.filter(message);
		}
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast toast = ToastFactory.getToast(activity, message, duration);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			}
		});
	}

	/**
	 * 中间显示
	 * 
	 * @param activity
	 * @param tipsResId
	 * @param duration
	 */
	public static void showToastCenter(final Activity activity,
			int tipsResId, final int duration) {
		final String message = activity.getString(tipsResId);
		showToastCenter(activity, message, duration);
	}

	/**
	 * 底部显示
	 * 
	 * @param activity
	 * @param message
	 * @param duration
	 */
	public static void showToastBottom(final Activity activity,
			final String message, final int duration) {
		if (msgFilter != null) {
			msgFilter.filter(message);
		}
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast toast = ToastFactory.getToast(activity, message, duration);
				toast.setGravity(Gravity.BOTTOM, 0, 140);
				toast.show();
			}
		});
	}

	/**
	 * 底部显示
	 * 
	 * @param activity
	 * @param tipsResId
	 * @param duration
	 */
	public static void showToastBottom(final Activity activity,
			int tipsResId, final int duration) {
		final String message = activity.getString(tipsResId);
		showToastBottom(activity, message, duration);
	}

	// 进行message过滤
	public interface MessageFilter {
		public String filter(String msg);
	}
}
