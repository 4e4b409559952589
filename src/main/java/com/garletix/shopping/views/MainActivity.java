/*
 * Adds all three tab fragments once, hidden, then shows one at a time, starting from the int extra
 * bottom (index 0 to 2). A new intent to the running activity switches tabs the same way. Each
 * switch tells the registered BottomGuideListener which tab is showing, with exactly one flag
 * true.
 */
package com.garletix.shopping.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.garletix.shopping.R;
import com.garletix.shopping.ShoppingApplication;
import com.garletix.shopping.fragment.FifthPager;
import com.garletix.shopping.fragment.FirstPager;
import com.garletix.shopping.fragment.FourthPager;

/**
 * 主界面：首页、购物车、设置三个标签页，由底部导航切换
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	public interface BottomGuideListener {
		void homePageClick(boolean homeCheck);

		void goodsBuyClick(boolean goodsBuyCheck);

		void myInfoClick(boolean myInfoCheck);
	}

	private BottomGuideListener bottomGuideListener;
	private Fragment[] fragments;
	private View[] menus;
	/**
	 * -1 means no tab is shown yet, so the first showTab hides nothing.
	 */
	private int current = -1;

	public void setOnBottomGuideListener(BottomGuideListener listener) {
		bottomGuideListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ShoppingApplication.activitys.add(this);
		fragments = new Fragment[] { new FirstPager(), new FourthPager(), new FifthPager() };
		menus = new View[] { findViewById(R.id.ll_firstpager), findViewById(R.id.ll_fourthpager),
				findViewById(R.id.ll_fifthpager) };
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			// Every fragment is added and hidden in one transaction, so switching tabs never
			// recreates a fragment. showTab's transaction is committed after this one, so it runs
			// after it.
			ft.add(R.id.main_fragment_group, fragments[i]).hide(fragments[i]);
			menus[i].setOnClickListener(this);
		}
		ft.commit();
		showTab(getIntent().getIntExtra("bottom", 0));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent in step with the newest intent.
		setIntent(intent);
		showTab(intent.getIntExtra("bottom", 0));
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < menus.length; i++) {
			if (menus[i] == v) {
				showTab(i);
			}
		}
	}

	// 切换标签页，并通知购物车页取消全选
	private void showTab(int index) {
		// Selecting the tab already shown does nothing and sends no new notification. A bottom
		// value outside 0 to 2 throws ArrayIndexOutOfBoundsException.
		if (index == current) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (current >= 0) {
			ft.hide(fragments[current]);
			menus[current].setSelected(false);
		}
		ft.show(fragments[index]).commit();
		menus[index].setSelected(true);
		current = index;
		// The flags follow tab order; for example, showing index 1 sends false, true, false.
		if (bottomGuideListener != null) {
			bottomGuideListener.homePageClick(index == 0);
			bottomGuideListener.goodsBuyClick(index == 1);
			bottomGuideListener.myInfoClick(index == 2);
		}
	}
}
