/*
 * Pages through a fixed list of ImageViews, one page per view. Each view is added to the pager
 * when its page is created and serves as that page's key. It is removed again when the page is
 * destroyed, so it is never attached twice.
 */
package com.garletix.shopping.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * One page per guide image, no looping.
 */
public class GuideAdapter extends PagerAdapter {
	Context context;
	List<ImageView> lists;

	public GuideAdapter(Context context, List<ImageView> lists) {
		this.context = context;
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(lists.get(position));
		return lists.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
