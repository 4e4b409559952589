/*
 * Fills a grid of wallet service cells, each pairing the label at one position in ringServices
 * with the drawable id at the same position in services. getCount uses the length of the label
 * array, so services needs at least as many entries. Each bind centres the cell's content, sets
 * the cell to full width with a fixed height, and sets its background.
 */
package com.garletix.shopping.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garletix.shopping.R;
import com.garletix.shopping.utils.DensityUtil;

/**
 * 零钱包适配器
 */
public class RingWallectAdapter extends BaseAdapter {

	
	String[] ringServices;
	Context context;
	int[] services;
	
	public RingWallectAdapter(Context context, String[] ringServices,int [] services) {
		this.context = context;
		this.ringServices = ringServices;
		this.services=services;
	}

	@Override
	public int getCount() {
		return ringServices.length;
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null and getItemId returns 0 for every position, so the only cell data
		// is the two arrays read in getView.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView==null){
			holder=new ViewHolder();
		convertView = View.inflate(context, R.layout.item_ring_wallect, null);
		
		ImageView imgaeview = (ImageView) convertView.findViewById(R.id.imageview);
		TextView textview = (TextView) convertView.findViewById(R.id.textview);
		LinearLayout linearlayout = (LinearLayout) convertView.findViewById(R.id.linearlayout);
		
		holder.linearlayout=linearlayout;
		holder.textview=textview;
		holder.imgaeview=imgaeview;
		convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		
		
		holder.imgaeview.setImageResource(services[position]);
		holder.textview.setText(ringServices[position]);
		
		// 设置属性  
	     LinearLayout ll = (LinearLayout) convertView;  
	     ll.setGravity(Gravity.CENTER);//居中  
	     
	     // The height of 80 is passed through DensityUtil.dip2px and applied as GridView layout
	     // params on every bind, so new and recycled cells all get the same height.
	     int height = DensityUtil.dip2px(context, 80);  
	     
	     convertView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, height));  
	     
	     //设置背景
	    
	    convertView.setBackgroundResource(R.drawable.bg_ringwallect_item);
	     
		return convertView;
	
	}
	
	class ViewHolder{
		public ImageView imgaeview;
		public TextView textview;
		public LinearLayout linearlayout;
		
	}

}
