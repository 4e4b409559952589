/*
 * Lists route step texts, one per row. A null list is replaced by an empty one, so the base
 * class's getCount returns 0 instead of failing.
 */
package com.garletix.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garletix.shopping.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per route step instruction; a null list shows no rows.
 */
public class RouteStepInfoAdapter extends MyBaseAdapter<String> {
	public RouteStepInfoAdapter(Context context, List<String> stepInfoList) {
		super(context, stepInfoList == null ? new ArrayList<String>() : stepInfoList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_route_step_info, null);
		}
		((TextView) convertView.findViewById(R.id.route_step_info)).setText(list.get(position));
		return convertView;
	}
}
