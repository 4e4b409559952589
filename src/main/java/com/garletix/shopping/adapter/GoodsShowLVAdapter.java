/*
 * Shows goods as list rows built from maps, each row taking its text from the detail, discount and
 * price keys and its picture from the imageurl key through a Volley ImageLoader. Views are
 * inflated once per new row and cached in a ViewHolder tag, and every getView call rebinds all
 * four views for the given position.
 */
package com.garletix.shopping.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.garletix.shopping.R;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * 商品相关的适配器
 */
public class GoodsShowLVAdapter extends BaseAdapter {

	/**
	 * Rows in display order; getCount, getItem and getView all index it by position, so changes to
	 * it must be followed by notifyDataSetChanged.
	 */
	ArrayList<HashMap<String, Object>> lists;
	Context context;
	ImageLoader mImageLoader;
	Bitmap bitmap;
	
	public GoodsShowLVAdapter(Context context, ArrayList<HashMap<String, Object>> lists,
			ImageLoader mImageLoader) {
		super();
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
		
		ViewHolder holder;
		 
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_goods_show_lv,null);
			holder.tv_goods_detail = (TextView) convertView
					.findViewById(R.id.tv_goods_show_0);
			holder.tv_goods_discount = (TextView) convertView
					.findViewById(R.id.tv_item_goods_show_discount_0);
			holder.tv_goods_price = (TextView) convertView
					.findViewById(R.id.tv_item_goods_show_price_0);
			holder.iv_goods_big = (NetworkImageView) convertView
					.findViewById(R.id.iv_goods_show_0);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every key is read with toString, so a row map missing detail, discount, price or
		// imageurl throws a NullPointerException here.
		holder.tv_goods_detail.setText(lists.get(position)
				.get("detail").toString());
		// The discount value is shown unformatted after its label; for example, a stored value of
		// 8 displays as the label followed by 8.
		holder.tv_goods_discount.setText("折扣"+lists.get(position)
				.get("discount").toString());
		holder.tv_goods_price.setText("价格:"+lists.get(position)
				.get("price").toString());
		holder.iv_goods_big.setImageUrl(lists.get(position)
				.get("imageurl").toString(), mImageLoader);
		
		return convertView;
	
	}

	class ViewHolder {
		TextView tv_goods_detail, tv_goods_discount, tv_goods_price;
		NetworkImageView iv_goods_big;
	}
}
