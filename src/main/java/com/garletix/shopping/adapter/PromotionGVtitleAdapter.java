/*
 * Shows the ttypename value of each map as one grid cell. The cell's TextView is kept as its tag,
 * so recycled cells skip the lookup. A missing ttypename shows as the text null through
 * String.valueOf.
 */
package com.garletix.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garletix.shopping.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Goods type titles ("ttypename") for the grid at the top of the promotion screens.
 */
public class PromotionGVtitleAdapter extends MyBaseAdapter<HashMap<String, Object>> {
	public PromotionGVtitleAdapter(Context context, ArrayList<HashMap<String, Object>> lists) {
		super(context, lists);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv_title;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_promotion_gv_title, null);
			tv_title = (TextView) convertView.findViewById(R.id.tv_promo_gv_title);
			convertView.setTag(tv_title);
		} else {
			tv_title = (TextView) convertView.getTag();
		}
		tv_title.setText(String.valueOf(list.get(position).get("ttypename")));
		return convertView;
	}
}
