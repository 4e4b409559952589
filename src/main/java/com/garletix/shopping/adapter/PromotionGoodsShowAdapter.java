/*
 * Shows each Goods as a row with its image, its description and a price line. Images load by URL
 * through the given ImageLoader, and row views are found once and kept in a ViewHolder tag.
 */
package com.garletix.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.garletix.shopping.R;
import com.garletix.shopping.bean.Goods;

import java.util.List;

public class PromotionGoodsShowAdapter extends MyBaseAdapter<Goods> {
	ImageLoader imageLoader;

	public PromotionGoodsShowAdapter(List<Goods> list, Context context, ImageLoader imageLoader) {
		super(context, list);
		this.imageLoader = imageLoader;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_lv_promotion_show, null);
			holder = new ViewHolder();
			holder.image = (NetworkImageView) convertView.findViewById(R.id.iv_promotion_goods);
			holder.tv_detail = (TextView) convertView.findViewById(R.id.tv_promotion_goods_detail);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_promotion_goods_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Goods goods = list.get(position);
		holder.image.setImageUrl(goods.getCimg(), imageLoader);
		holder.tv_detail.setText(goods.getcDetailed());
		// The current price comes from the public String xprice, the original from the double
		// c_price. For example, xprice 59 and c_price 99.0 give 现价: ￥59  原价: ￥99.0, and an unset
		// xprice prints null.
		holder.tv_price.setText("现价: ￥" + goods.xprice + "  原价: ￥" + goods.getC_price());
		return convertView;
	}

	class ViewHolder {
		NetworkImageView image;
		TextView tv_detail, tv_price;
	}
}
