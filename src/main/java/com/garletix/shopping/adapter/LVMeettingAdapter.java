/*
 * Builds one forum row per map in the list and reuses rows through a ViewHolder tag. Each value
 * goes through String.valueOf, so a missing key shows as the text null and numeric values such as
 * the reply count need no conversion.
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
 * Forum threads: title, date, publisher and reply count (keys m_title, m_date, m_publisher, count).
 */
public class LVMeettingAdapter extends MyBaseAdapter<HashMap<String, Object>> {
	public LVMeettingAdapter(ArrayList<HashMap<String, Object>> lists, Context context) {
		super(context, lists);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and the four lookups happen only for a new row; recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_meetting_speak, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_bbs_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_bbs_time);
			holder.tv_person = (TextView) convertView.findViewById(R.id.tv_bbs_person);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_bbs_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, Object> map = list.get(position);
		holder.tv_title.setText(String.valueOf(map.get("m_title")));
		holder.tv_time.setText(String.valueOf(map.get("m_date")));
		holder.tv_person.setText(String.valueOf(map.get("m_publisher")));
		holder.tv_num.setText(String.valueOf(map.get("count")));
		return convertView;
	}

	class ViewHolder {
		TextView tv_title, tv_time, tv_person, tv_num;
	}
}
