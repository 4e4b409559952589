/*
 * Binds a list of shop rows to inflated row views. Each row is a map of string keys. A row shows
 * the shop's name, address and phone, plus a photo loaded over the network. The caller owns both
 * the list and the Volley ImageLoader. The adapter keeps only the reference to the list and reads
 * it on every call, so changes to it show on the next refresh. Row views are reused through a
 * holder stored as the view's tag.
 */
package com.garletix.shopping.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.garletix.shopping.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ShanghuLVAdapter extends BaseAdapter {
    /**
     * Shared with the caller and read live. Every map must hold non-null shop_name, address, phone
     * and img values, or getView throws when it calls toString on them.
     */
    private ArrayList<HashMap<String, Object>> lists;
    public Context context;
    ImageLoader mImageLoader;

    public ShanghuLVAdapter(Context context, ArrayList<HashMap<String, Object>> lists,
                            ImageLoader mImageLoader) {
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
        ViewHolder vh = new ViewHolder();
        // A fresh row inflates its views once and stores the holder as its tag. A recycled row
        // takes its holder back from the tag, replacing the one just created.
        if (convertView == null) {
            convertView = View.inflate(context,R.layout.item_shanghu_show, null);
            vh.tv_sh_name = (TextView)  convertView.findViewById(R.id.shanghu_name);
            vh.tv_sh_place = (TextView) convertView.findViewById(R.id.shanghu_space);
            vh.tv_sh_telphone = (TextView)convertView.findViewById(R.id.shanghu_telephone);
            vh.iv_sh_photo=(NetworkImageView)convertView.findViewById(R.id.shanghu_photo);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView
                .getTag();
        }
        Log.i("key","position:"+position);
        Log.i("key",lists.get(position).get("shop_name").toString());
        Log.i("key",""+vh);
        Log.i("key","size:"+lists.size());
        vh.tv_sh_name.setText(lists.get(position).get("shop_name").toString());
        vh.tv_sh_place.setText(lists.get(position).get("address").toString());
        vh.tv_sh_telphone.setText(lists.get(position).get("phone").toString());
        // The NetworkImageView fetches the img URL through the shared ImageLoader. Setting a new
        // URL on a recycled view replaces the previous row's image request.
        vh.iv_sh_photo.setImageUrl(lists.get(position).get("img").toString(),mImageLoader);
        return convertView;

    }
    class ViewHolder {
        TextView tv_m_name;
        ImageView iv_sh_grade;
        TextView tv_sh_detail;
        TextView tv_sh_name;
        TextView tv_sh_place;
        TextView tv_sh_telphone;
        NetworkImageView iv_sh_photo;

    }
}
