/*
 * Shows order line items from a list of FourthPagerbean, each row with a product image, name and
 * total price. Image URLs are built from the server host given to the constructor and each bean's
 * relative img path. They are loaded by one xUtils BitmapUtils created per adapter. getView is the
 * only method overridden here, and the rest comes from MyBaseAdapter, which receives the same
 * list.
 */
package com.garletix.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.garletix.shopping.R;
import com.garletix.shopping.bean.FourthPagerbean;

import java.util.ArrayList;

public class DeterMineOrderAdapter extends MyBaseAdapter {
	ArrayList<FourthPagerbean> payList;
	private BitmapUtils bitmapUtil;
	String ip;
	public class ViewHolder {

		public ImageView imageview;
		public TextView goods_name;
		public TextView price_show;
	}
	public DeterMineOrderAdapter(Context context, ArrayList payList,String ip) {
		super(context, payList);
		this.context=context;
		this.payList = payList;
		this.bitmapUtil = new BitmapUtils(context);
		this.ip=ip;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder caches the three child views in the row's tag, so a recycled row skips
		// findViewById.
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(context, R.layout.detemine_order_item,
					null);
			ImageView imageview = (ImageView) convertView
					.findViewById(R.id.imageview);
			TextView goods_name = (TextView) convertView
					.findViewById(R.id.goods_name);
			TextView price_show = (TextView) convertView
					.findViewById(R.id.price_show);
			vh.imageview = imageview;
			vh.goods_name = goods_name;
			vh.price_show = price_show;
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		String imageUrl="http://"+ip+"/qcqy/"+payList.get(position).img;
		bitmapUtil.display(vh.imageview,imageUrl );
		vh.goods_name.setText(payList.get(position).name);
		// totalprice is shown exactly as stored after the yuan sign, with no rounding or number
		// formatting.
		vh.price_show.setText("¥"+payList.get(position).totalprice);
		return convertView;
	}

}
