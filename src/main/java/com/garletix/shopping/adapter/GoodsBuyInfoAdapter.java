/*
 * Shows shopping-cart rows from a list of FourthPagerbean. Each row has a checkbox, product image,
 * price and quantity. Checkbox changes are reported to a CheckGoodsCartListener as a price to add
 * or remove. Each bean's is flag holds its checked state, so a recycled row restores its checkbox
 * from the data, not from the view. The row at position1 given at construction has its price
 * hidden. Images load from the host in ip joined to each bean's relative img path.
 */
package com.garletix.shopping.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.garletix.shopping.R;
import com.garletix.shopping.bean.FourthPagerbean;

import java.util.ArrayList;

/**
 * 购物车界面的展示数据的适配器
 *
 */
public class GoodsBuyInfoAdapter extends BaseAdapter{
	ArrayList<FourthPagerbean> lists;
	Context context;
	/**
	 * Index of the row whose price is hidden. A value outside 0..size-1 leaves every price
	 * visible.
	 */
	int position1;
	String ip;
	public GoodsBuyInfoAdapter(ArrayList<FourthPagerbean> lists,FragmentActivity context,int position1,String ip){
		this.lists=lists;
		this.context=context;
		this.position1=position1;
		this.ip=ip;
		
	}
	@Override
	public int getCount() {
		return lists.size();
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// No ViewHolder is used here: a recycled row is kept, but its child views are looked up
		// again on every bind.
		if(convertView==null){
			convertView=View.inflate(context, R.layout.fourthpager_item, null);
		}
		final CheckBox checkBox1 = (CheckBox) convertView.findViewById(R.id.checkBox1);
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
		final TextView jiage=(TextView) convertView.findViewById(R.id.jiage);
		final TextView add_count=(TextView) convertView.findViewById(R.id.add_count);
		final TextView buy_count = (TextView) convertView.findViewById(R.id.buy_count);
		final TextView reduce_count=(TextView) convertView.findViewById(R.id.reduce_count);
		// 复用的条目还挂着上一个位置的监听，先移除再设置勾选状态
		checkBox1.setOnCheckedChangeListener(null);
		checkBox1.setChecked(lists.get(position).is);
		checkBox1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				float totalprice=0.0f;
				try {
					// Parsing turns a totalprice of "12.50" into 12.5. A null or non-numeric value
					// throws, is caught, and leaves 0.0f to be reported to the listener.
					totalprice=Float.parseFloat(lists.get(position).totalprice);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The listener can keep a running sum: checking rows priced 12.5 and 3 sends 12.5
				// and then 3 to checkGoodsPrice, and unchecking one sends its price to
				// cancleCheckGoodsPrice.
				if(isChecked){
					lists.get(position).is=true;
					// checkGoodsCartListener must already be set when the user toggles a box, or
					// this call throws NullPointerException. The setChecked above fires nothing,
					// because the listener was detached at that point.
					checkGoodsCartListener.checkGoodsPrice(totalprice);
				}else{
					lists.get(position).is=false;
					checkGoodsCartListener.cancleCheckGoodsPrice(totalprice);
				}
			}
		});
		jiage.setText("¥"+lists.get(position).totalprice);
		jiage.setTextColor(Color.RED);
		// The quantity is shown as stored in the bean, with no change here when add_count or
		// reduce_count is pressed.
		buy_count.setText(lists.get(position).count);
		BitmapUtils map=new BitmapUtils(context);
		String url=lists.get(position).img;
		String url1="http://"+ip+"/qcqy/"+url;
		map.display(iv, url1);
		Log.i("data", this.position1+"position1");
		// Both branches set the price visibility, because a recycled row may arrive still hidden
		// from the position1 row.
		if(this.position1==position){
			AlphaAnimation anime=new AlphaAnimation(0.3f, 1.0f);
			anime.setDuration(1000);
			Log.i("data1", this.position1+"刷新成立");
			jiage.setVisibility(View.GONE);
		}else{
			jiage.setVisibility(View.VISIBLE);
			Log.i("data", this.position1+"刷新不成立");
			
		}
		
		return convertView;
	}
	//定义当checkbox勾选时改变价格的接口
 	public interface CheckGoodsCartListener{
		//勾选
		void checkGoodsPrice(float totalprice);
		//取消
		void cancleCheckGoodsPrice(float totalprice);
	}
	/**
	 * Null until setOnCheckGoodsCartListener is called. checkGoodsPrice receives a row's total
	 * when it is checked, and cancleCheckGoodsPrice receives it when unchecked.
	 */
	CheckGoodsCartListener checkGoodsCartListener;

	public void setOnCheckGoodsCartListener(CheckGoodsCartListener checkGoodsCartListener){
		this.checkGoodsCartListener=checkGoodsCartListener;
	}
	
	
}
