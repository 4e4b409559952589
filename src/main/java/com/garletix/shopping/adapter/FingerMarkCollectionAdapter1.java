/*
 * Maps an array of labels to list rows, like FingerMarkCollectionAdapter, but inflates the
 * fingermark_collection_item1 layout. Rows are recycled through a ViewHolder in the view tag.
 * Every bind replaces the row's layout params, giving full list width and a fixed height from
 * DensityUtil.dip2px(context, 50).
 */
package com.garletix.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garletix.shopping.R;
import com.garletix.shopping.utils.DensityUtil;

/**
 * 功能按钮列表的适配器
 */
public class FingerMarkCollectionAdapter1 extends BaseAdapter {

    Context context;
    /**
     * Holds one label per row, and its length sets the row count. A null array fails as soon as
     * getCount runs.
     */
    String function_btns[];

    /**
     * 构造方法
     */
    public FingerMarkCollectionAdapter1(Context context, String function_btns[]) {
        this.context = context;
        this.function_btns = function_btns;
    }

    @Override
    public int getCount() {
        return function_btns.length;
    }

    @Override
    public Object getItem(int position) {
        // No item object or id is exposed: every position yields null here and 0 from getItemId.
        // Listeners must therefore use the position to index the array.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Both layouts are expected to contain a TextView with id tv_finger_collection,
            // because the lookup below uses that id.
            convertView = View.inflate(context, R.layout.fingermark_collection_item1, null);
            TextView function_btn = (TextView) convertView.findViewById(R.id.tv_finger_collection);
            holder.function_btn = function_btn;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.function_btn.setText(function_btns[position]);
        int height = DensityUtil.dip2px(context, 50);
        /**
         * 重新设置条目的布局大小
         */
        convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        return convertView;
    }

    class ViewHolder {
        public TextView function_btn;
    }

}
