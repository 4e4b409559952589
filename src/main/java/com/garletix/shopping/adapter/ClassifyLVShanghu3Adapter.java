/*
 * List adapter that shows one row per map in lists, filling a shop name, address and phone text
 * view from each entry's shop_name, address and phone values. Rows are inflated once and reused
 * through a ViewHolder stored as the view's tag.
 */
package com.garletix.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.garletix.shopping.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商家--------三级列表布局适配器
 */
public class ClassifyLVShanghu3Adapter extends BaseAdapter {
    Context context;
    ArrayList<HashMap<String, Object>> lists;

    public ClassifyLVShanghu3Adapter(Context context, ArrayList<HashMap<String, Object>> lists, ImageLoader mImageLoader) {
        this.context = context;
        this.lists = lists;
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

        // A holder is built on every call but is only used when a new row is inflated; a recycled
        // row's tag replaces it.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.activity_classify_shanghu_3, null);
            holder.tv_sh_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
            holder.tv_sh_telphone = (TextView) convertView.findViewById(R.id.layout_call_customer_service_phone);
            holder.tv_space_site = (TextView) convertView.findViewById(R.id.tv_shop_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each map must hold non-null values for these three keys, since toString() is called on
        // them directly.
        holder.tv_sh_name.setText(lists.get(position).get("shop_name").toString());
        holder.tv_space_site.setText(lists.get(position).get("address").toString());
        holder.tv_sh_telphone.setText(lists.get(position).get("phone").toString());
        return convertView;
    }

    class ViewHolder {
        TextView tv_sh_name;
        TextView tv_sh_telphone;
        TextView tv_space_site;
    }
}
