/*
 * Shows three intro images in a ViewPager, with one dot per page, and reveals a button only on the
 * last page. Tapping the button stores a true "logined" flag in the "login" preferences and opens
 * MainActivity. On later launches onCreate reads that flag and opens MainActivity right away, yet
 * it still sets up the pager.
 */
package com.garletix.shopping.views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.garletix.shopping.R;
import com.garletix.shopping.adapter.GuideAdapter;

import java.util.ArrayList;

public class Guide extends BaseActivity {
	ArrayList<View> dots;
	public ArrayList<ImageView> lists;
	public int[] images = new int[] { R.drawable.logo_1, R.drawable.logo_2,
			R.drawable.logo_3 };
	int currentpo = 0;
	public ViewPager viewpager;
	/**
	 * Index of the dot that is highlighted now; page 0 starts selected.
	 */
	int oldp = 0;
	Button bt_guide;
	SharedPreferences sp;
	/**
	 * Points to the most recently created Guide, set in onCreate.
	 */
	static Guide instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		bt_guide = (Button) findViewById(R.id.bt_guide);
		viewpager = (ViewPager) findViewById(R.id.guide);
		dots = new ArrayList<View>();
		instance = this;
		// init assigns sp, so it must run before the flag is read below.
		init();

		boolean flag = sp.getBoolean("logined", false);
		if (flag) {
			Intent intent = new Intent(Guide.this, MainActivity.class);
			startActivity(intent);
		}
		// 添加适配器
		GuideAdapter adapter = new GuideAdapter(this, lists);
		viewpager.setAdapter(adapter);
		addListener();
	}

	public void init() {
		lists = new ArrayList<ImageView>();
		for (int i = 0; i < images.length; i++) {
			ImageView iv = new ImageView(this);
			iv.setImageResource(images[i]);
			lists.add(iv);
		}
		dots.add(findViewById(R.id.guide_dot_0));
		dots.add(findViewById(R.id.guide_dot_1));
		dots.add(findViewById(R.id.guide_dot_2));
		sp = getSharedPreferences("login", Context.MODE_PRIVATE);
	}

	public void addListener() {
		bt_guide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences.Editor ed = sp.edit();
				ed.putBoolean("logined", true);
				// commit writes the flag synchronously before MainActivity is started.
				ed.commit();
				Intent intent = new Intent(Guide.this, MainActivity.class);
				Guide.this.startActivity(intent);
			}
		});
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// 将当前点选中
				dots.get(arg0).setBackgroundResource(R.drawable.dot_focused);
				// 将上一个点恢复正常
				dots.get(oldp).setBackgroundResource(R.drawable.dot_normal);
				// 记录老的位置
				oldp = arg0;
				// With three images, only page index 2 shows the button.
				if (arg0 == images.length - 1) {
					// 显示按钮
					bt_guide.setVisibility(View.VISIBLE);
				} else {
					bt_guide.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

}
