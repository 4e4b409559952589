/*
 * Lists goods as rows that show the detailed text and an image loaded from the img URL through a
 * Volley ImageLoader. Row views are cached in a ViewHolder tag and rebound on every getView call,
 * which also logs the position and the image path.
 */
package com.garletix.shopping.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.garletix.shopping.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SHGoodsLVAdapter extends BaseAdapter {
	ArrayList<HashMap<String, Object>> lists;
	Context context;
	ImageLoader mImageLoader;

	public SHGoodsLVAdapter(Context context,
			ArrayList<HashMap<String, Object>> lists, ImageLoader mImageLoader) {
		this.context = context;
		this.lists = lists;
		this.mImageLoader = mImageLoader;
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
		// The holder made here is always replaced, either by a fresh one for a new row or by the
		// tag of a recycled row.
		ViewHolder holder=new ViewHolder();
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_shanghu_goods,
					null);
			holder.tv = (TextView) convertView
					.findViewById(R.id.tv_shanghu_goods_detail);
			holder.niv_sh_goods = (NetworkImageView) convertView
					.findViewById(R.id.niv_shanghu_goods_show);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Log.i("key", "position:" + position);
		// Both detailed and img must be present in each row map, since both are read with
		// toString.
		holder.tv.setText(lists.get(position).get("detailed").toString());
		holder.niv_sh_goods.setImageUrl(lists.get(position).get("img")
				.toString(), mImageLoader);
		Log.i("key", "cimg_path:--->" + lists.get(position).get("img").toString());
		return convertView;
	}

	class ViewHolder {
		TextView tv;
		NetworkImageView niv_sh_goods;
	}
}
