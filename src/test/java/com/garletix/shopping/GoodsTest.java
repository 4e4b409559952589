/*
 * Exercises the goods screens against the backend with Robolectric: the paged goods grid with
 * pull-to-refresh, sort and category dialogs, the category screen (Distinguish), the promotion,
 * hot spot, classified and finger-love-life lists, the three detail screens and the discussion
 * screen. Helpers build shared starting points: goodsShow opens a loaded grid, distinguishIntent
 * picks a category and promotionDetail opens a detail for goods id 2. drag sends synthetic touches
 * to a pull view or grid. Cart effects are read back from the backend's selectshopping query for
 * user 1 after login, and asynchronous loads are awaited with waitFor.
 */
package com.garletix.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garletix.shopping.bean.Distinguishbean;
import com.garletix.shopping.bean.Goods;
import com.garletix.shopping.views.ClassifyGoodsShow;
import com.garletix.shopping.views.Distinguish;
import com.garletix.shopping.views.FingerLoveLifeActivity;
import com.garletix.shopping.views.GoodsDetailActivity;
import com.garletix.shopping.views.GoodsDetailActivity1;
import com.garletix.shopping.views.GoodsDetailActivity3;
import com.garletix.shopping.views.GoodsDiscuss;
import com.garletix.shopping.views.GoodsShowActivity;
import com.garletix.shopping.views.Harvest;
import com.garletix.shopping.views.HotSpot;
import com.garletix.shopping.views.LoginActivity;
import com.garletix.shopping.views.MainActivity;
import com.garletix.shopping.views.Promotion;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GoodsTest extends BackendTest {

	/**
	 * Sends down at from, then move and up at to, all with one timestamp and x = 10. In these
	 * tests from > to at the end of the content loads more, and from < to at the top refreshes.
	 */
	static void drag(View v, float from, float to) {
		long t = SystemClock.uptimeMillis();
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 1 },
				{ MotionEvent.ACTION_UP, 1 } }) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1] == 0 ? from : to, 0));
		}
	}

	/**
	 * Reaches the grid through the home icon and returns only once the first page of 10 items is
	 * shown, so callers start from a loaded grid.
	 */
	static GoodsShowActivity goodsShow() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.iv_func_goods_show).performClick();
		final GoodsShowActivity show = next(main, GoodsShowActivity.class);
		final AdapterView<?> grid = (AdapterView<?>) show.findViewById(R.id.gv_goods_show);
		waitFor(() -> grid.getCount() == 10);
		return show;
	}

	@Test
	public void goodsShowPagesRefreshesSortsAndOpens() throws Exception {
		GoodsShowActivity show = goodsShow();
		final AdapterView<?> grid = (AdapterView<?>) show.findViewById(R.id.gv_goods_show);
		// The loading dialog is already hidden once the first page arrives.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("现价 :￥29.9", text(row(grid, 0), R.id.tv_item_goods_show_discount));
		assertEquals("原价: ￥39.9", text(row(grid, 0), R.id.tv_item_goods_show_price));
		View pull = show.findViewById(R.id.refresh_view);
		// Child 1 of the pull view is the scrolling content; scrolling it far down puts it at its
		// end, so the upward drag loads the next page.
		View content = ((ViewGroup) pull).getChildAt(1);
		content.scrollTo(0, 100000);
		drag(pull, 300, 100);
		// The second page is appended: 10 + 10 = 20 items.
		waitFor(() -> grid.getCount() == 20);
		assertEquals("加载成功", text(pull, R.id.loadstate_tv));
		// Advances the main looper by one second after load-more before the next gesture.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		content.scrollTo(0, 0);
		// A pull at the top shows the dialog and swaps the 20 items back to the first page of 10.
		drag(pull, 100, 300);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitFor(() -> grid.getCount() == 10);
		assertEquals("刷新成功", text(pull, R.id.state_tv));

		// After choosing gao in the sort dialog, row 0 has current price 499, and tapping it opens
		// GoodsDetailActivity3 for that item.
		show.findViewById(R.id.sort).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gao).performClick();
		assertEquals("现价 :￥499", text(row(grid, 0), R.id.tv_item_goods_show_discount));
		tap(grid, 0);
		GoodsDetailActivity3 detail = next(show, GoodsDetailActivity3.class);
		assertEquals("白鸭绒填充，保暖防风", text(detail, R.id.tv_goods_detail_detail));

		// The fourth category reaches Distinguish with id "4" and its name as string extras.
		Intent dis = distinguishIntent(show);
		assertEquals("4", dis.getStringExtra("id"));
		assertEquals("服装鞋帽", dis.getStringExtra("name"));
	}

	@Test
	public void goodsShowRefreshFailsWhenServerIsDown() throws Exception {
		View pull = goodsShow().findViewById(R.id.refresh_view);
		// With the server stopped after the first page, the refresh must fail and also hide the
		// dialog.
		server.stop();
		drag(pull, 100, 300);
		waitFor(() -> "刷新失败".equals(text(pull, R.id.state_tv)));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Counts live threads named "pool-…", the default names given by Executors' default thread
	 * factory.
	 */
	static long pools() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("pool-")).count();
	}

	@Test
	public void goodsShowStopsItsPagerTimerWhenDestroyed() throws Exception {
		long before = pools();
		Robolectric.buildActivity(GoodsShowActivity.class).setup().destroy();
		// After destroy, the count must fall back to at most what it was before the activity
		// existed, so its timer threads have ended.
		waitFor(() -> pools() <= before);
	}

	// Picks the fourth type in the category dialog of the goods show.
	static Intent distinguishIntent(GoodsShowActivity show) throws Exception {
		// The dialog's ListView appears only once the category names are in, so the click waits
		// for it; the intent that started Distinguish is returned, not a running activity.
		show.findViewById(R.id.classification).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		return started(show, Distinguish.class);
	}

	@Test
	public void distinguishListsSortsPagesAndOpens() throws Exception {
		// Distinguish is built from the real intent of the category dialog, so its id extra drives
		// the grid.
		Distinguish dis = open(Distinguish.class, distinguishIntent(goodsShow()));
		final AdapterView<?> grid = (AdapterView<?>) dis.findViewById(R.id.gvdis);
		// Category 4 holds four goods.
		waitFor(() -> grid.getCount() == 4);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("纯棉T恤", text(row(grid, 0), R.id.tv));
		// gao puts 499 in row 0; di puts 69 first and 499 last of the four.
		dis.findViewById(R.id.gao).performClick();
		assertEquals("现价499", text(row(grid, 0), R.id.Discounta));
		dis.findViewById(R.id.di).performClick();
		assertEquals("现价69", text(row(grid, 0), R.id.Discounta));
		assertEquals("现价499", text(row(grid, 3), R.id.Discounta));
		// Pulling up for more on a category that fits one page shows the no-more toast and leaves
		// 4 items.
		drag(grid, 300, 100);
		waitFor(() -> "没有更多商品".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(4, grid.getCount());
		// After the di sort row 3 is the 499 item, so its detail shows 499.
		tap(grid, 3);
		GoodsDetailActivity3 detail = next(dis, GoodsDetailActivity3.class);
		assertEquals("加厚羽绒服", text(detail, R.id.tv_goods_detail_detail));
		assertEquals("499", text(detail, R.id.tv_xprice));
	}

	@Test
	public void distinguishPageReachesTheGridOnTheMainThread() throws Exception {
		// Only create() runs, so the main looper does not advance and a page fetched in the
		// background cannot be posted yet.
		Distinguish dis = Robolectric.buildActivity(Distinguish.class, new Intent().putExtra("id", "4")).create().get();
		final AdapterView<?> grid = (AdapterView<?>) dis.findViewById(R.id.gvdis);
		Thread.sleep(1000); // the page arrives while the main looper stands still
		// Even while the looper is idle the grid's count must match its adapter's, so the data
		// reaches the adapter on the main thread. Only then does waitFor let the looper deliver
		// the four items.
		assertEquals(grid.getCount(), grid.getAdapter().getCount());
		waitFor(() -> grid.getCount() == 4);
	}

	@Test
	public void classifyGoodsShowEmptiesOnAnEmptyReload() throws Exception {
		ActivityController<ClassifyGoodsShow> c = Robolectric.buildActivity(ClassifyGoodsShow.class,
				new Intent().putExtra("ttype", "1019")).setup();
		final AdapterView<?> list = (AdapterView<?>) c.get().findViewById(R.id.item2_lv_classify);
		// ttype 1019 lists three goods for the default city.
		waitFor(() -> list.getAdapter() != null && list.getCount() == 3);
		// With a new city, resuming reloads; that reload brings no goods, and the list must drop
		// to 0 instead of keeping the old 3 rows.
		ShoppingApplication.city_loaction = "上海";
		c.pause().resume();
		waitFor(() -> list.getAdapter().getCount() == 0);
		assertEquals(0, list.getCount());
	}

	@Test
	public void goodsDetail3CountsAndAddsToCart() throws Exception {
		GoodsShowActivity show = goodsShow();
		tap((AdapterView<?>) show.findViewById(R.id.gv_goods_show), 0);
		Intent intent = started(show, GoodsDetailActivity3.class);
		GoodsDetailActivity3 detail = open(GoodsDetailActivity3.class, intent);
		View v = detail.getWindow().getDecorView();
		assertEquals("29.9", text(v, R.id.tv_xprice));
		assertEquals("39.9", text(v, R.id.tv_yprice));
		// reduce at 1 leaves 1, so the count never drops below one.
		v.findViewById(R.id.reduce).performClick();
		assertEquals("1", text(v, R.id.num));
		((TextView) v.findViewById(R.id.num)).setText(""); // counts as 1
		// After the box is emptied, add, add, reduce gives 2: empty counts as 1, then 1 + 1 + 1 -
		// 1 = 2.
		v.findViewById(R.id.add).performClick();
		v.findViewById(R.id.add).performClick();
		v.findViewById(R.id.reduce).performClick();
		assertEquals("2", text(v, R.id.num));
		// Without login, add-to-cart opens LoginActivity and the cart stays "[]".
		v.findViewById(R.id.bt_goods_cart_add).performClick();
		started(detail, LoginActivity.class);
		assertEquals("[]", get("ShoppingServlet?op=selectshopping&suid=1"));

		login();
		// After login the add finishes the screen, and the row holds commodity 1, count 2 and
		// total 2 × 29.9 = 59.8.
		v.findViewById(R.id.bt_goods_cart_add).performClick();
		waitFor(() -> detail.isFinishing());
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		JSONObject item = new JSONArray(get("ShoppingServlet?op=selectshopping&suid=1")).getJSONObject(0);
		assertEquals("1", item.getString("commodityid"));
		assertEquals("2", item.getString("count"));
		assertEquals(59.8, item.getDouble("totalprice"), 0.001);
	}

	@Test
	public void goodsDetail3AddsOneWhenCountIsEmpty() throws Exception {
		login();
		GoodsShowActivity show = goodsShow();
		tap((AdapterView<?>) show.findViewById(R.id.gv_goods_show), 0);
		GoodsDetailActivity3 detail = next(show, GoodsDetailActivity3.class);
		((TextView) detail.findViewById(R.id.num)).setText("");
		detail.findViewById(R.id.bt_goods_cart_add).performClick();
		waitFor(() -> detail.isFinishing());
		assertEquals("1", new JSONArray(get("ShoppingServlet?op=selectshopping&suid=1")).getJSONObject(0).getString("count"));
	}

	// Promotion lists the 限时促销 goods, switches type and opens GoodsDetailActivity with the tapped Goods.
	static GoodsDetailActivity promotionDetail() throws Exception {
		// Waits for five types and four rows with type 2 shown. Tapping type 0 swaps in a
		// different four, whose row 1 is the goods id 2, price 35 item the callers expect.
		Promotion promo = Robolectric.setupActivity(Promotion.class);
		final AdapterView<?> types = (AdapterView<?>) promo.findViewById(R.id.gv_promotion_title_classify);
		final AdapterView<?> list = (AdapterView<?>) promo.findViewById(R.id.lv_promotion_show);
		waitFor(() -> types.getCount() == 5 && list.getCount() == 4);
		assertEquals("限时促销", text(row(types, 2), R.id.tv_promo_gv_title));
		assertEquals("河南特色烩面，方便速煮", text(row(list, 0), R.id.tv_promotion_goods_detail));
		tap(types, 0);
		waitFor(() -> list.getCount() == 4 && "烟台红富士苹果，脆甜多汁".equals(text(row(list, 0), R.id.tv_promotion_goods_detail)));
		tap(list, 1);
		return next(promo, GoodsDetailActivity.class);
	}

	@Test
	public void goodsDetailLikesCommentsBuysAndAddsToCart() throws Exception {
		final GoodsDetailActivity detail = promotionDetail();
		final View v = detail.getWindow().getDecorView();
		assertEquals("28", text(v, R.id.tv_goods_detail_zan));
		assertEquals("新郑灰枣，肉厚核小", text(v, R.id.tv_goods_detail_detail));
		assertEquals("现价: ￥35", text(v, R.id.tv_goods_detail_discount));
		assertEquals("原价: ￥48.0", text(v, R.id.tv_goods_detail_price));
		// Like raises 28 to 29, hui takes it back to 28, and afterwards the like icon is no longer
		// clickable.
		v.findViewById(R.id.iv_goods_detail_zan).performClick();
		waitFor(() -> "29".equals(text(v, R.id.tv_goods_detail_zan)));
		v.findViewById(R.id.iv_goods_detail_hui).performClick();
		waitFor(() -> "28".equals(text(v, R.id.tv_goods_detail_zan)));
		assertFalse(v.findViewById(R.id.iv_goods_detail_zan).isClickable());

		v.findViewById(R.id.bt_discuss_see).performClick();
		// The discussion screen receives the goods id 2 as cid.
		assertEquals(2, next(detail).getIntExtra("cid", -1));
		TextView num = (TextView) v.findViewById(R.id.et_detail_goods_num);
		// The emptied box counts as 1, so one add gives the count 2 passed to Harvest.
		num.setText(""); // counts as the current 1
		v.findViewById(R.id.bt_detail_goods_add).performClick();
		// Paying without login goes to LoginActivity first; after login the same press starts
		// Harvest.
		v.findViewById(R.id.bt_goods_cart_pay).performClick();
		started(detail, LoginActivity.class);
		login(); // as LoginActivity does, while this screen stays open
		v.findViewById(R.id.bt_goods_cart_pay).performClick();
		Intent buy = started(detail, Harvest.class);
		assertEquals("35|2|新郑大枣|2", buy.getStringExtra("xprice") + "|" + buy.getStringExtra("commodityid") + "|"
				+ buy.getStringExtra("cname") + "|" + buy.getStringExtra("count"));
		// The cart total is current price times typed count: 35 × 3 = 105.0.
		num.setText("3");
		v.findViewById(R.id.bt_goods_cart_add).performClick();
		waitFor(() -> detail.isFinishing());
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		JSONObject item = new JSONArray(get("ShoppingServlet?op=selectshopping&suid=1")).getJSONObject(0);
		assertEquals("2|3|105.0", item.getString("commodityid") + "|" + item.getString("count") + "|"
				+ item.getString("totalprice"));
	}

	@Test
	public void discussListsAndPostsComments() throws Exception {
		GoodsDetailActivity detail = promotionDetail();
		detail.findViewById(R.id.bt_discuss_see).performClick();
		GoodsDiscuss dis = next(detail, GoodsDiscuss.class);
		final AdapterView<?> list = (AdapterView<?>) dis.findViewById(R.id.lv_discuss_goods_detail);
		((TextView) dis.findViewById(R.id.et_discuss_commit_content)).setText("很甜 好吃");
		// Without login the comment is refused; after login the same typed text is posted and
		// listed with the "用户名:" prefix.
		dis.findViewById(R.id.bt_discuss_commit).performClick();
		assertEquals("请先登录...", ShadowToast.getTextOfLatestToast());
		login();
		dis.findViewById(R.id.bt_discuss_commit).performClick();
		waitFor(() -> list.getAdapter() != null && list.getCount() == 1);
		assertEquals("评论成功!!!", ShadowToast.getTextOfLatestToast());
		assertEquals("很甜 好吃", text(row(list, 0), R.id.tv_discuss_goods_content));
		assertEquals("用户名:test", text(row(list, 0), R.id.tv_discuss_goods_username));
	}

	@Test
	public void hotSpotListsByTypeAndOpensDetail() throws Exception {
		HotSpot hot = Robolectric.setupActivity(HotSpot.class);
		final AdapterView<?> types = (AdapterView<?>) hot.findViewById(R.id.gv_hot_spot_title_classify);
		final AdapterView<?> list = (AdapterView<?>) hot.findViewById(R.id.lv_hot_spot_show);
		// The first load shows five types and four goods; tapping type 3 swaps the list, and row 1
		// opens its detail.
		waitFor(() -> types.getAdapter() != null && types.getCount() == 5 && list.getCount() == 4);
		assertEquals("手工牛轧糖", ((Goods) list.getItemAtPosition(2)).getCname());
		tap(types, 3);
		waitFor(() -> list.getCount() == 4 && "精梳纯棉，透气舒适".equals(text(row(list, 0), R.id.tv_hot_spot_goods_detail)));
		tap(list, 1);
		GoodsDetailActivity detail = next(hot, GoodsDetailActivity.class);
		assertEquals("轻便减震，四季可穿", text(detail, R.id.tv_goods_detail_detail));
	}

	@Test
	public void classifyGoodsShowListsTypeAndOpensDetail() throws Exception {
		ClassifyGoodsShow cls = Robolectric.buildActivity(ClassifyGoodsShow.class,
				new Intent().putExtra("ttype", "1019")).setup().get();
		final AdapterView<?> list = (AdapterView<?>) cls.findViewById(R.id.item2_lv_classify);
		// Row 2 of type 1019 has current price 159.
		waitFor(() -> list.getAdapter() != null && list.getCount() == 3);
		assertEquals("明前信阳毛尖，清香回甘", text(row(list, 0), R.id.tv_item_goods_show_detail));
		tap(list, 2);
		GoodsDetailActivity detail = next(cls, GoodsDetailActivity.class);
		assertEquals("现价: ￥159", text(detail, R.id.tv_goods_detail_discount));
	}

	@Test
	public void fingerLoveLifeOpensGoodsDetail() throws Exception {
		FingerLoveLifeActivity life = Robolectric.setupActivity(FingerLoveLifeActivity.class);
		final AdapterView<?> grid = (AdapterView<?>) life.findViewById(R.id.gv_finger_love_life);
		waitFor(() -> grid.getAdapter() != null && grid.getCount() == 10);
		// Row 1 is the goods id 2 item from the promotion path; the grid shows its price as 35.0
		// while the detail shows 35.
		assertEquals("价格:35.0", text(row(grid, 1), R.id.tv_item_finger_love_life_price));
		tap(grid, 1);
		GoodsDetailActivity detail = next(life, GoodsDetailActivity.class);
		View v = detail.getWindow().getDecorView();
		assertEquals("新郑灰枣，肉厚核小", text(v, R.id.tv_goods_detail_detail));
		assertEquals("现价: ￥35", text(v, R.id.tv_goods_detail_discount));
		assertEquals("28", text(v, R.id.tv_goods_detail_zan));
	}

	@Test
	public void goodsDetail1OpensAndAddsToCart() throws Exception {
		// GoodsDetailActivity1 reads a Distinguishbean stored under "map" inside the "bundle"
		// extra; only id, prices and image are set here.
		Distinguishbean bean = new Distinguishbean();
		bean.id = "3";
		bean.xprice = "168";
		bean.yprice = "218";
		bean.img = "img/g3.png";
		Bundle bundle = new Bundle();
		bundle.putSerializable("map", bean);
		GoodsDetailActivity1 detail = Robolectric.buildActivity(GoodsDetailActivity1.class,
				new Intent().putExtra("bundle", bundle)).setup().get();
		final AdapterView<?> like = (AdapterView<?>) detail.findViewById(R.id.gv_goods_detail_like);
		assertEquals("原价: ￥218", text(detail, R.id.tv_goods_detail_price));
		// Three recommended goods load into the like grid.
		waitFor(() -> like.getAdapter() != null && like.getCount() == 3);
		assertEquals("信阳毛尖", text(row(like, 0), R.id.tv_item_goods_detail_like));
		login();
		((TextView) detail.findViewById(R.id.et_detail_goods_num)).setText(""); // counts as the current 1
		detail.findViewById(R.id.bt_detail_goods_add).performClick();
		detail.findViewById(R.id.bt_goods_cart_add).performClick();
		waitFor(() -> detail.isFinishing());
		JSONObject item = new JSONArray(get("ShoppingServlet?op=selectshopping&suid=1")).getJSONObject(0);
		assertEquals("2|336.0", item.getString("count") + "|" + item.getString("totalprice"));
	}
}
