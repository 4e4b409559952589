/*
 * Only forwards the XML inflation constructor, so the full-height measuring comes from the
 * onMeasure of ListViewForScrollView.
 */
package com.garletix.shopping.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.garletix.shopping.utils.ListViewForScrollView;

// 高度按全部item展开，可以放在ScrollView里，与ListViewForScrollView相同
public class NoScrollListView extends ListViewForScrollView {

	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
