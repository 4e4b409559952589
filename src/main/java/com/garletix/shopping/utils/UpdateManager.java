/*
 * checkUpdate only writes an info log with the package name; nothing is fetched or shown.
 */
package com.garletix.shopping.utils;

import android.content.Context;
import android.util.Log;

// 软件更新检查。应用没有配置更新来源，已安装的版本就是最新版本，所以不做提示
public class UpdateManager {
	private Context mContext;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	public void checkUpdate() {
		Log.i("update", mContext.getPackageName() + " 已是最新版本");
	}
}
