/*
 * Shows the goods categories for the id passed as the intent extra "id" by placing a
 * CategoryFragment in the frame layout; goback finishes the activity.
 */
package com.garletix.shopping.views;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garletix.shopping.R;
import com.garletix.shopping.fragment.CategoryFragment;

public class MoreGoodsCategory extends FragmentActivity{
	@ViewInject(R.id.fragment_category)
	private FrameLayout framelayout_layout;
	String mid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_goods_category);
		// mid is null when the extra is absent and is passed on to the fragment as is.
		mid = getIntent().getStringExtra("id");
		ViewUtils.inject(this);
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_category, new CategoryFragment(this,mid)).commit();
	}
	
	public void goback(View v){
		finish();
	}
}
