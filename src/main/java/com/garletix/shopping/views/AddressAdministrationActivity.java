/*
 * Screen that shows the address management layout under an action bar titled for it, whose home
 * button closes the screen. onCreate must look up the action bar before setupViews uses it;
 * preparaData and addListener are called afterwards but contain no code.
 */
package com.garletix.shopping.views;

import android.os.Bundle;
import android.view.View;

import com.markupartist.android.widget.ActionBar;
import com.garletix.shopping.R;
import com.garletix.shopping.utils.BaseActivity;

public class AddressAdministrationActivity extends BaseActivity {
	ActionBar actionbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_administration);
		
		actionbar = (ActionBar) findViewById(R.id.actionbar_base);

		setupViews();
		preparaData();
		addListener();
	}
	
	private void setupViews() {
		actionbar.setTitle(R.string.my_text_address_administration);
		actionbar.setDisplayHomeAsUpEnabled(true);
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

	private void addListener() {

	}
	public void preparaData() {
	}
}
