package com.garletix.shopping;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.garletix.shopping.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import qcqy.QcqyServer;

/** Runs each test against a fresh stand-in backend on the port that shopping_config.properties names. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
	protected QcqyServer server;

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
		server.stop();
		LocationClient.position = new BDLocation(34.7537, 113.6650, "河南省", "郑州市", "河南省郑州市二七区解放路");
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

	/** Stores the login of the seeded user test/123456 (vid 1) under the keys that LoginActivity writes. */
	public static void login() {
		Context c = RuntimeEnvironment.getApplication();
		c.getSharedPreferences("Config", Context.MODE_PRIVATE).edit().putBoolean("logined", true).commit();
		c.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("vid", "1").putString("vip_id", "1")
				.putString("name", "test").putString("user", "测试用户").putString("password", "123456").commit();
	}
}
