/*
 * Shows one shop's goods in two linked lists: categories on the left and the goods of the selected
 * category on the right. preparaData sends a GET for shop mid and parses the reply into category
 * groups, then posts FINISH_DATA. The handler builds fresh adapters for both lists from arrayList,
 * selectedPosition and index. Tapping a good opens GoodsInfoActivity with its image, name,
 * description and price. The inflated layout is cached across view recreation.
 */
package com.garletix.shopping.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.garletix.shopping.R;
import com.garletix.shopping.adapter.CategoryListAdapter;
import com.garletix.shopping.adapter.GoodsInfoAdapter;
import com.garletix.shopping.pay.util.GoodsCategoryJsonParse;
import com.garletix.shopping.utils.CategoryMenu;
import com.garletix.shopping.utils.Constants;
import com.garletix.shopping.utils.ListViewForScrollView;
import com.garletix.shopping.views.GoodsInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends Fragment implements View.OnClickListener {
	private String mid;
	private Context context;
	private ScrollView mScrollView;
	private View layout;
	private CategoryListAdapter mListAdapter;
	private ListViewForScrollView listView;
	private int selectedPosition;
	private List<CategoryMenu.CategoryItem> categoryitem;
	private ListView listview_right;
	private GoodsInfoAdapter goodsInfoAdapter;
	private ArrayList<CategoryMenu> menuList = new ArrayList<CategoryMenu>();
	/**
	 * Parsed category groups. This stays null until the first successful response that has goods.
	 * Each entry's second field holds one map per good.
	 */
	ArrayList<GoodsCategoryJsonParse.LiveInfo.FirstItem> arrayList;
	/**
	 * The category whose goods the right list shows. The left-list click handler keeps it equal to
	 * selectedPosition.
	 */
	public int index = 0;
	List<String> typenameList = new ArrayList<String>();
	String ip;
	final int FINISH_DATA = 100;

	public CategoryFragment(Context context, String mid) {
		super();
		this.context = context;
		this.mid = mid;
		ip = Constants.getIp();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Returning the cached layout skips re-inflation and a second request. onDestroyView
		// detaches the layout so it can be attached again.
		if (layout != null) {
			return layout;
		}
		layout = inflater.inflate(R.layout.fragment_category, container, false);
		ViewUtils.inject(context, layout);
		listView = (ListViewForScrollView) layout
				.findViewById(R.id.listView_category);
		mScrollView = (ScrollView) layout
				.findViewById(R.id.scrollView_category);
		// initListView must run before addListener, because it is the only place listview_right is
		// assigned.
		initListView();
		preparaData();
		addListener();
		return layout;
	}

	private void addListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Re-tapping the selected category does nothing. The scroll target assumes equal
				// row heights: with 80-pixel rows, position 2 scrolls to y = 160.
				if (selectedPosition != position) {
					mScrollView.smoothScrollTo(0, view.getHeight() * position);
					selectedPosition = position;
					index = position;
					handler.sendEmptyMessage(FINISH_DATA);
				}

			}
		});

		listview_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context, GoodsInfoActivity.class);
				// Reads from the group chosen by index. Each good is a map keyed img, name,
				// detailed and xprice.
				String imageUrl = arrayList.get(index).second.get(position)
						.get("img");
				String goodsName = arrayList.get(index).second.get(position)
						.get("name");
				String desc = arrayList.get(index).second.get(position).get(
						"detailed");
				String xprice = arrayList.get(index).second.get(position).get(
						"xprice");
				intent.putExtra("imageUrl", imageUrl);
				intent.putExtra("goodsName", goodsName);
				intent.putExtra("desc", desc);
				intent.putExtra("xprice", xprice);
				startActivity(intent);
			}
		});
	}

	public void preparaData() {
		// 网络请求，按商户ID查询
		HttpUtils httpUtils = new HttpUtils();
		httpUtils
				.send(HttpRequest.HttpMethod.GET,
						"http://" + ip
								+ "/qcqy/FingerLoveServlet?op=queryCommodityByMid&mid=" + mid,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException exception,
									String info) {
								// A failure is only logged, so both lists stay as they were.
								Log.i("tag", "请求失败:" + exception.getMessage());
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String result = responseInfo.result;
								arrayList = GoodsCategoryJsonParse.get(result,
										ip);
								if (arrayList.isEmpty()) return; // a shop without goods leaves both lists empty
								handler.sendEmptyMessage(FINISH_DATA);
							}
						});
	}

	/**
	 * Bound to the looper of the thread that creates the fragment. Each FINISH_DATA replaces both
	 * adapters with new ones rather than updating them.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FINISH_DATA:
				mListAdapter = new CategoryListAdapter(context, arrayList,
						selectedPosition);
				listView.setAdapter(mListAdapter);
				goodsInfoAdapter = new GoodsInfoAdapter(context, arrayList,
						index, 1);
				listview_right.setAdapter(goodsInfoAdapter);
				break;
			}
		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A view can have only one parent, so the cached layout leaves its old container before
		// onCreateView hands it out again.
		ViewGroup parent = (ViewGroup) layout.getParent();
		parent.removeView(layout);
	}

	private void initListView() {
		listView = (ListViewForScrollView) layout
				.findViewById(R.id.listView_category);
		listview_right = (ListView) layout.findViewById(R.id.listview_right);
	}

	@Override
	public void onClick(View v) {
	}
}
