/*
 * Holds the context and the backing list for its subclasses and answers count and item lookup from
 * that list. The list is kept by reference and must not be null, because getCount reads its size.
 */
package com.garletix.shopping.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List-backed base adapter; subclasses only supply getView.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> list;

	public MyBaseAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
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
		return position;
	}
}
