/*
 * Shows one product's name, description, price and image, all taken from string extras of the
 * starting intent. ViewUtils.inject fills the @ViewInject fields from the layout, so it must run
 * after setContentView and before fillData.
 */
package com.garletix.shopping.views;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garletix.shopping.R;

public class GoodsInfoActivity extends BaseActivity {
	@ViewInject(R.id.imageview)
	ImageView imageview;
	@ViewInject(R.id.goods_name)
	TextView goods_name;
	@ViewInject(R.id.goods_desc)
	TextView goods_desc;
	@ViewInject(R.id.goods_price)
	TextView goods_price;

	private String goodsName;
	private String imageUrl;
	private String desc;
	private String xprice;

	BitmapUtils bitmapUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_info_activity);
		ViewUtils.inject(this);
		// Loads the image given by imageUrl into the ImageView.
		bitmapUtils = new BitmapUtils(this);
		goodsName = getIntent().getStringExtra("goodsName");
		imageUrl = getIntent().getStringExtra("imageUrl");
		desc = getIntent().getStringExtra("desc");
		xprice = getIntent().getStringExtra("xprice");

		fillData();

	}

	private void fillData() {
		goods_name.setText(goodsName);
		goods_desc.setText(desc);
		// For xprice "12.5" this shows "¥ ：12.5"; a missing extra shows "¥ ：null".
		goods_price.setText("¥ ："+xprice);
		bitmapUtils.display(imageview, imageUrl);
	}
	
	public void goback(View v){
		finish();
	}
}
