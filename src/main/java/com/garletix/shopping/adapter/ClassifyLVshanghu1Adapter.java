/*
 * Binds a list of group items to grid cells that each show a remote picture and a name. The base
 * class holds the list by reference, and setData can swap it for another. getView inflates a cell
 * only once and keeps its two views in a ViewHolder tag. On each call it reads name and img from
 * the item at that position, whichever of the two Item classes it is.
 */
package com.garletix.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.garletix.shopping.R;
import com.garletix.shopping.views.ClassifyShanghu;
import com.garletix.shopping.views.NailLifeActivity;

import java.util.List;

/**
 * Grid of the selected group's items (picture and name). Takes the Item list of either
 * ClassifyShanghu or NailLifeActivity.
 */
public class ClassifyLVshanghu1Adapter extends MyBaseAdapter<Object> {
	ImageLoader mImageLoader;

	public ClassifyLVshanghu1Adapter(List<?> lists, Context context, ImageLoader mImageLoader) {
		// The unchecked cast keeps the caller's own list, so items added to it later appear after
		// notifyDataSetChanged.
		super(context, (List<Object>) lists);
		this.mImageLoader = mImageLoader;
	}

	public void setData(List<?> lists) {
		list = (List<Object>) lists;
		// Redraws the grid at once from the new list; the old list is no longer read.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_lv_classify_shanghu_2, null);
			holder.niv_img = (NetworkImageView) convertView.findViewById(R.id.niv_classify_shanghu_2);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_classifY_shanghu_2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Object item = list.get(position);
		String name, img;
		// Any element that is not a ClassifyShanghu item is cast to the NailLifeActivity item, so
		// a list holding any other type throws ClassCastException here.
		if (item instanceof ClassifyShanghu.LiveInfo.Item) {
			name = ((ClassifyShanghu.LiveInfo.Item) item).name;
			img = ((ClassifyShanghu.LiveInfo.Item) item).img;
		} else {
			name = ((NailLifeActivity.LiveInfo.Item) item).name;
			img = ((NailLifeActivity.LiveInfo.Item) item).img;
		}
		holder.tv_name.setText(name);
		holder.niv_img.setImageUrl(img, mImageLoader);
		return convertView;
	}

	class ViewHolder {
		NetworkImageView niv_img;
		TextView tv_name;
	}
}
