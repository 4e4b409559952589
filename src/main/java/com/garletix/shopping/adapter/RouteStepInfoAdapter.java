package com.garletix.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garletix.shopping.R;

import java.util.List;

/**
 * One row per route step instruction; a null list shows no rows.
 */
public class RouteStepInfoAdapter extends BaseAdapter {
	Context context;
	List<String> stepInfoList;

	public RouteStepInfoAdapter(Context context, List<String> stepInfoList) {
		this.context = context;
		this.stepInfoList = stepInfoList;
	}

	@Override
	public int getCount() {
		return stepInfoList == null ? 0 : stepInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return stepInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_route_step_info, null);
		}
		((TextView) convertView.findViewById(R.id.route_step_info)).setText(stepInfoList.get(position));
		return convertView;
	}
}
