/*
 * Sets the delivery layout and gives its action bar a title and a home button.
 */
package com.garletix.shopping.views;

import android.os.Bundle;
import android.view.View;

import com.markupartist.android.widget.ActionBar;
import com.garletix.shopping.R;

/**
 * 快递界面: every delivery option and several service tiles open it, with no extras.
 */
public class Expressage extends BaseActivity {
	ActionBar actionbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expressage);
		actionbar = (ActionBar) findViewById(R.id.actionbar_base);
		actionbar.setTitle(R.string.firstpager_func_send);
		actionbar.setDisplayHomeAsUpEnabled(true);
		// The home action closes this screen by finishing it; its icon is the app drawable.
		actionbar.setHomeAction(new ActionBar.Action() {
			@Override
			public void performAction(View view) {
				finish();
			}

			@Override
			public int getDrawable() {
				return R.drawable.app;
			}
		});
	}
}
