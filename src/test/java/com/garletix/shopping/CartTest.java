/*
 * Robolectric tests for the cart tab of MainActivity, order confirmation, the buy-now flow and the
 * payment screens. openCart seeds cart rows for user 1 through the backend before MainActivity is
 * built, so the first load of the cart tab sees them. Totals are read from pay_money_count, and
 * rows are taken as laid-out children so clicks reach the displayed checkboxes. Two Robolectric
 * shadows, enabled per test through @Config, replace PayTask and WXAPIFactory so payment can run
 * without the real services.
 */
package com.garletix.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.garletix.shopping.bean.Goods;
import com.garletix.shopping.utils.Constants;
import com.garletix.shopping.views.Addressgl;
import com.garletix.shopping.views.DeterMineOrderActivity;
import com.garletix.shopping.views.GoodsDetailActivity;
import com.garletix.shopping.views.Harvest;
import com.garletix.shopping.views.LoginActivity;
import com.garletix.shopping.views.MainActivity;
import com.garletix.shopping.views.PayActivity;
import com.garletix.shopping.views.PaySuccess;
import com.garletix.shopping.views.Paygenre;
import com.garletix.shopping.views.WXPaynewBiz;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class CartTest extends BackendTest {

	@Implements(PayTask.class)
	public static class PaidPayTask {
		/**
		 * pay returns a result string with resultStatus 9000. paidAlipayOpensSuccessThenMain
		 * expects this to produce the success toast.
		 */
		@Implementation
		public String pay(String orderInfo, boolean showLoading) {
			return "resultStatus={9000};memo={};result={}";
		}
	}

	// records what the app hands to WeChat; sendReq still answers unpaid
	@Implements(WXAPIFactory.class)
	public static class RecordingWx {
		/**
		 * calls is static, so entries would carry over from earlier tests; each test that uses it
		 * clears it first.
		 */
		static List<String> calls = new ArrayList<String>();

		@Implementation
		public static IWXAPI createWXAPI(android.content.Context context, String appId) {
			return new IWXAPI() {
				public boolean registerApp(String id) {
					calls.add("register " + id);
					return true;
				}

				public boolean sendReq(PayReq req) {
					calls.add("pay " + req.prepayId);
					// Returning false reports that the request was not sent, so no payment
					// completes.
					return false;
				}
			};
		}
	}

	/**
	 * The controller is kept so totalIsResetOnReloadAndDelete can pause and resume the activity to
	 * reload the cart.
	 */
	private ActivityController<MainActivity> cart;

	/**
	 * rows come in triples: commodity id, count and total price. For example "2","2","70.0" adds
	 * two of commodity 2 for 70.0. A length that is not a multiple of 3 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private MainActivity openCart(String... rows) throws Exception {
		login();
		for (int i = 0; i < rows.length; i += 3) {
			get("ShoppingServlet?op=addShopping&userid=1&commodityid=" + rows[i] + "&count=" + rows[i + 1]
					+ "&totalprice=" + rows[i + 2] + "&size=&color=");
		}
		// The activity is built only after the rows exist, so its first load includes them.
		cart = Robolectric.buildActivity(MainActivity.class).setup();
		final MainActivity main = cart.get();
		main.findViewById(R.id.ll_fourthpager).performClick();
		final int n = rows.length / 3;
		// The test waits for both the adapter count and the laid-out child count, because row
		// reads children with getChildAt.
		waitFor(() -> list(main).getAdapter().getCount() == n && list(main).getChildCount() == n);
		return main;
	}

	// the rows have an R.id.iv too
	private static View emptyPicture(MainActivity main) {
		// The picture is found by its position in the list's parent, since an id lookup could
		// match a row's R.id.iv.
		return ((ViewGroup) list(main).getParent()).getChildAt(1);
	}

	private static ListView list(MainActivity main) {
		return (ListView) main.findViewById(R.id.lv_goods_cart_show);
	}

	private static String total(MainActivity main) {
		return text(main, R.id.pay_money_count);
	}

	private static View row(MainActivity main, int i) {
		// Unlike BackendTest.row, this returns the laid-out view, so a click changes the state
		// that the total is computed from.
		return list(main).getChildAt(i);
	}

	@Test
	public void cartListsRowsAndTotalsCheckedRows() throws Exception {
		// Seeded rows: 2 of commodity 2 for 70.0 and 1 of commodity 4 for 59.0.
		MainActivity main = openCart("2", "2", "70.0", "4", "1", "59.0");
		assertEquals("¥70.0", text(row(main, 0), R.id.jiage));
		assertEquals("2", text(row(main, 0), R.id.buy_count));
		final ImageView image = (ImageView) row(main, 0).findViewById(R.id.iv);
		// Row images load asynchronously, so the test waits for the drawable.
		waitFor(() -> image.getDrawable() != null);
		assertEquals(View.GONE, emptyPicture(main).getVisibility());
		row(main, 1).findViewById(R.id.checkBox1).performClick();
		// Checking only row 1 gives 59.0. Select-all then gives 70.0 + 59.0 = 129.0, and
		// unchecking it gives 0.0.
		assertEquals("合计：¥59.0", total(main));
		CheckBox all = (CheckBox) main.findViewById(R.id.cb_fourth_all);
		all.performClick();
		assertEquals("合计：¥129.0", total(main));
		all.performClick();
		assertEquals("合计：¥0.0", total(main));
	}

	@Test
	public void emptyCartShowsPicture() throws Exception {
		final MainActivity main = openCart();
		waitFor(() -> emptyPicture(main).getVisibility() == View.VISIBLE);
	}

	@Test
	public void totalIsResetOnReloadAndDelete() throws Exception {
		final MainActivity main = openCart("2", "2", "70.0", "4", "1", "59.0");
		row(main, 0).findViewById(R.id.checkBox1).performClick();
		// Pausing and resuming reloads the cart, which must clear the checks and the total.
		cart.pause().resume();
		waitFor(() -> !((CheckBox) row(main, 0).findViewById(R.id.checkBox1)).isChecked());
		assertEquals("合计：¥0.0", total(main));
		row(main, 0).findViewById(R.id.checkBox1).performClick();
		assertEquals("合计：¥70.0", total(main));
		main.findViewById(R.id.edit_goods_cart).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.bt_fourth_delete).getVisibility());
		main.findViewById(R.id.bt_fourth_delete).performClick();
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, list(main).getAdapter().getCount());
		assertEquals("合计：¥0.0", total(main));
		// The backend query confirms that only one row with state 0 remains for user 1.
		assertEquals(1, new org.json.JSONArray(get("ShoppingServlet?op=selectshopping&suid=1&state=0")).length());
		row(main, 0).findViewById(R.id.checkBox1).performClick();
		main.findViewById(R.id.bt_fourth_delete).performClick();
		waitFor(() -> emptyPicture(main).getVisibility() == View.VISIBLE); // the last row deleted, no reload
	}

	@Test
	public void tabSwitchClearsSelectAll() throws Exception {
		MainActivity main = openCart("2", "2", "70.0");
		CheckBox all = (CheckBox) main.findViewById(R.id.cb_fourth_all);
		all.performClick();
		assertEquals("合计：¥70.0", total(main));
		// Switching tabs must uncheck select-all, and returning to the cart shows a total of 0.0.
		main.findViewById(R.id.ll_firstpager).performClick();
		assertTrue(!all.isChecked());
		main.findViewById(R.id.ll_fourthpager).performClick();
		assertEquals("合计：¥0.0", total(main));
	}

	@Test
	public void settleOpensOrderThenPay() throws Exception {
		MainActivity main = openCart("2", "2", "70.0", "4", "1", "59.0");
		// Only row 1 (59.0) is checked, so the order screen lists just that row.
		row(main, 1).findViewById(R.id.checkBox1).performClick();
		main.findViewById(R.id.bt_givemoney).performClick();
		DeterMineOrderActivity order = next(main, DeterMineOrderActivity.class);
		ListView lv = (ListView) order.findViewById(R.id.listview);
		assertEquals(1, lv.getAdapter().getCount());
		View r = lv.getAdapter().getView(0, null, lv);
		assertEquals("¥59.0", text(r, R.id.price_show));
		assertEquals("烩面礼盒", text(r, R.id.goods_name));
		final ImageView image = (ImageView) r.findViewById(R.id.imageview);
		waitFor(() -> image.getDrawable() != null);
		// The address row must open Addressgl, and the order button must open PayActivity.
		order.findViewById(R.id.rl_receive_address).performClick();
		next(order, Addressgl.class);
		order.findViewById(R.id.btn_detemine_order).performClick();
		next(order, PayActivity.class);
	}

	@Test
	public void buyNowAddsAddressAndOpensPay() throws Exception {
		login();
		// The goods travel as a Serializable under "map" inside the "bundle" extra.
		Goods g = new Goods();
		g.setCid(2);
		g.setCname("新郑大枣");
		g.xprice = "35";
		android.os.Bundle b = new android.os.Bundle();
		b.putSerializable("map", g);
		GoodsDetailActivity detail = Robolectric
				.buildActivity(GoodsDetailActivity.class, new Intent().putExtra("bundle", b)).setup().get();
		detail.findViewById(R.id.bt_goods_cart_pay).performClick();
		final Harvest h = next(detail, Harvest.class);
		waitFor(() -> "还没有添加过".equals(ShadowToast.getTextOfLatestToast()));
		final ListView lv = (ListView) h.findViewById(R.id.lv);
		for (int n = 1; n <= 3; n++) { // each reload must not change the list under a layout pass
			final int count = n;
			h.findViewById(R.id.bt).performClick();
			View form = h.findViewById(R.id.ll); // the rows have an R.id.name too
			assertEquals(View.VISIBLE, form.getVisibility());
			((EditText) form.findViewById(R.id.name)).setText("李四");
			((EditText) form.findViewById(R.id.phone)).setText("13900000000");
			((EditText) form.findViewById(R.id.youbian)).setText("450000");
			((EditText) form.findViewById(R.id.addr)).setText("郑州市");
			((EditText) form.findViewById(R.id.addrs)).setText("花园路2号");
			h.findViewById(R.id.submit).performClick();
			// The wait uses the child count, because the text checks below read laid-out children.
			waitFor(() -> lv.getChildCount() == count);
			assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		}
		assertEquals("李四", text(lv.getChildAt(0), R.id.name));
		assertEquals("郑州市", text(lv.getChildAt(0), R.id.Adr));
		// Tapping row 0 must start PayActivity with the price and commodity id of the goods, count
		// 1 and the consignee id expected for the first address.
		shadowOf(lv).performItemClick(0);
		Intent pay = started(h, PayActivity.class);
		assertEquals("35", pay.getStringExtra("xprice"));
		assertEquals("2", pay.getStringExtra("commodityid"));
		assertEquals("1", pay.getStringExtra("count"));
		assertEquals("1001", pay.getStringExtra("consigneeid"));
	}

	@Test
	@Config(shadows = RecordingWx.class)
	public void payIsRefusedByBothServices() throws Exception {
		// Alipay is not shadowed in this test, so its attempt ends with the failure toast. The
		// WeChat request is only recorded, and no activity may start.
		RecordingWx.calls.clear();
		PayActivity pay = Robolectric.setupActivity(PayActivity.class);
		pay.findViewById(R.id.rl_alipay).performClick();
		waitFor(() -> "支付宝支付失败".equals(ShadowToast.getTextOfLatestToast()));
		pay.findViewById(R.id.rl_weixinpay).performClick();
		waitFor(() -> RecordingWx.calls.contains("pay wx1458113708337162"));
		assertNull(next(pay));
	}

	@Test
	@Config(shadows = PaidPayTask.class)
	public void paidAlipayOpensSuccessThenMain() throws Exception {
		final PayActivity pay = Robolectric.setupActivity(PayActivity.class);
		pay.findViewById(R.id.rl_alipay).performClick();
		// peekNextStartedActivity leaves the intent queued, so next can still read it afterwards.
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		assertEquals("支付宝支付成功", ShadowToast.getTextOfLatestToast());
		PaySuccess success = next(pay, PaySuccess.class);
		success.findViewById(R.id.success).performClick();
		started(success, MainActivity.class);
	}

	@Test
	@Config(shadows = RecordingWx.class)
	public void appRegisterRegistersWithWeChat() throws Exception {
		RecordingWx.calls.clear();
		Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
		// The refresh broadcast must make the app's receiver register APP_ID with WeChat.
		RuntimeEnvironment.getApplication().sendBroadcast(refresh);
		waitFor(() -> RecordingWx.calls.contains("register " + com.garletix.shopping.pay.util.Constants.APP_ID));
	}

	@Test
	public void paygenreAsksLoginThenOpensPay() throws Exception {
		Paygenre p = Robolectric.setupActivity(Paygenre.class);
		// Without a stored login, the pay button opens LoginActivity. After login(), an empty
		// consignee gives a toast and no start. Once the fields are filled, it opens PayActivity.
		p.findViewById(R.id.bt_goods_pay).performClick();
		next(p, LoginActivity.class);
		login();
		p.findViewById(R.id.bt_goods_pay).performClick();
		assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
		assertNull(next(p));
		((EditText) p.findViewById(R.id.et_get_goods_location)).setText("李四");
		((EditText) p.findViewById(R.id.et_goods_tel)).setText("13900000000");
		((EditText) p.findViewById(R.id.et_getaddress)).setText("花园路2号");
		p.findViewById(R.id.bt_goods_pay).performClick();
		next(p, PayActivity.class);
		// The WXPaynewBiz content view must hold exactly one child.
		ViewGroup wx = (ViewGroup) Robolectric.setupActivity(WXPaynewBiz.class).findViewById(android.R.id.content);
		assertEquals(1, wx.getChildCount());
	}
}
