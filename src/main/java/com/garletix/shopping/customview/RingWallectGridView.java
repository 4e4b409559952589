/*
 * A GridView that measures to the full height of all its rows, so it can sit inside a scrolling
 * parent without scrolling by itself.
 */
package com.garletix.shopping.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public class RingWallectGridView extends GridView {
	public RingWallectGridView(Context context) {
		super(context);
	}

	public RingWallectGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RingWallectGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    /**
     * Not a GridView override. When called, it paints the given parent white and returns that
     * parent, ignoring position and convertView.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
    	//设置所有item的背景为白色
    	parent.setBackgroundColor(Color.WHITE);
    	return parent;
    }
    
    
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//重写onMeasure方法
		//高度不受限制，使全部item都能显示出来
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 4, MeasureSpec.AT_MOST);
		// The size 134217727 (MAX_VALUE >> 4) fits in the 30 size bits of a MeasureSpec. AT_MOST
		// with that size lets the grid measure every row.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
