/*
 * Feeds a list with the goods of one category entry: each row shows one map from the second list
 * of the entry picked by index, with an image from its img URL, its name, description and price.
 * getCount decides how many rows exist from limit, and getView binds row n to map n of that same
 * list, so both rely on index being a valid position in arrayList.
 */
package com.garletix.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.garletix.shopping.R;
import com.garletix.shopping.pay.util.GoodsCategoryJsonParse;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 生活商品详情适配器
 */
public class GoodsInfoAdapter extends BaseAdapter {

	
	private Context context;
	private ArrayList<GoodsCategoryJsonParse.LiveInfo.FirstItem> arrayList;
	/**
	 * Position in arrayList of the entry whose second list supplies every row; it is read again on
	 * each getCount and getView call.
	 */
	private int index;
	/**
	 * Row-count mode read by getCount: 1 shows every map, 2 caps the rows at five, and any other
	 * value yields no rows.
	 */
	private int limit=1;
	
	public GoodsInfoAdapter(Context context, ArrayList<GoodsCategoryJsonParse.LiveInfo.FirstItem> arrayList,int index,int limit){
		this.context=context;
		this.arrayList=arrayList;
		this.index=index;
		this.limit=limit;
	}

	@Override
	public int getCount() {
		// Example: with 8 maps, limit 1 gives 8 rows, limit 2 gives 5 and limit 3 gives 0; with 3
		// maps, limit 2 gives 3.
		if(limit==1){
			return arrayList.get(index).second.size();
		}else
			if(limit==2){
				// limit 为 2 时最多显示 5 个
				if(arrayList.get(index).second.size()>5){
					return 5;
				}else{
					return arrayList.get(index).second.size();
				}
			}else{
				return 0;
			}
	}

	@Override
	public Object getItem(int position) {
		// Row data is not exposed through getItem or getItemId; the maps are only read inside
		// getView.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh=null;
		
		if(convertView==null){
			vh=new ViewHolder();
			convertView=View.inflate(context, R.layout.item_listview_category_info, null);
			
			ImageView imageview = (ImageView) convertView.findViewById(R.id.imageview);
			TextView tv_goodsName = (TextView) convertView.findViewById(R.id.tv_goodsname);
			TextView tv_goodsDesc = (TextView) convertView.findViewById(R.id.tv_goodsdesc);
			TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			
			vh.imageview=imageview;
			vh.tv_goodsName=tv_goodsName;
			vh.tv_goodsDesc=tv_goodsDesc;
			vh.tv_price=tv_price;
			
			convertView.setTag(vh);
			
		}else{
			vh=(ViewHolder) convertView.getTag();
		}
		
		HashMap<String, String> hashMap =arrayList.get(index).second.get(position);
		// A new BitmapUtils is created for each bound row, and display loads the img URL into the
		// row's ImageView, which may be a recycled one.
		BitmapUtils bitmapUtils=new BitmapUtils(context);
		bitmapUtils.display(vh.imageview, hashMap.get("img"));
		
		String name = hashMap.get("name");
		String detailed = hashMap.get("detailed");
		String xprice = hashMap.get("xprice");
		vh.tv_goodsName.setText(name);
		vh.tv_goodsDesc.setText(detailed);
		vh.tv_price.setText("¥ ："+xprice);
		
		convertView.setBackgroundResource(R.drawable.bg_ringwallect_item);
		return convertView;
	}
	
	
}
