/*
 * Shows the activity_sort layout in a support FragmentActivity and does nothing more when created.
 */
package com.garletix.shopping.views;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.garletix.shopping.R;

public class SortActivity extends FragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sort);
	}
	
	
	private void initview(){
		
		
	}
	
	
	
	private void initdata(){
		
		
	}
}
