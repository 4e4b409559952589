/*
 * Binds a list of Goods to grid cells, each showing the description, the current price, the
 * original price and a network image fetched through the shared Volley ImageLoader. getView
 * inflates a cell only when no recycled view is passed in and keeps its views in a ViewHolder tag,
 * so later calls only rebind the text and image URL for the new position.
 */
package com.garletix.shopping.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.garletix.shopping.R;
import com.garletix.shopping.bean.Goods;

import java.util.List;

/*
 * 商品相关的适配器
 */
public class GoodsShowGVAdapter extends BaseAdapter {

	List<Goods> gLists;
	Context context;
	ImageLoader mImageLoader;
	Bitmap bitmap;
	public GoodsShowGVAdapter(Context context, List<Goods> gLists,
			ImageLoader mImageLoader) {
		super();
		this.context = context;
		this.gLists = gLists;
		this.mImageLoader = mImageLoader;
		
	}

	@Override
	public int getCount() {
		return gLists.size();
	}

	@Override
	public Object getItem(int position) {
		return gLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/*
	 * 用于显示界面
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_gv_goods_show,
					null);
			holder.tv_goods_detail = (TextView) convertView
					.findViewById(R.id.tv_item_goods_show_detail);
			holder.tv_goods_discount = (TextView) convertView
					.findViewById(R.id.tv_item_goods_show_discount);
			holder.tv_goods_price = (TextView) convertView
					.findViewById(R.id.tv_item_goods_show_price);
			holder.iv_goods_big = (NetworkImageView) convertView
					.findViewById(R.id.iv_item_goods_show);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getcDetailed and getCimg are dereferenced with toString, so a Goods with a null
		// description or image URL makes this call throw.
		holder.tv_goods_detail.setText(gLists.get(position).getcDetailed()
				.toString());
		// The current price reads the xprice field directly, while the original price comes from
		// getC_price; both are appended after fixed labels.
		holder.tv_goods_discount.setText("现价 :￥" + gLists.get(position).xprice);
		holder.tv_goods_price.setText("原价: ￥" + gLists.get(position).getC_price());
		// NetworkImageView drops the request for a recycled cell's previous URL when a new URL is
		// set, so a reused cell does not end up with the prior item's image.
		holder.iv_goods_big.setImageUrl(gLists.get(position).getCimg()
				.toString(), mImageLoader);
		Log.i("data", gLists.get(position).getCimg().toString() + "图片的资源");
		//设置加载图片时的错误图
		holder.iv_goods_big.setErrorImageResId(R.drawable.backg);
		return convertView;
	
	}

	class ViewHolder {
		TextView tv_goods_detail, tv_goods_discount, tv_goods_price;
		NetworkImageView iv_goods_big;

	}
}
