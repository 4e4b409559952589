/*
 * Covers the home screen and what it opens: the city goods grid, the endless banner with its five
 * dots, the function icons, search, the city picker, and location fixes that set the city. Tests
 * share static state in ShoppingApplication (city_loaction, province) and Constants (coordinates,
 * city name, address), and resetLocation clears the Constants part after each test. The location
 * tests put a fix in LocationClient.position or start GPSLocationService, let the main looper
 * deliver it, then read the stored values and the home title.
 */
package com.garletix.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.toolbox.NetworkImageView;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.garletix.shopping.bean.Goods;
import com.garletix.shopping.service.GPSLocationService;
import com.garletix.shopping.utils.Constants;
import com.garletix.shopping.views.ActivitySearch;
import com.garletix.shopping.views.ClassifyShanghu;
import com.garletix.shopping.views.Distribution;
import com.garletix.shopping.views.FingerMarkCollection;
import com.garletix.shopping.views.GoodsDetailActivity;
import com.garletix.shopping.views.GoodsDetailActivity3;
import com.garletix.shopping.views.GoodsShowActivity;
import com.garletix.shopping.views.MainActivity;
import com.garletix.shopping.views.MakeFriends;
import com.garletix.shopping.views.NationalCity;
import com.garletix.shopping.views.RingWallect;
import com.garletix.shopping.views.SuroundActivity;
import com.garletix.shopping.views.WroldActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import qcqy.QcqyServer;

public class HomeTest extends BackendTest {

	@After
	public void resetLocation() {
		Constants.latitude = Constants.longitude = 0;
		Constants.cityName = Constants.address = null;
	}

	/**
	 * Returns the drawable resource id a view's background was created from, so backgrounds are
	 * compared by R.drawable id.
	 */
	private static int bg(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	@Test
	public void homeShowsCityGoodsAndOpensDetail() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// A normal start opens no alert dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("郑州", ((Button) main.findViewById(R.id.tv_city_title)).getText().toString());
		final GridView gv = (GridView) main.findViewById(R.id.gv_main_pager_show);
		waitFor(() -> gv.getAdapter().getCount() == 3);
		// Row 0 is built straight from the adapter to read its texts and image URL.
		View row = gv.getAdapter().getView(0, null, gv);
		assertEquals("信阳毛尖", text(row, R.id.tv_firstpager_goods_name));
		assertEquals("价格: ￥168", text(row, R.id.tv_firstpager_goods_detail));
		// The image URL ends in the goods' relative img path under /qcqy/.
		assertTrue(((NetworkImageView) row.findViewById(R.id.iv_firstpager_goods)).getImageURL().endsWith("/qcqy/img/g3.png"));
		assertEquals("双肩背包", text(gv.getAdapter().getView(2, null, gv), R.id.tv_firstpager_goods_name));

		gv.performItemClick(row, 0, 0);
		Activity detail = next(main, GoodsDetailActivity3.class);
		assertEquals("信阳毛尖", text(detail, R.id.tv_goods_detail_detail));
		assertEquals("168", text(detail, R.id.tv_xprice));
		assertEquals("218", text(detail, R.id.tv_yprice));
		final ImageView iv = (ImageView) detail.findViewById(R.id.iv);
		// The detail image loads asynchronously.
		waitFor(() -> iv.getDrawable() != null);
	}

