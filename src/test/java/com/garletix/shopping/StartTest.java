/*
 * Tests the start-up path and the main tabs. On first launch `Guide` starts nothing until its
 * button is pressed; the press starts `MainActivity` and sets "logined" in the "login"
 * preferences. When that flag is already true, `Guide` starts `MainActivity` at once. `tab` names
 * the tab shown inside `main_fragment_group` by which of three tab-specific views is visible.
 */
package com.garletix.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.garletix.shopping.views.Guide;
import com.garletix.shopping.views.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstLaunchShowsGuideThenMain() {
		Guide guide = Robolectric.setupActivity(Guide.class);
		// On a first launch nothing is started until the guide button is pressed.
		assertNull(shadowOf(guide).getNextStartedActivity());
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide);
		View button = guide.findViewById(R.id.bt_guide);
		// Page index 2, the third page, must show the button.
		pager.setCurrentItem(2);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// Pressing the button must save the flag that the later-launch path reads.
		assertTrue(guide.getSharedPreferences("login", Context.MODE_PRIVATE).getBoolean("logined", false));
	}

	@Test
	public void laterLaunchGoesStraightToMain() {
		// The flag is committed before `Guide` is built, so `Guide` sees it during setup.
		RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
				.putBoolean("logined", true).commit();
		Guide guide = Robolectric.setupActivity(Guide.class);
		assertEquals(MainActivity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void mainActivitySwitchesTabs() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// The home tab is the one shown before any click.
		assertEquals("home", tab(main));
		main.findViewById(R.id.ll_fourthpager).performClick();
		assertEquals("cart", tab(main));
		main.findViewById(R.id.ll_fifthpager).performClick();
		assertEquals("settings", tab(main));
	}

	// the tab whose fragment shows in main_fragment_group, told by a view of its own
	private static String tab(MainActivity main) {
		// Idling lets pending fragment changes run before visibility is read.
		shadowOf(Looper.getMainLooper()).idle();
		String shown = "";
		int[] ids = { R.id.gv_main_pager_show, R.id.edit_goods_cart, R.id.geren };
		String[] tabs = { "home", "cart", "settings" };
		for (int i = 0; i < ids.length; i++) {
			// Only views inside `main_fragment_group` are searched. Names are joined, so if two
			// tabs showed at once the result would read "homecart" and fail the equality checks.
			if (main.findViewById(R.id.main_fragment_group).findViewById(ids[i]).isShown()) {
				shown += tabs[i];
			}
		}
		return shown;
	}
}
