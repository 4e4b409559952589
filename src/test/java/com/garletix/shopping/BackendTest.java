package com.garletix.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.garletix.shopping.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.CookieHandler;
import java.net.URL;
import java.util.concurrent.Callable;

import qcqy.QcqyServer;

/** Runs each test against a fresh stand-in backend on the port that shopping_config.properties names. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
	protected QcqyServer server;
	/** The stand-in's fix as every test finds it; a test may change it, stopBackend puts it back. */
	private final BDLocation fix = LocationClient.position;

	@Before
	public void startBackend() throws Exception {
		String ip = Constants.getIp();
		server = QcqyServer.start(Integer.parseInt(ip.substring(ip.indexOf(':') + 1)));
		ShoppingApplication.city_loaction = "郑州";
		// A fresh queue, as in a new process: a reply left undelivered by an earlier test would
		// hold back every later request for the same URL in the static queue.
		ShoppingApplication.mQueue.stop();
		ShoppingApplication.mQueue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
	}

	@After
	public void stopBackend() throws Exception {
		// A reply still on its way must not reach this test's screens while the next one starts.
		ShoppingApplication.mQueue.cancelAll(r -> true);
		CookieHandler.setDefault(null);
		server.stop();
		LocationClient.position = fix;
	}

	/** Replies arrive on background threads and are posted to the paused main looper: idle it until cond holds (30 s at most). */
	public static void waitFor(Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** A GET to the stand-in backend: path is relative to /qcqy/. */
	public static String get(String path) throws Exception {
		try (InputStream in = new URL("http://" + Constants.getIp() + "/qcqy/" + path).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** Volley requests of the app get body as their reply from now on; [0] counts the replies delivered. */
	public static int[] answer(String body) {
		final int[] done = { 0 };
		ShoppingApplication.mQueue.stop();
		ShoppingApplication.mQueue = new RequestQueue(new NoCache(), r -> new NetworkResponse(body.getBytes()));
		ShoppingApplication.mQueue.addRequestFinishedListener(r -> done[0]++);
		ShoppingApplication.mQueue.start();
		return done;
	}

	public static <T extends Activity> T open(Class<T> cls, Intent i) {
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/** The intent that a started last (null if none). */
	public static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** The intent that from started last, which must be for cls. */
	public static Intent started(Activity from, Class<?> cls) {
		Intent i = next(from);
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	/** The activity that from started last, which must be a cls, set up. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		return open(cls, started(from, cls));
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** Row pos of a list or grid, as its adapter makes it. */
	public static View row(AdapterView<?> list, int pos) {
		return list.getAdapter().getView(pos, null, list);
	}

	/** Clicks row pos of a list or grid and runs what the click posted. */
	public static void tap(AdapterView<?> list, int pos) {
		list.performItemClick(row(list, pos), pos, pos);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Stores the login of the seeded user test/123456 (vid 1) under the keys that LoginActivity writes. */
	public static void login() {
		Context c = RuntimeEnvironment.getApplication();
		c.getSharedPreferences("Config", Context.MODE_PRIVATE).edit().putBoolean("logined", true).commit();
		c.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("vid", "1").putString("vip_id", "1")
				.putString("name", "test").putString("user", "测试用户").putString("password", "123456").commit();
	}
}
