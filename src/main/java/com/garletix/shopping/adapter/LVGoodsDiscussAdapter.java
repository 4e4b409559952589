/*
 * Shows comments on goods as list rows, one per map, with the goods name, the comment text, the
 * user name and the comment time. The constructor replaces the empty list created at field
 * initialisation with the caller's list, which getCount, getItem and getView then read directly.
 */
package com.garletix.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garletix.shopping.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LVGoodsDiscussAdapter extends BaseAdapter {
	/**
	 * Replaced by the constructor argument, so the adapter reads the caller's own list and shows
	 * its changes after notifyDataSetChanged.
	 */
	ArrayList<HashMap<String, Object>> lists=new ArrayList<HashMap<String,Object>>();
	Context context;
	public LVGoodsDiscussAdapter(ArrayList<HashMap<String,Object>> lists,Context context){
		this.lists=lists;
		this.context=context;
	}
	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		if( convertView==null ){
			holder=new ViewHolder();
			convertView=View.inflate(context, R.layout.item_goods_detail_discuss, null);
			holder.tv_goods_cname=(TextView) convertView.findViewById(R.id.tv_discuss_goods_cname);
			holder.tv_discuss_content=(TextView) convertView.findViewById(R.id.tv_discuss_goods_content);
			holder.tv_user_name=(TextView) convertView.findViewById(R.id.tv_discuss_goods_username);
			holder.tv_discuss_time=(TextView) convertView.findViewById(R.id.tv_discuss_goods_co_date);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// cname, co_content and uname are read with toString and must be present; co_date is
		// concatenated directly, so a missing date shows as the text null instead of throwing.
		holder.tv_goods_cname.setText("商品:"+lists.get(position).get("cname").toString());
		holder.tv_discuss_content.setText(lists.get(position).get("co_content").toString());
		holder.tv_user_name.setText("用户名:"+lists.get(position).get("uname").toString());
		holder.tv_discuss_time.setText("评论时间:"+lists.get(position).get("co_date"));
		return convertView;
	}
	class ViewHolder{
		TextView tv_goods_cname,tv_discuss_content,tv_user_name,tv_discuss_time;
	}
}
