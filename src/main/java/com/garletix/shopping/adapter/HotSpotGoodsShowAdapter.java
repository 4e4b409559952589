/*
 * Lists hot goods, binding each Goods to a row with its network image, description and price. The
 * image is loaded through the ImageLoader given to the constructor, while the RequestQueue and
 * ImageCache are only stored. Row views are cached in a ViewHolder on the row's tag and rebound on
 * every getView call.
 */
package com.garletix.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.garletix.shopping.R;
import com.garletix.shopping.bean.Goods;

import java.util.List;

public class HotSpotGoodsShowAdapter extends BaseAdapter {
	Context context;
	List<Goods> list;
	ImageLoader.ImageCache imageCache;
	ImageLoader imageLoader;
	RequestQueue mQueue;
	/**
	 * Shared across calls and overwritten each time getView binds a row.
	 */
	ViewHolder holder=null;
	public HotSpotGoodsShowAdapter(List<Goods> list, Context context,
			ImageLoader imageLoader, RequestQueue mQueue,ImageLoader.ImageCache imageCache) {
		this.list = list;
		this.context = context;
		this.imageLoader = imageLoader;
		this.mQueue = mQueue;
		this.imageCache=imageCache;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(holder==null){
			holder=new ViewHolder();
		}
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_lv_hot_spot, null);
			holder=new ViewHolder();
			holder.image = (NetworkImageView) convertView.findViewById(R.id.iv_hot_spot_goods);
			holder.tv_detail = (TextView) convertView.findViewById(R.id.tv_hot_spot_goods_detail);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_hot_spot_goods_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The image view's tag is set to the same fixed string for every row, so it carries no
		// per-row data.
		holder.image.setTag("url");
		holder.image.setImageUrl(list.get(position).getCimg(), imageLoader);
		holder.tv_detail.setText(list.get(position).getcDetailed());
		// The price from getC_price is appended as is after a label and a yen sign.
		holder.tv_price.setText("价格: ￥"+list.get(position).getC_price());
		return convertView;
	}

	class ViewHolder {
		NetworkImageView image;
		TextView tv_detail,tv_price;

	}
}
