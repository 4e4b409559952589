/*
 * Robolectric tests for the route-planning and navigation screens, the shop-location map and a few
 * web-page screens. Before each test, `shopChosen` clears the current position in the static
 * `Constants` and sets the target coordinates. `openRoutePlan` then creates `GPSLocationService`
 * and launches `MapRoutePlanActivity` with the target extras. It keeps the activity's controller
 * in the static `plan` so later lifecycle steps act on the same screen. `shown` waits until the
 * container holds the wanted fragment class. `row` flattens one list row into a pipe-joined string
 * that is compared with expected text. `navigate` goes on from a tapped row into `MapNavigation`
 * and checks its steps and the overlays on its map.
 */
package com.garletix.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.garletix.shopping.fragment.DrivingFragment;
import com.garletix.shopping.fragment.TransitFragment;
import com.garletix.shopping.fragment.WalkFragment;
import com.garletix.shopping.service.GPSLocationService;
import com.garletix.shopping.utils.Constants;
import com.garletix.shopping.views.Hotel;
import com.garletix.shopping.views.MainActivity;
import com.garletix.shopping.views.MapNavigation;
import com.garletix.shopping.views.MapRoutePlanActivity;
import com.garletix.shopping.views.PathPlanActivity;
import com.garletix.shopping.views.PlaneBooking;
import com.garletix.shopping.views.ShanghuLocationActivity;
import com.garletix.shopping.views.SortActivity;
import com.garletix.shopping.views.SuroundActivity;
import com.garletix.shopping.views.TrainTicketBooking;
import com.garletix.shopping.views.WroldActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The unqualified helpers used here, such as `waitFor`, `text`, `next`, `started` and `open`, are
 * not declared in this class and so come from `BackendTest`.
 */
public class MapTest extends BackendTest {
	/**
	 * Destination address sent as the `shanghuPosition` extra; the route screen must show it back
	 * in `tv_destination`.
	 */
	static final String SHOP = "郑州市中原区建设路66号";
	/**
	 * Static so that tests can drive `recreate`, `pause` or `restart` on the activity last opened
	 * by `openRoutePlan`; each call to `openRoutePlan` replaces it.
	 */
	static ActivityController<MapRoutePlanActivity> plan;

	@Before
	public void shopChosen() {
		// `Constants` fields are static and outlive a single test, so they are zeroed here to keep
		// a position left by an earlier test from leaking in.
		Constants.latitude = 0;
		Constants.longitude = 0;
		// shop 100145, stored as ClassifyShanghu4 stores it
		Constants.goLatitude = 34.7580;
		// `navigate` compares the end marker's longitude with this value, so the marker must land
		// exactly on the target.
		Constants.goLongitude = 113.6250;
	}

