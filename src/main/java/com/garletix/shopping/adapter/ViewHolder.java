/*
 * Package-private holder of one goods row's image view and its name, description and price text
 * views.
 */
package com.garletix.shopping.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	public ImageView imageview;
	public TextView tv_goodsName;
	public TextView tv_goodsDesc;
	public TextView tv_price;
}
