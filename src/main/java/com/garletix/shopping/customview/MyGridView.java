/*
 * Only passes the XML inflation constructor through, so it behaves exactly like its parent under
 * another tag name.
 */
package com.garletix.shopping.customview;

import android.content.Context;
import android.util.AttributeSet;

// 高度按全部item展开，可以放在ScrollView里，与RingWallectGridView相同
public class MyGridView extends RingWallectGridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
