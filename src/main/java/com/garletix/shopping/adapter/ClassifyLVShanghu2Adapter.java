/*
 * Binds shop records to list rows that show a photo, name, phone and address. Each record is a
 * HashMap keyed by field name. Row views are recycled through a ViewHolder kept in the view tag.
 * The photo is loaded by NetworkImageView through the Volley ImageLoader that the caller supplies,
 * from the URL stored under "img".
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

import java.util.HashMap;
import java.util.List;

public class ClassifyLVShanghu2Adapter extends BaseAdapter {
    Context context;
    /**
     * The wildcard accepts a list of any HashMap subtype. Every map must hold non-null values
     * under "shop_name", "address", "phone" and "img", because getView calls toString on each one
     * and a missing value throws NullPointerException.
     */
    List<? extends HashMap<String, Object>> lists;
    ImageLoader mImageLoader;

    /**
     * 构造方法
     */
    public ClassifyLVShanghu2Adapter(Context context, List<? extends HashMap<String, Object>> lists, ImageLoader mImageLoader) {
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
        // On the first call for a row, the layout is inflated and its four child views are stored
        // in the tag. Later calls with a recycled view read the holder back instead of searching
        // the view tree again.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_shanghu_show, null);
            holder.iv_sh_photo = (NetworkImageView) convertView.findViewById(R.id.shanghu_photo);
            holder.tv_sh_name = (TextView) convertView.findViewById(R.id.shanghu_name);
            holder.tv_sh_telphone = (TextView) convertView.findViewById(R.id.shanghu_telephone);
            holder.tv_space_site = (TextView) convertView.findViewById(R.id.shanghu_space_site);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All four views are rewritten on every bind, because a recycled row still shows the text
        // and image of the position it last held.
        holder.tv_sh_name.setText(lists.get(position).get("shop_name").toString());
        holder.tv_space_site.setText(lists.get(position).get("address").toString());
        holder.tv_sh_telphone.setText(lists.get(position).get("phone").toString());
        holder.iv_sh_photo.setImageUrl(lists.get(position).get("img").toString(), mImageLoader);
        convertView.setBackgroundResource(R.drawable.bg_ringwallect_item);
        return convertView;
    }

    class ViewHolder {
        NetworkImageView iv_sh_photo;
        TextView tv_sh_name, tv_space_site, tv_sh_telphone;
    }
}
