/*
 * Fills each row of the group list with the key of the FirstItem at that position. The row's
 * TextView is itself stored as the view tag, so a recycled row needs no lookup.
 */
package com.garletix.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.garletix.shopping.R;
import com.garletix.shopping.views.ClassifyShanghu;
import com.garletix.shopping.views.NailLifeActivity;

import java.util.List;

/**
 * Left list of merchant groups: shows each FirstItem's key. Takes the FirstItem list of either
 * ClassifyShanghu or NailLifeActivity.
 */
public class ClassifyLVshanghuAdapter extends MyBaseAdapter<Object> {
	public ClassifyLVshanghuAdapter(List<?> lists, Context context, ImageLoader mImageLoader) {
		super(context, (List<Object>) lists);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv_name;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_lv_classify_shanghu, null);
			tv_name = (TextView) convertView.findViewById(R.id.tv_item_classify_center);
			convertView.setTag(tv_name);
		} else {
			tv_name = (TextView) convertView.getTag();
		}
		Object item = list.get(position);
		// Any element that is not a ClassifyShanghu FirstItem is cast to the NailLifeActivity one,
		// so other types throw ClassCastException.
		if (item instanceof ClassifyShanghu.LiveInfo.FirstItem) {
			tv_name.setText(((ClassifyShanghu.LiveInfo.FirstItem) item).key);
		} else {
			tv_name.setText(((NailLifeActivity.LiveInfo.FirstItem) item).key);
		}
		return convertView;
	}
}