	@Test
	public void homeGoodsReplyLackingAFieldEmptiesTheGrid() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		final GridView gv = (GridView) main.findViewById(R.id.gv_main_pager_show);
		waitFor(() -> gv.getCount() == 3);
		// Reflection reaches the server's goods list and removes zan from every item, so the next
		// reply lacks that field.
		Field goods = QcqyServer.class.getDeclaredField("goods");
		goods.setAccessible(true);
		for (Object g : (List<?>) goods.get(server)) {
			((JSONObject) g).remove("zan");
		}
		// Clicking the city title reloads the grid, which must then be empty, not keep the earlier
		// 3 rows.
		main.findViewById(R.id.tv_city_title).performClick();
		waitFor(() -> gv.getAdapter().getCount() == 0);
		assertEquals(0, gv.getCount());
	}

	@Test
	public void bannerTurnsEndlesslyAndMarksItsDot() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpage_lunhua);
		int[] dots = { R.id.dot_0, R.id.dot_1, R.id.dot_2, R.id.dot_3, R.id.dot_4 };
		int start = pager.getCurrentItem();
		// Each 3000 ms of looper time moves one page forward without wrapping (start .. start + 5
		// over six ticks), and only the dot at item % 5 is focused.
		for (int tick = 0; tick <= 5; tick++) {
			int item = pager.getCurrentItem();
			assertEquals(start + tick, item);
			for (int d = 0; d < 5; d++) {
				assertEquals(d == item % 5 ? R.drawable.dot_focused : R.drawable.dot_normal, bg(main.findViewById(dots[d])));
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		}
		// More than 1000 pages remain after the current item, so the banner keeps advancing.
		assertTrue(pager.getAdapter().getCount() > pager.getCurrentItem() + 1000);
		int[] pages = { R.drawable.menu_viewpager_1, R.drawable.menu_viewpager_2, R.drawable.menu_viewpager_3,
				R.drawable.menu_viewpager_4, R.drawable.menu_viewpager_5 };
		// Page images repeat every five: page n uses pages[n % 5].
		View shown = (View) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
		assertEquals(pages[pager.getCurrentItem() % 5], bg(shown));
	}

	@Test
	public void closedHomeLeavesNoReceiverNorBannerRunning() {
		ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class).setup();
		ViewPager pager = (ViewPager) ctl.get().findViewById(R.id.viewpage_lunhua);
		ctl.pause().stop().destroy();
		int item = pager.getCurrentItem();
		// After destroy, 6000 ms (two banner periods) must not move the pager, and no receiver for
		// "com.xiazdong" may stay registered.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
		assertEquals(item, pager.getCurrentItem());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("com.xiazdong")).isEmpty());
	}

	@Test
	public void functionIconsOpenTheirScreens() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		int[] icons = { R.id.iv_func_goods_show, R.id.iv_func_ring_wallect, R.id.iv_func_loan, R.id.iv_func_suround,
				R.id.iv_func_fingerlovelife, R.id.iv_func_hot_spot, R.id.iv_func_world, R.id.iv_func_integra };
		Class<?>[] screens = { GoodsShowActivity.class, RingWallect.class, FingerMarkCollection.class,
				SuroundActivity.class, ClassifyShanghu.class, Distribution.class, WroldActivity.class, MakeFriends.class };
		// Icons and screens pair by index; each screen is built from the intent its icon started
		// and must not finish itself during setup.
		for (int i = 0; i < icons.length; i++) {
			main.findViewById(icons[i]).performClick();
			Intent intent = started(main, screens[i]);
			Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
			assertTrue(screens[i].getName(), !screen.isFinishing());
		}
	}

	@Test
	public void searchListsMatchesAndOpensDetail() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		Button search = (Button) main.findViewById(R.id.bt_search_firstpager);
		// An empty query shows a toast and starts no activity.
		search.performClick();
		assertEquals("搜索内容不能为空!!!", ShadowToast.getTextOfLatestToast());
		assertNull(next(main));
		((EditText) main.findViewById(R.id.et_search_firstpager)).setText("礼盒");
		search.performClick();
		// ActivitySearch is built from the intent home search started, so it receives the query
		// typed there.
		ActivityController<ActivitySearch> sc = Robolectric.buildActivity(ActivitySearch.class, started(main, ActivitySearch.class)).setup();
		ActivitySearch found = sc.get();
		final GridView gv = (GridView) found.findViewById(R.id.gv_search);
		waitFor(() -> gv.getAdapter() != null && gv.getAdapter().getCount() == 3);
		View row = gv.getAdapter().getView(0, null, gv);
		assertEquals("烩面礼盒", text(row, R.id.tv_search_item_goods_name));
		assertEquals("$:79", text(row, R.id.tv_search_item_goods_price));

		((EditText) found.findViewById(R.id.et_search_activity)).setText("手");
		found.findViewById(R.id.bt_search_activity).performClick();
		waitFor(() -> gv.getAdapter().getCount() == 2);
		row = gv.getAdapter().getView(0, null, gv);
		assertEquals("智能手环", text(row, R.id.tv_search_item_goods_name));
		assertEquals("心率监测，来电提醒", text(row, R.id.tv_search_item_goods_detail));

		login();
		gv.performItemClick(row, 0, 0);
		Activity detail = next(found, GoodsDetailActivity.class);
		assertEquals("心率监测，来电提醒", text(detail, R.id.tv_goods_detail_detail));
		assertEquals("现价: ￥149", text(detail, R.id.tv_goods_detail_discount));
		detail.findViewById(R.id.bt_goods_cart_add).performClick();
		waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		// Stopping and restarting the search screen reloads the first query, bringing back 3 rows.
		sc.pause().stop().restart().start().resume();
		waitFor(() -> gv.getAdapter().getCount() == 3);
		gv.performItemClick(gv.getAdapter().getView(0, null, gv), 0, 0);
		// Goods reach GoodsDetailActivity as a Goods under "map" in the "bundle" extra. Its xprice
		// is 59, while the search row showed 79, so the row does not display xprice.
		Goods goods = (Goods) started(found, GoodsDetailActivity.class).getBundleExtra("bundle").get("map");
		assertEquals("烩面礼盒", goods.getCname());
		assertEquals("59", goods.xprice);
	}

	@Test
	public void pickedCityShowsOnHomeWithItsGoods() throws Exception {
		// Drains the main looper first so queued tasks run before the city is set, not after.
		shadowOf(Looper.getMainLooper()).idle();
		ShoppingApplication.city_loaction = "北京";
		ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = ctl.get();
		Button city = (Button) main.findViewById(R.id.tv_city_title);
		assertEquals("北京", city.getText().toString());
		city.performClick();
		// The home screen is stopped while the picker is open and restarted after, which refreshes
		// the title.
		ctl.pause().stop();
		NationalCity picker = next(main, NationalCity.class);
		ListView lv = (ListView) picker.findViewById(R.id.lv);
		int pos = lv.getCount();
		// Scans backwards from the last row until the trimmed name is 郑州; the loop condition does
		// all the work.
		while (!text(lv.getAdapter().getView(--pos, null, lv), R.id.tv).trim().equals("郑州")) {
		}
		// Field a of that row carries its letter heading Z.
		assertEquals("Z", text(lv.getAdapter().getView(pos, null, lv), R.id.a));
		shadowOf(lv).performItemClick(pos);
		assertTrue(picker.isFinishing());
		ctl.restart().start().resume();
		assertEquals("郑州", city.getText().toString());
		final GridView gv = (GridView) main.findViewById(R.id.gv_main_pager_show);
		waitFor(() -> gv.getAdapter().getCount() == 3);
	}

	@Test
	public void cityPickerHeadsWCitiesAndNamesGanzhou() {
		ListView lv = (ListView) Robolectric.setupActivity(NationalCity.class).findViewById(R.id.lv);
		int w = 0, g = 0;
		// Keeps the last index of 吴忠 and of a name ending in 赣州. The W heading sits on the 吴忠 row,
		// the 赣州 row trims to that exact name, and tapping it stores it in city_loaction.
		for (int i = 0; i < lv.getCount(); i++) {
			String city = text(row(lv, i), R.id.tv).trim();
			w = city.equals("吴忠") ? i : w;
			g = city.endsWith("赣州") ? i : g;
		}
		assertEquals("W", text(row(lv, w), R.id.a));
		assertEquals("赣州", text(row(lv, g), R.id.tv).trim());
		shadowOf(lv).performItemClick(g);
		assertEquals("赣州", ShoppingApplication.city_loaction);
	}

	@Test
	public void locationFixSetsProvinceAndCityShownOnHome() throws Exception {
		((ShoppingApplication) RuntimeEnvironment.getApplication()).onCreate();
		assertEquals("郑州", ShoppingApplication.city_loaction);
		ShoppingApplication.province = "";
		ShoppingApplication.city_loaction = "北京";
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("河南", ShoppingApplication.province);
		assertEquals("郑州", ShoppingApplication.city_loaction);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertEquals("郑州", ((Button) main.findViewById(R.id.tv_city_title)).getText().toString());
		// names without 省 / 市 are kept whole
		LocationClient.position = new BDLocation(43.92, 81.32, "新疆维吾尔自治区", "伊犁哈萨克自治州", "新疆维吾尔自治区伊犁哈萨克自治州伊宁市");
		// The fix is stored in LocationClient.position before requestLocation, so this request
		// delivers it.
		ShoppingApplication.mLocationClient.requestLocation();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("新疆维吾尔自治区", ShoppingApplication.province);
		assertEquals("伊犁哈萨克自治州", ShoppingApplication.city_loaction);
	}

	@Test
	public void gpsServiceStoresFixAndReloadsHomeOnce() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		Button city = (Button) main.findViewById(R.id.tv_city_title);
		// Opening ClassifyShanghu starts GPSLocationService; the test creates the service itself
		// from the recorded intent.
		main.findViewById(R.id.iv_func_fingerlovelife).performClick();
		Robolectric.buildActivity(ClassifyShanghu.class, started(main, ClassifyShanghu.class)).setup();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(GPSLocationService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(GPSLocationService.class, service).create();
		// The service's fix fills Constants with coordinates, city name and full address, and the
		// home title switches to the name with its 市 suffix.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(34.7537, Constants.latitude, 1e-9);
		assertEquals(113.6650, Constants.longitude, 1e-9);
		assertEquals("郑州市", Constants.cityName);
		assertEquals("河南省郑州市二七区解放路", Constants.address);
		assertEquals("郑州市", city.getText().toString());
		final GridView gv = (GridView) main.findViewById(R.id.gv_main_pager_show);
		waitFor(() -> gv.getAdapter().getCount() == 3);
		// A second broadcast leaves the title at 郑州市 although city_loaction now says 北京, so home
		// applies the fix only once.
		ShoppingApplication.city_loaction = "北京";
		main.sendBroadcast(new Intent("com.xiazdong"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("郑州市", city.getText().toString());
	}
}
