/*
 * Fills a list with category names, one row per FirstItem in the supplied list, using each item's
 * key as the row text. The row whose position equals the position given at construction gets the
 * selected background and red text, and every other row gets the plain background and the normal
 * text color.
 */
package com.garletix.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garletix.shopping.R;
import com.garletix.shopping.pay.util.GoodsCategoryJsonParse;

import java.util.ArrayList;

public class CategoryListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<GoodsCategoryJsonParse.LiveInfo.FirstItem> arrayList;
    /**
     * Set once in the constructor and never changed, since the class has no setter, so moving the
     * highlight needs a new adapter. A value outside 0..size-1 highlights no row.
     */
    private int selectedPosition;

    public CategoryListAdapter(Context context, ArrayList<GoodsCategoryJsonParse.LiveInfo.FirstItem> arrayList, int selectedPosition) {
        this.context = context;
        this.arrayList = arrayList;
        this.selectedPosition = selectedPosition;
    }

    public int getCount() {
        return arrayList.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so no background or
        // color from an earlier position can carry over.
        View view = View.inflate(context, R.layout.item_category_list, null);

        TextView tvCategoryList = (TextView) view.findViewById(R.id.tv_category_list);

        String str = arrayList.get(position).key.toString();
        tvCategoryList.setText(str);

        // Both branches set the background and the text color together, so a row never mixes the
        // selected look with the plain one.
        if (selectedPosition == position) {
            view.setBackgroundResource(R.drawable.drawable_common_category_list_s);
            tvCategoryList.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            view.setBackgroundResource(R.drawable.drawable_common_category_list);
            tvCategoryList.setTextColor(context.getResources().getColor(R.color.text));
        }
        return view;
    }
}
