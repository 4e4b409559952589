/*
 * Robolectric tests for the category, shop-list, shop, goods, delivery, wallet, keypad, booking
 * and points screens, run against the backend that `BackendTest` serves. `home` returns the intent
 * a main-screen icon starts, and the test then opens that screen with `open`. `loaded` waits until
 * a list shows an exact number of rows. `shop` chains `ClassifyShanghu2`, a row tap and
 * `ClassifyShanghu4`, then waits for the goods list. State is shared through the static
 * `Constants`: the shop page's go button writes the target coordinates there, and the distance
 * shown depends on the fix the location service leaves there. The booking tests log in first, then
 * check through a `ShoppingServlet` query that the booked goods were stored.
 */
package com.garletix.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garletix.shopping.service.GPSLocationService;
import com.garletix.shopping.utils.Constants;
import com.garletix.shopping.utils.SerializableMap;
import com.garletix.shopping.views.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

public class MerchantTest extends BackendTest {

	/**
	 * A fresh `MainActivity` is set up on each call. Only the intent its icon started is returned,
	 * and callers pass it to `open`.
	 */
	private static Intent home(int icon) {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(icon).performClick();
		return next(main);
	}

	/**
	 * The wait requires the exact count and not just a non-null adapter. An adapter that is set
	 * early and filled later therefore does not end the wait, and a wrong count never ends it.
	 */
	private static AdapterView<?> loaded(Activity a, int id, final int count) throws Exception {
		final AdapterView<?> list = (AdapterView<?>) a.findViewById(id);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	/** The shop page that ClassifyShanghu2 opens for row `row` of item `second`, once its goods list is set. */
	private static ClassifyShanghu4 shop(int second, int shops, int row, int goods) throws Exception {
		ClassifyShanghu2 list = open(ClassifyShanghu2.class, new Intent().putExtra("id", second));
		// `shops` is the number of rows the shop list must reach before row `row` is tapped.
		tap(loaded(list, R.id.lv_classify_shanghu_2, shops), row);
		ClassifyShanghu4 shop = next(list, ClassifyShanghu4.class);
		// `goods` is the number of rows the goods list must reach; the shop page is returned only
		// after that.
		loaded(shop, R.id.listview, goods);
		return shop;
	}

	@Test
	public void categoriesListGroupsAndOpenShopsOfAnItem() throws Exception {
		ClassifyShanghu c = open(ClassifyShanghu.class, home(R.id.iv_func_fingerlovelife));
		// Four groups on the left and two items on the right for the first group.
		AdapterView<?> groups = loaded(c, R.id.lv_left, 4), items = loaded(c, R.id.lv_right, 2);
		assertEquals("美食", text(row(groups, 0), R.id.tv_item_classify_center));
		assertEquals("特色小吃", text(row(items, 0), R.id.tv_classifY_shanghu_2));
		// Tapping group 1 must refill the right list with that group's items.
		tap(groups, 1);
		assertEquals("服饰鞋包", text(row(items, 0), R.id.tv_classifY_shanghu_2));
		tap(items, 1);
		// Item 1 of group 1 must open the shop list with id 4.
		assertEquals(4, started(c, ClassifyShanghu2.class).getIntExtra("id", 0));
		// Opening the categories screen must also start `GPSLocationService`.
		Intent service = shadowOf(c).getNextStartedService();
		assertEquals(GPSLocationService.class.getName(), service.getComponent().getClassName());
		// With no active network, a freshly opened categories screen must start no service.
		shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertNull(shadowOf(open(ClassifyShanghu.class, new Intent())).getNextStartedService());
	}

	@Test
	public void categoryScreensOpenOnAReplyWithoutGroups() throws Exception {
		for (Class<? extends Activity> c : new Class[] { ClassifyShanghu.class, NailLifeActivity.class }) {
			// `answer` is given the body "{}", and the test waits until the first cell of the
			// array it returns reaches 1. The screen must then open on that reply without
			// throwing, although the reply has no groups.
			int[] done = answer("{}");
			open(c, new Intent());
			waitFor(() -> done[0] == 1);
		}
	}

	@Test
	public void shopsOfAnItemOpenTheShopPage() throws Exception {
		ClassifyShanghu2 list = open(ClassifyShanghu2.class, new Intent().putExtra("id", 3));
		AdapterView<?> shops = loaded(list, R.id.lv_classify_shanghu_2, 3);
		// Row 1 of the three shops for id 3 is checked field by field.
		View r = row(shops, 1);
		assertEquals("优品百货", text(r, R.id.shanghu_name));
		assertEquals("0371-65550146", text(r, R.id.shanghu_telephone));
		assertEquals("郑州市管城区紫荆山路20号", text(r, R.id.shanghu_space_site));
		tap(shops, 1);
		// The shop page receives the row as a serialized `HashMap` under "map", with string values
		// such as its id and hours.
		HashMap<?, ?> map = (HashMap<?, ?>) started(list, ClassifyShanghu4.class).getSerializableExtra("map");
		assertEquals("100146", map.get("id"));
		assertEquals("08:00-22:00", map.get("business_hours"));
	}

	@Test
	public void shopPageShowsThisShopAndItsGoods() throws Exception {
		Robolectric.buildService(GPSLocationService.class).create();
		// Waits for a fix in `Constants`, since the distance "907m" below is measured from it.
		waitFor(() -> Constants.latitude != 0);
		ClassifyShanghu4 shop = shop(3, 3, 0, 3);
		assertEquals("潮流服饰店", text(shop, R.id.tv_shop_name));
		assertEquals("全场 8.5 折", text(shop, R.id.tv_discount));
		assertEquals("10:00-22:00", text(shop, R.id.business_time));
		assertEquals("郑州市二七区德化街12号", text(shop, R.id.dizhi));
		assertEquals("907m", text(shop, R.id.juli));
		// The shop banner must have four pages for this shop.
		assertEquals(4, ((ViewPager) shop.findViewById(R.id.viewpager)).getAdapter().getCount());
		AdapterView<?> goods = (AdapterView<?>) shop.findViewById(R.id.listview);
		assertEquals("纯棉T恤", text(row(goods, 0), R.id.tv_goodsname));
		// Tapping goods row 1 must pass that row's name to `GoodsInfoActivity`.
		tap(goods, 1);
		Intent info = started(shop, GoodsInfoActivity.class);
		assertEquals("休闲运动鞋", info.getStringExtra("goodsName"));
		shop.findViewById(R.id.go).performClick();
		Intent route = started(shop, MapRoutePlanActivity.class);
		assertEquals("郑州市二七区德化街12号", route.getStringExtra("shanghuPosition"));
		// The go button must also store the shop's coordinates in `Constants`, to within 1e-9.
		assertEquals(34.7466, Constants.goLatitude, 1e-9);
		assertEquals(113.6601, Constants.goLongitude, 1e-9);
		shop.findViewById(R.id.more_goods_category).performClick();
		// More-goods must receive the shop id as a string extra.
		assertEquals("100144", started(shop, MoreGoodsCategory.class).getStringExtra("id"));
	}

	@Test
	public void shopWithoutPositionOrHoursOpens() throws Exception {
		shop(3, 3, 0, 3);
		// Shop list 8 has one shop with one goods row. This shop has no position or hours: its
		// distance reads "未知距离", the hours view is gone and the banner has two pages.
		ClassifyShanghu4 nail = shop(8, 1, 0, 1);
		assertEquals("丽人美甲", text(nail, R.id.tv_shop_name));
		assertEquals("未知距离", text(nail, R.id.juli));
		assertEquals(View.GONE, nail.findViewById(R.id.business_time).getVisibility());
		assertEquals(2, ((ViewPager) nail.findViewById(R.id.viewpager)).getAdapter().getCount());
		nail.findViewById(R.id.go).performClick();
		assertEquals("郑州市惠济区天河路15号", started(nail, MapRoutePlanActivity.class).getStringExtra("shanghuPosition"));
		// After go, the target latitude must be zero for a shop without a position.
		assertEquals(0, Constants.goLatitude, 0);
		nail.findViewById(R.id.more_goods_category).performClick();
		MoreGoodsCategory more = next(nail, MoreGoodsCategory.class);
		// Both lists on the more-goods screen must reach one row each.
		loaded(more, R.id.listview_right, 1);
		loaded(more, R.id.listView_category, 1);
	}

	@Test
	public void shopWithoutGoodsOpens() throws Exception {
		ClassifyShanghu2 list = open(ClassifyShanghu2.class, new Intent().putExtra("id", 8));
		tap(loaded(list, R.id.lv_classify_shanghu_2, 1), 0);
		Intent i = started(list, ClassifyShanghu4.class);
		((HashMap<String, Object>) i.getSerializableExtra("map")).put("id", "0");
		ClassifyShanghu4 shop = open(ClassifyShanghu4.class, i);
		shop.findViewById(R.id.more_goods_category).performClick();
		next(shop, MoreGoodsCategory.class);
		shop(3, 3, 0, 3); // loads after the replies for the shop without goods
	}

	@Test
	public void moreGoodsListsThisShopsCategoriesAndOpensAGoods() throws Exception {
		// Row 1 of shop list 3 is a shop with one goods row.
		ClassifyShanghu4 shop = shop(3, 3, 1, 1);
		shop.findViewById(R.id.more_goods_category).performClick();
		MoreGoodsCategory more = next(shop, MoreGoodsCategory.class);
		// Two categories; the first one shown lists one goods row, and tapping category 1 must
		// refill the list with two.
		AdapterView<?> cats = loaded(more, R.id.listView_category, 2);
		AdapterView<?> goods = loaded(more, R.id.listview_right, 1);
		assertEquals("精品好货", text(row(cats, 1), R.id.tv_category_list));
		tap(cats, 1);
		goods = loaded(more, R.id.listview_right, 2);
		assertEquals("双肩背包", text(row(goods, 1), R.id.tv_goodsname));
		tap(goods, 1);
		GoodsInfoActivity info = next(more, GoodsInfoActivity.class);
		assertEquals("双肩背包", text(info, R.id.goods_name));
		assertEquals("防水面料，多层收纳", text(info, R.id.goods_desc));
		// The price view is checked as written, label and value together.
		assertEquals("¥ ：159", text(info, R.id.goods_price));
	}

	@Test
	public void deliveryOptionsOpenExpressage() {
		Distribution d = open(Distribution.class, home(R.id.iv_func_hot_spot));
		// Each of the four delivery options must start `Expressage`.
		for (int id : new int[] { R.id.driver, R.id.logister, R.id.saller, R.id.normal }) {
			d.findViewById(id).performClick();
			started(d, Expressage.class);
		}
		Expressage e = open(Expressage.class, new Intent());
		// The title is read as the second child of `actionbar_base`.
		assertEquals("配送方式", ((TextView) ((ViewGroup) e.findViewById(R.id.actionbar_base)).getChildAt(1)).getText());
		// Back must finish the delivery screen.
		d.findViewById(R.id.iv_back).performClick();
		assertTrue(d.isFinishing());
	}

	@Test
	public void worldTilesOpenTheirScreens() {
		WroldActivity w = open(WroldActivity.class, home(R.id.iv_func_world));
		int[] ids = { R.id.refers_to_the_bit, R.id.refers_to_raise_the_point, R.id.to_borrow_some, R.id.fare, R.id.game,
				R.id.hotel_reservation, R.id.flight_reservation };
		// The five finance and game tiles all start `Expressage`; the last two open the hotel and
		// flight pages.
		Class<?>[] to = { Expressage.class, Expressage.class, Expressage.class, Expressage.class, Expressage.class,
				Hotel.class, PlaneBooking.class };
		for (int i = 0; i < ids.length; i++) {
			w.findViewById(ids[i]).performClick();
			started(w, to[i]);
		}
		w.findViewById(R.id.iv_back).performClick();
		assertTrue(w.isFinishing());
	}

	@Test
	public void walletTilesShowAndReact() {
		RingWallect r = open(RingWallect.class, home(R.id.iv_func_ring_wallect));
		AdapterView<?> ring = (AdapterView<?>) r.findViewById(R.id.gridview_ring_wallect);
		AdapterView<?> third = (AdapterView<?>) r.findViewById(R.id.gridview_third_part_service);
		// The wallet grid holds nine tiles.
		assertEquals(9, ring.getAdapter().getCount());
		assertEquals("众筹", text(row(third, 5), R.id.textview));
		tap(ring, 0);
		assertEquals("转账", ShadowToast.getTextOfLatestToast());
		tap(third, 1);
		assertEquals("车票预订", ShadowToast.getTextOfLatestToast());
		// Three taps with only two toasts counted means the third tap shows no toast.
		tap(third, 2);
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void collectionKeypadTypesAndEdits() {
		FingerMarkCollection f = open(FingerMarkCollection.class, home(R.id.iv_func_loan));
		AdapterView<?> keys = (AdapterView<?>) f.findViewById(R.id.gridview_number_btn);
		AdapterView<?> edit = (AdapterView<?>) f.findViewById(R.id.gridview_function_btn);
		// Six key taps must build the text "100.7".
		for (int k : new int[] { 9, 8, 10, 11, 11, 2 }) {
			tap(keys, k);
		}
		assertEquals("100.7", text(f, R.id.tv_content_view));
		// Edit key 0 removes the last character, turning "100.7" into "100.", and edit key 1
		// clears the text.
		tap(edit, 0);
		assertEquals("100.", text(f, R.id.tv_content_view));
		tap(edit, 1);
		assertEquals("", text(f, R.id.tv_content_view));
	}

	@Test
	public void merchantGoodsCanBeBooked() throws Exception {
		Commercial c = open(Commercial.class, new Intent());
		// The merchant list holds seven merchants, and the first merchant's goods list holds five
		// rows.
		tap(loaded(c, R.id.shanghu_listview, 7), 0);
		ActivitySHGoods goods = next(c, ActivitySHGoods.class);
		assertEquals("中原特产商行", text(goods, R.id.tv_shop_name));
		tap(loaded(goods, R.id.lv_shanghu_goods, 5), 0);
		Intent book = started(goods, GoodsDetailsLogo.class);
		((SerializableMap) book.getBundleExtra("bundle").get("map")).getMap().put("size", "均码 S&M");
		open(GoodsDetailsLogo.class, book).findViewById(R.id.bt_navigation_goods_cart_book).performClick();
		// Booking before `login()` must be refused with a toast.
		assertEquals("请先登录...", ShadowToast.getTextOfLatestToast());
		login();
		GoodsDetailsLogo detail = open(GoodsDetailsLogo.class, book);
		detail.findViewById(R.id.bt_navigation_goods_cart_book).performClick();
		// After login the booking is sent in the background, so the test waits for the success
		// toast.
		waitFor(() -> "预订商品成功!!!".equals(ShadowToast.getTextOfLatestToast()));
		// The stored orders returned by the backend must include both the goods name and the
		// chosen size.
		assertTrue(get("ShoppingServlet?op=selectshopping&suid=1").contains("红富士苹果"));
		assertTrue(get("ShoppingServlet?op=selectshopping&suid=1").contains("均码 S&M"));
	}

	@Test
	public void bannersStopWhenTheirScreenCloses() throws Exception {
		ClassifyShanghu2 list = open(ClassifyShanghu2.class, new Intent().putExtra("id", 3));
		tap(loaded(list, R.id.lv_classify_shanghu_2, 3), 0);
		Intent shop = started(list, ClassifyShanghu4.class);
		Class<? extends Activity>[] screens = new Class[] { ClassifyShanghu3.class, Commercial.class,
				FingerLoveLifeActivity.class, MerchantSpaceActivity.class, ClassifyShanghu4.class };
		int[] pagers = { R.id.viewpage_lunhua3, R.id.shanghu_viewpager, R.id.viewpager_finger_lovelife,
				R.id.shanghu_viewpager, R.id.viewpager };
		ViewPager[] shown = new ViewPager[5];
		for (int k = 0; k < 5; k++) {
			// Each screen is set up and destroyed at once. Only the fifth, `ClassifyShanghu4`,
			// needs the shop intent; the others take an empty one.
			shown[k] = (ViewPager) Robolectric.buildActivity(screens[k], k < 4 ? new Intent() : shop).setup().destroy()
					.get().findViewById(pagers[k]);
		}
		// The real-time sleep and the two idle seconds of looper time together must pass a banner
		// turn. Every pager must still be at item 0, so no banner moved after its screen closed.
		Thread.sleep(2500); // past the first turn of the timers that run on real time
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		for (ViewPager p : shown) {
			assertEquals(0, p.getCurrentItem());
		}
	}

	@Test
	public void unjoinedScreensOpen() throws Exception {
		ClassifyShanghu3 c3 = open(ClassifyShanghu3.class, new Intent());
		((ViewPager) c3.findViewById(R.id.viewpage_lunhua3)).setCurrentItem(5); // the endless banner's sixth page
		// The customer-service row must start an intent whose data is the tel: URI.
		c3.findViewById(R.id.layout_call_customer_service_phone).performClick();
		assertEquals("tel:400-000-0000", next(c3).getDataString());
		login();
		// Writes "jifen" into the "user" preferences after login; the points screen must show that
		// value and the user's name.
		RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("jifen", "100").commit();
		IntegrationActivity points = open(IntegrationActivity.class, new Intent());
		assertEquals("100", text(points, R.id.tv_integra_num));
		assertEquals("测试用户", text(points, R.id.tv_integration_myname));
		points.findViewById(R.id.tv_integra_exchange).performClick();
		assertEquals("暂无兑换活动", ShadowToast.getTextOfLatestToast());
		// These screens are opened only to check that they start without throwing.
		for (Class<? extends Activity> c : new Class[] { GetIntegration.class, IntegraExercise.class,
				FingerLoveLoan.class, LoanActivity.class }) {
			open(c, new Intent());
		}
	}

	@Test
	public void otherVersionCopiesOpen() throws Exception {
		NailLifeActivity life = open(NailLifeActivity.class, new Intent());
		// Follows the same steps as the category flow: a choice list, then a shop page whose
		// discount and goods list are checked.
		tap(loaded(life, R.id.lv_right, 2), 0);
		NailLifeChoiceActivity choice = next(life, NailLifeChoiceActivity.class);
		tap(loaded(choice, R.id.lv_classify_shanghu_2, 2), 0);
		ClassifyShanghu4 shop = next(choice, ClassifyShanghu4.class);
		assertEquals("全场 9 折", text(shop, R.id.tv_discount));
		loaded(shop, R.id.listview, 2);
		// Follows the same steps as the merchant booking test, ending in
		// `MerchantSpaceReserveActivity`.
		MerchantSpaceActivity space = open(MerchantSpaceActivity.class, new Intent());
		tap(loaded(space, R.id.shanghu_listview, 7), 0);
		MerchantSpaceExhibitionActivity goods = next(space, MerchantSpaceExhibitionActivity.class);
		assertEquals("中原特产商行", text(goods, R.id.tv_shop_name));
		tap(loaded(goods, R.id.lv_shanghu_goods, 5), 0);
		Intent book = started(goods, MerchantSpaceReserveActivity.class);
		((SerializableMap) book.getBundleExtra("bundle").get("map")).getMap().put("size", "均码 S&M");
		login();
		open(MerchantSpaceReserveActivity.class, book).findViewById(R.id.bt_navigation_goods_cart_book).performClick();
		// Waits for any toast without checking its text; the stored order is checked next.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(get("ShoppingServlet?op=selectshopping&suid=1").contains("均码 S&M"));
		open(NailDistributionActivity.class, new Intent());
		open(NailTiDiActivity.class, new Intent());
	}
}
