/*
 * Base screen that records each created activity in ShoppingApplication.activitys so that
 * ShoppingApplication.exit() can finish it; startActivity only delegates and hideLoading does
 * nothing.
 */
package com.garletix.shopping.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garletix.shopping.ShoppingApplication;

public class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShoppingApplication.activitys.add(this);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    public void hideLoading(){

    }
}
