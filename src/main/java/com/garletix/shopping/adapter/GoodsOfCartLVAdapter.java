/*
 * Shows the goods in a shopping cart as list rows, each built from a map holding simage, mname,
 * sColor, sNum and sTotal values, and tracks which rows are ticked. The tick state lives in
 * isCheckMap, keyed by row position; getView restores each recycled CheckBox from it, and
 * addListener keeps it updated as the user ticks or unticks. Each CheckBox carries its row
 * position as its tag, which the listener reads back to know which key to change.
 */
package com.garletix.shopping.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.garletix.shopping.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GoodsOfCartLVAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, Object>> lists;
	private Context context;
	private ImageLoader mImagerLoader;
	/**
	 * Shared holder field that getView reassigns on every call to the holder of the row being
	 * bound, so between calls it only reflects the last bound row.
	 */
	ViewHolder holder=null;
	/**
	 * Holds only checked positions, each mapped to true; unticking removes the key, so a missing
	 * key means unchecked. Public so other code can read the selection.
	 */
	public  Map<Integer,Boolean> isCheckMap;

	public GoodsOfCartLVAdapter(Context context,
			ArrayList<HashMap<String, Object>> lists, ImageLoader mImagerLoader) {
		super();
		this.context = context;
		this.lists = lists;
		this.mImagerLoader = mImagerLoader;
		isCheckMap = new HashMap<Integer,Boolean>();

	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	public long getItemId(int position) {

		return position;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("key", "item中lists的数量:" + lists.size());
		if(holder==null){
			holder=new ViewHolder();
		}
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_cart_lv_show,
					null);
			holder.cb_cart_store_goods = (CheckBox) convertView
					.findViewById(R.id.cb_item_cart_goods);
			holder.ib_item_cart_goods_add = (ImageButton) convertView
					.findViewById(R.id.ib_item_cart_like_goods_add);
			holder.niv_item_cart_goods_image = (NetworkImageView) convertView
					.findViewById(R.id.niv_item_cart_goods_image);
			holder.tv_cart_goods_name = (TextView) convertView
					.findViewById(R.id.tv_item_cart_goods_name);
			holder.tv_cart_goods_color = (TextView) convertView
					.findViewById(R.id.tv_item_cart_goods_color);
			holder.tv_cart_goods_price = (TextView) convertView
					.findViewById(R.id.tv_item_cart_goods_price);
			holder.tv_cart_goods_num = (TextView) convertView
					.findViewById(R.id.tv_item_cart_goods_num);
			holder.ll_state_1 = (LinearLayout) convertView
					.findViewById(R.id.ll_cart_state_1);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each of these five values is converted with toString, so every key must be present in
		// the row map or a NullPointerException is thrown.
		holder.niv_item_cart_goods_image.setImageUrl(
				lists.get(position).get("simage").toString(), mImagerLoader);
		holder.tv_cart_goods_name.setText("名称:"
				+ lists.get(position).get("mname").toString());
		holder.tv_cart_goods_color.setText("颜色:"
				+ lists.get(position).get("sColor").toString());
		holder.tv_cart_goods_num.setText("x"
				+ lists.get(position).get("sNum").toString());
		holder.tv_cart_goods_price.setText("价格:"
				+ lists.get(position).get("sTotal").toString());
			// The tag is set before setChecked below, so if a listener left on a recycled CheckBox
			// fires, it reads this row's position and writes a state that already matches
			// isCheckMap.
			holder.cb_cart_store_goods.setTag(position);
		
		// Example: with isCheckMap holding {2=true}, row 2 is shown ticked and rows 0 and 1
		// unticked.
		if (isCheckMap != null &&  isCheckMap.containsKey(position)) {
			holder.cb_cart_store_goods.setChecked(isCheckMap.get(position));
		} else {
			holder.cb_cart_store_goods.setChecked(false);
		}
		addListener(holder,position);
		return convertView;
	}
	/**
	 * Replaces any listener left on the recycled CheckBox; the listener takes the key from the
	 * CheckBox tag rather than from the position parameter.
	 */
	private void addListener(ViewHolder holder,final int position){
		holder.cb_cart_store_goods.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The tag is the Integer set in getView; its string form is parsed back into the
				// map key.
				int radiaoId = Integer.parseInt(buttonView.getTag().toString());
				if(isChecked){
					isCheckMap.put(radiaoId, isChecked);
					
				}else{
					isCheckMap.remove(radiaoId);
					
				}
			}
		});

	}
	class ViewHolder {
		CheckBox cb_cart_store,cb_cart_store_goods;
		ImageButton ib_item_cart_goods_reduce,ib_item_cart_goods_add;
		ImageView iv_cart_store_image;
		NetworkImageView niv_item_cart_goods_image;
		Button bt_item_cart_store_right;
		TextView tv_cart_store_name,tv_cart_goods_price,tv_cart_goods_num,
		tv_cart_goods_name,tv_cart_goods_color;
		LinearLayout ll_state_1,ll_state_2;
	}

}
