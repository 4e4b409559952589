/*
 * Shows the replies of one thread, picked out of a list of all replies when the adapter is built.
 * The host must be an Activity whose intent carries the thread id as the int extra m_id. Rows then
 * bind content, publisher and date.
 */
package com.garletix.shopping.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garletix.shopping.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Replies of a forum thread: content, publisher and date (keys r_content, r_publisher, r_date).
 */
public class LVReplyAdapter extends MyBaseAdapter<HashMap<String, Object>> {
	public LVReplyAdapter(Context context, ArrayList<HashMap<String, Object>> lists) {
		// Starts from a new empty list, so the caller's list is read only once and later changes
		// to it never appear.
		super(context, new ArrayList<HashMap<String, Object>>());
		// BBSReply loads every reply: keep those of its topic (r_mid = its m_id extra)
		String mid = String.valueOf(((Activity) context).getIntent().getIntExtra("m_id", 0));
		for (HashMap<String, Object> map : lists) {
			// Both sides are compared as strings, so an r_mid stored as Integer 12 or as the
			// string 12 both match m_id 12. With no extra, m_id reads as 0 and matches only r_mid
			// 0.
			if (mid.equals(String.valueOf(map.get("r_mid")))) {
				list.add(map);
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_lv_bbs_reply, null);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_lv_reply_content);
			holder.tv_person = (TextView) convertView.findViewById(R.id.tv_lv_reply_person);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_lv_reply_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, Object> map = list.get(position);
		holder.tv_content.setText(String.valueOf(map.get("r_content")));
		holder.tv_person.setText(String.valueOf(map.get("r_publisher")));
		holder.tv_time.setText(String.valueOf(map.get("r_date")));
		return convertView;
	}

	class ViewHolder {
		TextView tv_content, tv_person, tv_time;
	}
}
