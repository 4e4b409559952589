/*
 * Binds a list of product HashMaps to the home-page grid. Each cell shows an image, a name and a
 * price. Cells are recycled through a ViewHolder kept in the view tag. Images load through the
 * Volley ImageLoader passed in, from the URL under "img". Every bind rewrites all three views, so
 * recycled cells show only the current product.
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

/**
 * 显示gridview中商品数据的适配器
 */
public class GVFirstPagerAdapter extends BaseAdapter {

    private Context context;
    /**
     * Every map needs non-null values under "img", "name" and "xprice". getView calls toString on
     * them, and a missing key throws NullPointerException.
     */
    private ArrayList<HashMap<String, Object>> list;
    private ImageLoader mImageLoader;

    public GVFirstPagerAdapter(Context context,
                               ArrayList<HashMap<String, Object>> list, ImageLoader mImageLoader) {
        this.context = context;
        this.list = list;
        this.mImageLoader = mImageLoader;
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
        // The item id is the position itself, so it identifies a cell's place in the list rather
        // than a product.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_gv_main_goods_show, null);
            holder.iv_goods = (NetworkImageView) convertView.findViewById(R.id.iv_firstpager_goods);
            holder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_firstpager_goods_name);
            // The view with the detail id is the one that receives the price text.
            holder.tv_goods_price = (TextView) convertView.findViewById(R.id.tv_firstpager_goods_detail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Logs the image URL on every bind, including binds of recycled cells while scrolling.
        Log.i("img", "***********************" + list.get(position).get("img").toString());
        holder.iv_goods.setImageUrl(list.get(position).get("img").toString(), mImageLoader);
        holder.tv_goods_name.setText(list.get(position).get("name").toString());
        // The value is shown as stored after a fixed label, so an xprice of "59.9" shows as "价格:
        // ￥59.9".
        holder.tv_goods_price.setText("价格: ￥" + list.get(position).get("xprice").toString());

        return convertView;
    }

    class ViewHolder {
        NetworkImageView iv_goods;
        TextView tv_goods_name, tv_goods_price;
    }
}