	// GPSLocationService takes the fix; then the intent ClassifyShanghu4 starts from "到这里去"
	static MapRoutePlanActivity openRoutePlan() throws Exception {
		// The service is created before the activity is built, and the main looper is idled so
		// that work the service posted runs first.
		Robolectric.buildService(GPSLocationService.class).create();
		shadowOf(Looper.getMainLooper()).idle();
		// The extras repeat the target constants and add `SHOP`, so the activity receives its
		// destination through the intent as well as through `Constants`.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MapRoutePlanActivity.class).putExtra("goLatitude",
				Constants.goLatitude).putExtra("goLongitude", Constants.goLongitude).putExtra("shanghuPosition", SHOP);
		// `setup()` takes the activity through create, start, resume and visible; the assignment
		// stores the controller in `plan` and the expression returns the activity.
		return (plan = Robolectric.buildActivity(MapRoutePlanActivity.class, i).setup()).get();
	}

	static Fragment shown(MapRoutePlanActivity a, Class<? extends Fragment> cls) throws Exception {
		// This checks the class rather than just non-null, so a fragment left in the container
		// from the previous way of travel does not end the wait early.
		waitFor(() -> cls.isInstance(a.getSupportFragmentManager().findFragmentById(R.id.map_famleLayout)));
		return a.getSupportFragmentManager().findFragmentById(R.id.map_famleLayout);
	}

	/**
	 * The walking distance is added only when `tv_walk_distance` is visible, so a transit row
	 * gives four fields, for example " 南北线 东西线|16分钟|4.1km|步行154米", and drive or walk rows give
	 * three.
	 */
	static String row(Fragment f, int i) {
		ListView lv = (ListView) f.getView().findViewById(R.id.listview);
		// Passing a null `convertView` makes the adapter build a fresh row view, so the text is
		// read whether or not the `ListView` has laid that row out.
		View v = lv.getAdapter().getView(i, null, lv);
		return text(v, R.id.tv_transit_route) + "|" + text(v, R.id.tv_time) + "|" + text(v, R.id.tv_distance)
				+ (v.findViewById(R.id.tv_walk_distance).getVisibility() == View.VISIBLE ? "|" + text(v, R.id.tv_walk_distance) : "");
	}

	@Test
	public void routePlanShowsBusCarAndWalkRoutes() throws Exception {
		MapRoutePlanActivity a = openRoutePlan();
		assertEquals(SHOP, text(a, R.id.tv_destination));
		Fragment bus = shown(a, TransitFragment.class);
		// The bus list must hold exactly two routes before each row is checked.
		assertEquals(2, ((ListView) bus.getView().findViewById(R.id.listview)).getAdapter().getCount());
		assertEquals(" 南北线 东西线|16分钟|4.1km|步行154米", row(bus, 0));
		assertEquals(" 东西线 南北线|20分钟|4.1km|步行478米", row(bus, 1));
		// Clicking the drive icon must swap the container to `DrivingFragment`; `shown` waits for
		// that swap.
		a.findViewById(R.id.iv_drive).performClick();
		assertEquals("途径： 东西向道路 |8分钟|4.1km", row(shown(a, DrivingFragment.class), 0));
		a.findViewById(R.id.iv_walk).performClick();
		assertEquals("途径： 南北向道路 东西向道路 |57分钟|4.1km", row(shown(a, WalkFragment.class), 0));
		// Coming back to bus must show the same second route as before, so the transit result is
		// still available after the other ways were shown.
		a.findViewById(R.id.iv_bus).performClick();
		assertEquals(" 东西线 南北线|20分钟|4.1km|步行478米", row(shown(a, TransitFragment.class), 1));
	}

	@Test
	public void routePlanIsRebuiltWhenRecreated() throws Exception {
		openRoutePlan();
		// For each of the three ways, the icon is clicked and the looper idled before the activity
		// is recreated. The rebuilt screen is expected to open on the transit list every time,
		// whatever way was chosen before.
		for (int way : new int[] { R.id.iv_bus, R.id.iv_drive, R.id.iv_walk }) {
			plan.get().findViewById(way).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(" 南北线 东西线|16分钟|4.1km|步行154米", row(shown(plan.recreate().get(), TransitFragment.class), 0));
		}
	}

	@Test
	public void routeFoundWhileAwayShowsOnReturn() throws Exception {
		openRoutePlan();
		// `saveInstanceState` is called between pause and stop, in the order the framework uses.
		// Idling while the activity is stopped lets a pending search finish while the screen is
		// away.
		plan.pause().saveInstanceState(new Bundle()).stop();
		shadowOf(Looper.getMainLooper()).idle();
		// The controller is brought back through restart, start and resume before the result is
		// read, so the route found while stopped must appear on return.
		assertEquals(" 南北线 东西线|16分钟|4.1km|步行154米", row(shown(plan.restart().start().resume().get(), TransitFragment.class), 0));
		plan.get().findViewById(R.id.iv_walk).performClick();
		// A walk click followed straight away by destroy and an idle; the test passes only if
		// nothing throws from work still running after destroy.
		plan.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void routePlanWithoutFixSaysSo() throws Exception {
		// Clearing `LocationClient.position` leaves the screen without a fix. The activity must
		// toast the failure, and a later drive click must leave the container empty.
		LocationClient.position = null;
		MapRoutePlanActivity a = openRoutePlan();
		assertEquals("定位失败，不能获取公交信息", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.iv_drive).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(a.getSupportFragmentManager().findFragmentById(R.id.map_famleLayout));
	}

	// taps a route row, opens MapNavigation from the started intent and waits for its route on the map
	static void navigate(MapRoutePlanActivity a, Class<? extends Fragment> cls, int pos, Class<?> overlay, String info,
			String... steps) throws Exception {
		((ListView) shown(a, cls).getView().findViewById(R.id.listview)).performItemClick(null, pos, 0);
		// `next` builds the `MapNavigation` activity from the intent the row click started.
		MapNavigation n = next(a, MapNavigation.class);
		assertEquals(info, text(n, R.id.tv_transit_info));
		ListView lv = (ListView) n.findViewById(R.id.listview);
		// The step list must hold exactly as many rows as steps given, and each row must match its
		// step in order.
		assertEquals(steps.length, lv.getAdapter().getCount());
		for (int i = 0; i < steps.length; i++) {
			assertEquals(steps[i], text(row(lv, i), R.id.route_step_info));
		}
		BaiduMap map = ((MapView) n.findViewById(R.id.map_navi)).getMap();
		waitFor(() -> !map.overlays.isEmpty());
		// The map must hold two more overlays than there are steps, with the end marker last. For
		// the three transit steps this gives five overlays, with the marker at index 4.
		assertEquals(steps.length + 2, map.overlays.size());
		Marker end = map.overlays.get(steps.length + 1);
		assertEquals("终点", end.getTitle());
		// Only the longitude is compared, with a tolerance of 1e-9, against the target set in
		// `shopChosen`.
		assertEquals(Constants.goLongitude, end.getPosition().longitude, 1e-9);
		// The marker click listener must be an instance of the overlay class for the chosen way,
		// which ties the route type to what was drawn.
		assertTrue(overlay.isInstance(map.markerClickListener));
	}

	@Test
	public void navigationShowsStepsAndDrawsRoute() throws Exception {
		MapRoutePlanActivity a = openRoutePlan();
		// Second transit route: two rides and a final walk, which must match the 478 m walk shown
		// in that route's row.
		navigate(a, TransitFragment.class, 1, TransitRouteOverlay.class, " 东西线 南北线", "乘坐东西线,经过7站,在换乘站下车", "乘坐南北线,经过0站,下车", "步行478米,到达终点");
		a.findViewById(R.id.iv_drive).performClick();
		navigate(a, DrivingFragment.class, 0, DrivingRouteOverlay.class, "途径： 东西向道路 ", "从起点向正北方向出发,行驶478米,左转进入东西向道路",
				"沿东西向道路行驶3.7公里,到达终点");
		a.findViewById(R.id.iv_walk).performClick();
		navigate(a, WalkFragment.class, 0, WalkingRouteOverlay.class, "途径： 南北向道路 东西向道路 ", "从起点向北出发,沿南北向道路走478米", "左转,沿东西向道路走3.7公里,到达终点");
	}

	@Test
	public void navigationWithoutRouteSaysSo() throws Exception {
		// Takeway values 1 and 3 are the ones `ShanghuLocationActivity` sends for its bus and
		// walking rows. Each is opened with an empty step list and must show the not-found toast.
		for (int way : new int[] { 1, 3 }) {
			open(MapNavigation.class, new Intent().putExtra("takeway", way).putStringArrayListExtra("stepInfoList", new ArrayList<String>()));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void shopLocationShowsMarkerAndOpensRoutePlan() throws Exception {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ShanghuLocationActivity.class).putExtra("shanghuPosition", SHOP);
		ShanghuLocationActivity s = Robolectric.buildActivity(ShanghuLocationActivity.class, start).setup().get();
		BaiduMap map = ((MapView) s.findViewById(R.id.bmapView)).getMap();
		// The shop map must carry exactly one marker, placed at the target latitude.
		assertEquals(1, map.overlays.size());
		Marker shop = map.overlays.get(0);
		assertEquals(Constants.goLatitude, shop.getPosition().latitude, 1e-9);
		// The listener is called directly with the marker, as a tap would call it, and it must
		// show the title view.
		map.markerClickListener.onMarkerClick(shop);
		assertEquals("我要去的位置", text(s, R.id.title));
		assertTrue(s.findViewById(R.id.title).isShown());
		int[] rows = { R.id.ll_take_bus, R.id.ll_take_car, R.id.ll_walking };
		Intent next = null;
		// Each row must start `MapRoutePlanActivity` with takeway `i + 1`. `next` keeps the last
		// intent, from the walking row, for the activity built below.
		for (int i = 0; i < rows.length; i++) {
			s.findViewById(rows[i]).performClick();
			next = started(s, MapRoutePlanActivity.class);
			assertEquals(i + 1, next.getIntExtra("takeway", 0));
		}
		// The service is created first, as in `openRoutePlan`, so the route screen has a fix.
		Robolectric.buildService(GPSLocationService.class).create();
		MapRoutePlanActivity a = Robolectric.buildActivity(MapRoutePlanActivity.class, next).setup().get();
		assertEquals(SHOP, text(a, R.id.tv_destination));
		// opens on the way of travel picked (walk); bus is searched when pressed
		assertTrue(a.findViewById(R.id.iv_walk).isSelected() && !a.findViewById(R.id.iv_bus).isSelected());
		assertEquals("途径： 南北向道路 东西向道路 |57分钟|4.1km", row(shown(a, WalkFragment.class), 0));
		a.findViewById(R.id.iv_bus).performClick();
		assertEquals(" 南北线 东西线|16分钟|4.1km|步行154米", row(shown(a, TransitFragment.class), 0));
	}

	@Test
	public void pathPlanAndSortOpen() {
		PathPlanActivity p = Robolectric.buildActivity(PathPlanActivity.class).setup().get();
		// Only checks that each screen builds and is shown.
		assertTrue(p.findViewById(R.id.map_famleLayout).isShown());
		assertTrue(Robolectric.buildActivity(SortActivity.class).setup().get().getWindow().getDecorView().isShown());
	}

	/**
	 * Opens the screen that the view `id` on `from` starts and returns it as `cls`.
	 */
	static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
		// Loops until `next(from)` returns null, emptying the intents queued before the click, so
		// the intent read after the click is the one the click started.
		while (next(from) != null) {
		}
		from.findViewById(id).performClick();
		return next(from, cls);
	}

	static String loaded(Activity a, int id) {
		// Reads the last URL the shadow `WebView` recorded as loaded, without any network access.
		return shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
	}

	@Test
	public void webPagesLoadTheirSites() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("http://map.baidu.com", loaded(open(main, R.id.iv_func_suround, SuroundActivity.class), R.id.wv_suround));
		// The world screen is kept so that two of its tiles, hotel and flight, can each be opened
		// from it in turn.
		Activity world = open(main, R.id.iv_func_world, WroldActivity.class);
		assertEquals("http://hotel.elong.com/", loaded(open(world, R.id.hotel_reservation, Hotel.class), R.id.wv_hotel));
		assertEquals("http://flights.ctrip.com/", loaded(open(world, R.id.flight_reservation, PlaneBooking.class), R.id.wv_plane));
		// Built directly, since no click here leads to it.
		TrainTicketBooking t = Robolectric.buildActivity(TrainTicketBooking.class).setup().get();
		assertEquals("http://trains.ctrip.com/###", loaded(t, R.id.wv_train_ticket_booking));
	}
}
