/*
 * Settings screen fragment: onCreateView inflates the layout and stores five option rows and a
 * button, then setupViews titles the action bar and addListener makes the fragment the click
 * handler for all six views. onClick matches the clicked view's id against each stored view's id
 * and either opens the matching activity or, for the button, logs the user out and exits the app.
 * The views must be looked up before setupViews and addListener run, since both use the fields
 * directly.
 */
package com.garletix.shopping.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.markupartist.android.widget.ActionBar;
import com.garletix.shopping.R;
import com.garletix.shopping.ShoppingApplication;
import com.garletix.shopping.utils.IntentUtil;
import com.garletix.shopping.views.Addressgl;
import com.garletix.shopping.views.PasswordUpdate;
import com.garletix.shopping.views.PersonSetting;
import com.garletix.shopping.views.SendOpinion;

public class FifthPager extends Fragment implements View.OnClickListener {

	private LinearLayout geren;									//个人设置
	private LinearLayout yijian;								//意见反馈
	private LinearLayout mima;									//密码修改
	private LinearLayout gengxin;								//版本更新
	private LinearLayout dizhi;									//地址管理
	private Button bt;
	private ActionBar actionbar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root element's layout_ attributes are not resolved
		// against container.
		View view=inflater.inflate(R.layout.fargment_mainfifihpager1, null);
		geren=(LinearLayout) view.findViewById(R.id.geren);
		yijian=(LinearLayout) view.findViewById(R.id.yijian);
		gengxin=(LinearLayout) view.findViewById(R.id.gengxin);
		mima=(LinearLayout) view.findViewById(R.id.mima);
		dizhi=(LinearLayout) view.findViewById(R.id.dizhi);
		bt=(Button) view.findViewById(R.id.bt);
		actionbar = (ActionBar) view.findViewById(R.id.actionbar_base);
		// These two calls come after every findViewById above; reordering them would dereference
		// null fields.
		setupViews();
		addListener();
		return view;
	}
	public void addListener(){
		bt.setOnClickListener(this);
		geren.setOnClickListener(this);
		yijian.setOnClickListener(this);
		mima.setOnClickListener(this);
		gengxin.setOnClickListener(this);
		dizhi.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// The clicked id is compared with each field's id at runtime rather than switching on R.id
		// constants; the checks are independent ifs, so every comparison is evaluated on each
		// click.
		if(v.getId()==mima.getId()){
			Intent inte=new Intent(getActivity(),PasswordUpdate.class);
			startActivity(inte);
		}
		if(v.getId()==geren.getId()){
			IntentUtil.skipActivity(getActivity(), PersonSetting.class);
		}
		if(v.getId()==gengxin.getId()){
			
		}
		if(v.getId()==dizhi.getId()){
			
			Intent intent=new Intent(getActivity(),Addressgl.class);
			startActivity(intent);
		}
		if(v.getId()==yijian.getId()){
			Intent intent=new Intent(getActivity(),SendOpinion.class);
			startActivity(intent);
		}
		if(v.getId() == bt.getId()){
			
			// The "logined" flag in "Config" and the "user" file (login rewrites it) are cleared
			// before the app exits, so the next launch sees the user as logged out.
			getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear().commit();
			// commit writes synchronously, so the false flag is on disk before exit() runs on the
			// next line.
			SharedPreferences sp = getActivity().getSharedPreferences("Config",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("logined", false);
			editor.commit();
			ShoppingApplication.exit();
		}
	}

	private void setupViews() {
		actionbar.setTitle(R.string.firstpager_func_ring_wallect5);
		actionbar.setDisplayHomeAsUpEnabled(true);
		// The home action only supplies the app icon as the action bar's home item.
		actionbar.setHomeAction(new ActionBar.Action() {

			@Override
			public void performAction(View view) {

			}

			@Override
			public int getDrawable() {
				return R.drawable.app;
			}
		});

	}
}
