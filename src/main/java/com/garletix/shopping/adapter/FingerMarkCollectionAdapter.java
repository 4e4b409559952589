/*
 * Turns an array of button labels into list rows, one label per row, and recycles rows through a
 * ViewHolder held in the view tag. Each bind replaces the row's layout params. This makes the row
 * fill the list width at a fixed height taken from DensityUtil.dip2px(context, 50).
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
public class FingerMarkCollectionAdapter extends BaseAdapter {

    Context context;
    /**
     * The array length is the row count, and entry n is the label of row n. A null array fails in
     * getCount, while a null entry shows as empty text.
     */
    String function_btns[];

    /**
     * 构造方法
     */
    public FingerMarkCollectionAdapter(Context context, String function_btns[]) {
        this.context = context;
        this.function_btns = function_btns;
    }

    @Override
    public int getCount() {
        return function_btns.length;
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no data object or id: getItem gives null and getItemId gives 0 for every
        // position. Click handling must therefore find the label by position in the array.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is created and tagged only for a newly inflated row. Recycled rows reuse the
        // tagged holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.fingermark_collection_item, null);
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
