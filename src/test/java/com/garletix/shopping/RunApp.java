/*
 * A runnable walk-through, not a check. It starts `QcqyServer` on the port taken from
 * `Constants.getIp()`, or uses the backend already on that port if binding fails. It then opens
 * `Guide`, moves to the last page and prints its texts, and presses the guide button. From the
 * intent that press started it builds `MainActivity`, waits until the home grid has items, and
 * prints the visible texts of the home, cart and settings tabs. The server is stopped only if this
 * run started it.
 */
package com.garletix.shopping;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.garletix.shopping.utils.Constants;
import com.garletix.shopping.views.Guide;
import com.garletix.shopping.views.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.BindException;

import qcqy.QcqyServer;

/** Starts the app from Guide in Robolectric and prints its first screens (mvn -q test -Dtest=RunApp). */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	@Test
	public void run() throws Exception {
		String ip = Constants.getIp();
		QcqyServer server = null;
		try {
			// The port is the text after the first ':', so "host:8080" gives 8080.
			server = QcqyServer.start(Integer.parseInt(ip.substring(ip.indexOf(':') + 1)));
		} catch (BindException e) {
			System.out.println("using the backend already running at " + ip);
		}
		Guide guide = Robolectric.setupActivity(Guide.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide);
		System.out.println("== Guide: " + pager.getAdapter().getCount() + " pages");
		// The last page has index count - 1.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		print(guide.getWindow().getDecorView(), "");
		guide.findViewById(R.id.bt_guide).performClick();
		final MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(guide).getNextStartedActivity())
				.setup().get();
		// The home grid fills after a backend reply, so printing waits until it has at least one
		// item.
		BackendTest.waitFor(() -> ((GridView) main.findViewById(R.id.gv_main_pager_show)).getCount() > 0);
		show(main, "home", R.id.ll_firstpager);
		show(main, "cart", R.id.ll_fourthpager);
		show(main, "settings", R.id.ll_fifthpager);
		if (server != null) {
			server.stop();
		}
	}

	private static void show(Activity main, String tab, int button) {
		main.findViewById(button).performClick();
		// Idling lets the tab's fragment change run before the tree is printed.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== MainActivity, " + tab + " tab");
		print(main.getWindow().getDecorView(), "");
	}

	/**
	 * Depth-first print of visible texts. A hidden view is skipped together with its whole
	 * subtree.
	 */
	private static void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(indent + ((TextView) v).getText());
		}
		// Grid cells are built through the adapter with a null `convertView` and printed one level
		// deeper, so every item is shown even if the grid has not laid out its children.
		if (v instanceof GridView) {
			GridView g = (GridView) v;
			for (int i = 0; i < g.getCount(); i++) {
				print(g.getAdapter().getView(i, null, g), indent + "  ");
			}
		} else if (v instanceof ViewGroup) {
			// Other containers are walked child by child at the same indent.
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent);
			}
		}
	}
}
