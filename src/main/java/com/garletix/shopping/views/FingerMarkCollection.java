/*
 * Keypad screen for entering a collection amount into tv_content_view. A number grid appends
 * characters under a few rules that keep the text well formed. A function grid trims the last
 * character or clears the text.
 */
package com.garletix.shopping.views;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.markupartist.android.widget.ActionBar;
import com.markupartist.android.widget.ActionBar.Action;
import com.garletix.shopping.R;
import com.garletix.shopping.adapter.FingerMarkCollectionAdapter;
import com.garletix.shopping.adapter.FingerMarkCollectionAdapter1;
import com.garletix.shopping.customview.FingerCollectionGridView;
import com.garletix.shopping.customview.RingWallectGridView;

/*
 * 手指记-->收款功能
 * */

public class FingerMarkCollection extends BaseActivity{
	@ViewInject(R.id.actionbar_base) private ActionBar actionbar;
	@ViewInject(R.id.gridview_number_btn) RingWallectGridView gridview_number_btn;
	@ViewInject(R.id.gridview_function_btn) FingerCollectionGridView gridview_function_btn;
	@ViewInject(R.id.tv_content_view) TextView tv_content_view;
	/**
	 * Grid position p below 10 appends digit 9 - p, so each tile matches its label here; position
	 * 10 is 00 and 11 is the point.
	 */
	String []numbers = {"9","8","7","6","5","4","3","2","1","0","00","."};
	/**
	 * Only positions 0 and 1 of these buttons are handled in addListener.
	 */
	String[]function_btns = {"取消","删除","确认","商户申请","会员注册","商户中心"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fingermark_collection);
		// Fills the @ViewInject fields from the layout, so it must follow setContentView and
		// precede setupViews, which uses actionbar.
		ViewUtils.inject(this);
		setupViews();
		fillData();
		addListener();
	}
	private void setupViews() {
		actionbar.setTitle(R.string.firstpager_func_ring_wallect);
		actionbar.setDisplayHomeAsUpEnabled(true);
		// The home action closes the screen; getDrawable supplies its icon.
		actionbar.setHomeAction(new Action() {
			
			@Override
			public void performAction(View view) {
				FingerMarkCollection.this.finish();
			}
			
			@Override
			public int getDrawable() {
				return R.drawable.app;
			}
		});
	}
	/*
	 * 这里设置按钮的适配器和选中背景!
	 * */
	private void fillData() {
		gridview_number_btn.setAdapter(new FingerMarkCollectionAdapter(this, numbers));
		gridview_function_btn.setAdapter(new FingerMarkCollectionAdapter1(this, function_btns));
		gridview_number_btn.setSelector(R.drawable.bg_number_btn);
		gridview_function_btn.setSelector(R.drawable.bg_function_btn);
	}
	private void addListener() {
		//这个是数字键盘
		gridview_number_btn.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String inputContent = tv_content_view.getText().toString();
				if(position < 12){
					if(position < 10){
						// Zero (position 9) is appended only after something is typed, which
						// blocks a leading zero; other digits always append, e.g. 12 plus position
						// 2 gives 127.
						if( position != 9|| inputContent!= null && inputContent.length() > 0 ){					
							tv_content_view.setText(new StringBuilder(inputContent).append(9 - position).toString());

						}
					}else{
						if(position == 10){
							// 00 likewise needs existing text.
							if( inputContent!= null && inputContent.length() > 0 ){
								tv_content_view.setText(new StringBuilder(inputContent).append(0).append(0).toString());
							}
						}else if(position == 11){
							// A point is added only when the text is non-empty and has none yet:
							// 12 becomes 12., while 12.5 stays unchanged.
							if( inputContent!= null && inputContent.length() > 0 ){
								int pointCount = calculate(inputContent, ".");
								if(pointCount == 0){
									tv_content_view.setText(new StringBuilder(inputContent).append(".").toString());	
								}
							}
						}		
					}
				}
			}
		});
		gridview_function_btn.setOnItemClickListener(new OnItemClickListener() {
			@Override//这个是功能键
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String inputContent = tv_content_view.getText().toString();//读取当前输入的内容
				// Position 0 drops the last character, e.g. 12.5 becomes 12.; on empty text it
				// stays empty.
				if(position == 0){
					if( inputContent!= null && inputContent.length() > 0 ){
						tv_content_view.setText(inputContent.substring(0, inputContent.length() - 1));
					}else{
						tv_content_view.setText("");
					}
				}
				// Position 1 empties the field; positions 2 to 5 do nothing.
				if(position == 1){
					tv_content_view.setText("");
				}
			}
		});
	}
	/**
	 * Counts matches by cutting the string one character past each match, so 1.2.3 with a point
	 * gives 2, and overlapping matches count, e.g. aaa with aa gives 2.
	 */
	public int calculate(String str,String substr){  
        int count = 0;  
        int start = -1;  
          
        while((start = str.indexOf(substr))!=-1){  
            str = str.substring(start+1);  
            count++;  
        }  
        return count;  
    } 

}
