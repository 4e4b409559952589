/*
 * Shows search results in a grid. Each cell shows an image, name, description and price taken from
 * a HashMap per product. Cells are recycled through a ViewHolder held in the view tag. Images load
 * through the caller's Volley ImageLoader from the URL under "cimg". Every bind rewrites all four
 * views, so a reused cell drops the previous result's content.
 */
package com.garletix.shopping.adapter;

import android.content.Context;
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
 * 搜索框下商品列表界面的-->gridview展示搜索到商品的列表
 */
public class GVSearchAdapter extends BaseAdapter {

    /**
     * Every map must hold non-null values under "c_price", "cimg", "cname" and "cDetailed". A
     * missing key makes toString throw NullPointerException during getView.
     */
    ArrayList<HashMap<String, Object>> lists;
    Context context;
    ImageLoader mImageLoader;

    /**
     * 构造方法
     */
    public GVSearchAdapter(ArrayList<HashMap<String, Object>> lists, Context context, ImageLoader mImageLoader) {
        // The arguments arrive as list, context and loader, while the other grid adapters here
        // take the context first.
        this.lists = lists;
        this.context = context;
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
        // Only a new cell inflates the layout and stores its child views. A recycled cell reads
        // them back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_gv_search_goods, null);
            holder.niv_search_goods_image = (NetworkImageView) convertView.findViewById(R.id.niv_search_item_goods);
            holder.tv_search_goods_name = (TextView) convertView.findViewById(R.id.tv_search_item_goods_name);
            holder.tv_search_goods_detail = (TextView) convertView.findViewById(R.id.tv_search_item_goods_detail);
            holder.tv_search_goods_price = (TextView) convertView.findViewById(R.id.tv_search_item_goods_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The price gets a fixed "$:" prefix with no conversion or formatting, so a c_price of
        // "120" shows as "$:120".
        holder.tv_search_goods_price.setText("$:" + lists.get(position).get("c_price").toString());
        // Setting the URL on a recycled NetworkImageView switches it to the current result's
        // image.
        holder.niv_search_goods_image.setImageUrl(lists.get(position).get("cimg").toString(), mImageLoader);
        holder.tv_search_goods_name.setText(lists.get(position).get("cname").toString());
        holder.tv_search_goods_detail.setText(lists.get(position).get("cDetailed").toString());
        return convertView;
    }

    class ViewHolder {
        NetworkImageView niv_search_goods_image;
        TextView tv_search_goods_name, tv_search_goods_detail, tv_search_goods_price;
    }

}
