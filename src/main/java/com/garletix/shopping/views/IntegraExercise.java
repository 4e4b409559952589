/*
 * Only shows the points-activity layout; there is no logic of its own.
 */
package com.garletix.shopping.views;

import android.os.Bundle;

import com.garletix.shopping.R;

public class IntegraExercise extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integraexercis);
	}

}
