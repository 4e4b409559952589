/*
 * Callback through which a fragment hands a command code and a bundle of parameters to its host.
 */
package com.garletix.shopping.pay.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/** 
 * Fragment通信接口类
 * 
 */
public interface FragmentCallback {
    public void onFragmentCallback(Fragment f, int cmd, Bundle params);
}
