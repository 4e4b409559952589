/*
 * Fills a product grid from a list of HashMaps. Each cell shows a description, a discount, a price
 * and an image loaded through the supplied Volley ImageLoader. Cell views are recycled with a
 * ViewHolder stored in the view tag. Every bind rewrites all four views, so a recycled cell never
 * keeps the previous product's content.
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
 * 指尖爱生活商品gridview的适配器
 */
public class FingerLoveLifeAdapter extends BaseAdapter {

    Context context;
    /**
     * Every map must hold non-null values under "detail", "discount", "price" and "cimg". getView
     * calls toString on each, so a missing key throws NullPointerException.
     */
    ArrayList<HashMap<String, Object>> lists;
    ImageLoader mImageLoader;

    /**
     * 构造方法
     */
    public FingerLoveLifeAdapter(Context context, ArrayList<HashMap<String, Object>> lists, ImageLoader mImageLoader) {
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
        ViewHolder holder = new ViewHolder();
        // Only a newly inflated cell fills the holder and stores it in the tag. A recycled cell
        // replaces the holder created above with the one from its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_gv_finger_love_life, null);
            holder.tv_goods_detail = (TextView) convertView.findViewById(R.id.tv_item_finger_love_life_detail);
            holder.tv_goods_discount = (TextView) convertView.findViewById(R.id.tv_item_finger_love_life_discount);
            holder.tv_goods_price = (TextView) convertView.findViewById(R.id.tv_item_finger_love_life_price);
            holder.iv_goods_big = (NetworkImageView) convertView.findViewById(R.id.iv_item_finger_love_life);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Runs on every bind, so scrolling writes one log line per cell drawn.
        Log.i("key", "Adapter中商品详细描述:" + lists.get(position).get("detail").toString());
        holder.tv_goods_detail.setText(lists.get(position).get("detail").toString());
        // No separator follows the discount label, so a discount of "8" reads "折扣8". The price
        // label carries a colon, so a price of "99" reads "价格:99".
        holder.tv_goods_discount.setText("折扣" + lists.get(position).get("discount").toString());
        holder.tv_goods_price.setText("价格:" + lists.get(position).get("price").toString());
        // Giving the recycled NetworkImageView the current item's URL makes it load that image
        // instead of the one for the cell's previous position.
        holder.iv_goods_big.setImageUrl(lists.get(position).get("cimg").toString(), mImageLoader);

        return convertView;
    }

    class ViewHolder {
        NetworkImageView iv_goods_big;
        TextView tv_goods_detail, tv_goods_discount, tv_goods_price;
    }

}
