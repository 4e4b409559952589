/*
 * Fills the similar-products grid on the product detail screen. Each cell shows a name, a
 * discount, a price and an image, taken from one HashMap per product. Cells are recycled through a
 * ViewHolder kept in the view tag. Images load through the supplied Volley ImageLoader from the
 * URL under "cimg". If a load fails, the backg drawable is shown instead.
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

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商品详情界面相似商品的适配器
 *
 */
public class GoodsDetailLikeGVAdapter extends BaseAdapter {

    Context context;
    /**
     * Every map must hold non-null values under "cname", "c_rebate", "c_price" and "cimg". getView
     * calls toString on each, so a missing key throws NullPointerException.
     */
    ArrayList<HashMap<String, Object>> lists;
    ImageLoader mImageLoader;
    Bitmap bitmap;

    /**
     * 构造方法
     */
    public GoodsDetailLikeGVAdapter(Context context, ArrayList<HashMap<String, Object>> lists, ImageLoader mImageLoader) {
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
        // A new cell is inflated and its views cached in the tag. A recycled cell reuses the
        // cached views.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_gv_goods_detail_like, null);
            holder.tv_goods_detail = (TextView) convertView.findViewById(R.id.tv_item_goods_detail_like);
            holder.tv_goods_discount = (TextView) convertView.findViewById(R.id.tv_item_goods_detail_like_discount);
            holder.tv_goods_price = (TextView) convertView.findViewById(R.id.tv_item_goods_detail_like_price);
            holder.iv_goods_big = (NetworkImageView) convertView.findViewById(R.id.niv_item_goods_detail_like);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Writes the size and full text of the list on every bind, so log output grows with both
        // list length and scrolling.
        Log.i("key", "lists.size():--" + lists.size() + "--" + "lists:::-->" + lists.toString());
        // The view named for the detail text receives the product name from "cname".
        holder.tv_goods_detail.setText(lists.get(position).get("cname").toString());
        // The rebate sits between two fixed pieces of text, so a c_rebate of "8.5" reads
        // "折扣:8.5折".
        holder.tv_goods_discount.setText("折扣:" + lists.get(position).get("c_rebate").toString() + "折");
        // The price is shown as stored after the label, so a c_price of "99" reads "价格: ￥99".
        holder.tv_goods_price.setText("价格: ￥" + lists.get(position).get("c_price").toString());
        holder.iv_goods_big.setImageUrl(lists.get(position).get("cimg").toString(), mImageLoader);
        // The error drawable is set again on every bind, recycled cells included, so it covers a
        // failed load of the current item's image.
        holder.iv_goods_big.setErrorImageResId(R.drawable.backg);
        return convertView;
    }

    class ViewHolder {
        NetworkImageView iv_goods_big;
        TextView tv_goods_detail, tv_goods_discount, tv_goods_price;
    }

}
