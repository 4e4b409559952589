/*
 * Robolectric tests for the address screens: the Addressgl list reached from settings, the Harvest
 * picker used by buy-now, the AddessDialog editor and AddressAdministrationActivity. Addresses are
 * added through the inline form R.id.ll. Tapping a row shows an AlertDialog whose positive button
 * deletes the address and whose negative button opens the editor. Load failures must produce their
 * own toast rather than an empty list. AccountTest.sent() records the request URIs, so the tests
 * can assert that phone numbers never appear in them.
 */
package com.garletix.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garletix.shopping.views.AddessDialog;
import com.garletix.shopping.views.AddressAdministrationActivity;
import com.garletix.shopping.views.Addressgl;
import com.garletix.shopping.views.Harvest;
import com.garletix.shopping.views.MainActivity;
import com.markupartist.android.widget.ActionBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.List;

public class AddressTest extends BackendTest {

	/**
	 * The list is reached through the settings tab, so Addressgl gets the intent that MainActivity
	 * builds. The controller is returned so editAddress can pause and resume the screen.
	 */
	private ActivityController<Addressgl> openFromSettings() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.ll_fifthpager).performClick();
		main.findViewById(R.id.dizhi).performClick();
		return Robolectric.buildActivity(Addressgl.class, started(main, Addressgl.class)).setup();
	}

	private static void type(View root, String... values) {
		// The values must follow this order of ids: name, phone, youbian, addr, addrs. Fewer than
		// five values throws ArrayIndexOutOfBoundsException. Lookups start at root, so they stay
		// inside the form.
		int[] ids = { R.id.name, R.id.phone, R.id.youbian, R.id.addr, R.id.addrs };
		for (int k = 0; k < ids.length; k++) {
			((EditText) root.findViewById(ids[k])).setText(values[k]);
		}
	}

	private static AlertDialog tapRow(ListView lv) {
		// The item click runs synchronously, so the dialog it shows is already the latest.
		shadowOf(lv).performItemClick(0);
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void listAddAndDeleteAddresses() throws Exception {
		login();
		List<URI> sent = AccountTest.sent();
		final Addressgl a = openFromSettings().get();
		// The first load of an empty list must show the empty-list toast.
		waitFor(() -> "还没有添加过".equals(ShadowToast.getTextOfLatestToast()));
		final ListView lv = (ListView) a.findViewById(R.id.lv);
		assertEquals(0, lv.getAdapter().getCount());
		// several adds: each reload must not change the list under a layout pass
		for (int n = 1; n <= 6; n++) {
			final int count = n;
			a.findViewById(R.id.bt).performClick();
			assertEquals(View.VISIBLE, a.findViewById(R.id.ll).getVisibility());
			type(a.findViewById(R.id.ll), "李四", "13800000000", "450000", "郑州市金水区", "花园路" + n + "号");
			a.findViewById(R.id.submit).performClick();
			// Each submit reloads the list, which must grow by exactly one; count is the final
			// copy that the lambda needs.
			waitFor(() -> lv.getAdapter().getCount() == count);
			assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
			assertEquals(View.GONE, a.findViewById(R.id.ll).getVisibility());
		}
		assertEquals("李四", text(row(lv, 0), R.id.name));
		// Row 0 holds 花园路1号, the first address added, so the list keeps insertion order.
		assertEquals("花园路1号", text(row(lv, 0), R.id.detailaddr));
		assertEquals("450000", text(row(lv, 0), R.id.code));
		assertFalse(sent.toString().contains("13800000000"));

		for (int n = 5; n >= 0; n--) {
			final int count = n;
			// Each positive click deletes row 0 and waits until the count drops, from 5 down to 0.
			tapRow(lv).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			waitFor(() -> lv.getAdapter().getCount() == count);
		}
		waitFor(() -> "还没有添加过".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, lv.getAdapter().getCount());
	}

	@Test
	public void loadFailureIsToldNotAnEmptyList() throws Exception {
		login();
		// The server is stopped before the screen opens, so the load fails and must report
		// failure, not the empty-list toast.
		server.stop();
		open(Addressgl.class, new Intent());
		waitFor(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void harvestSendsTheAddressInTheBodyAndTellsALoadFailure() throws Exception {
		login();
		List<URI> sent = AccountTest.sent();
		// Harvest is opened with a "count" extra, as buy-now provides.
		final Harvest h = open(Harvest.class, new Intent().putExtra("count", "1"));
		h.findViewById(R.id.bt).performClick();
		type(h.findViewById(R.id.ll), "李四", "13800000000", "450000", "郑州市金水区", "花园路1号");
		h.findViewById(R.id.submit).performClick();
		waitFor(() -> ((ListView) h.findViewById(R.id.lv)).getAdapter().getCount() == 1);
		assertFalse(sent.toString().contains("13800000000"));
		server.stop();
		open(Harvest.class, new Intent().putExtra("count", "1"));
		waitFor(() -> "查询失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void editAddress() throws Exception {
		login();
		ActivityController<Addressgl> c = openFromSettings();
		final Addressgl a = c.get();
		final ListView lv = (ListView) a.findViewById(R.id.lv);
		a.findViewById(R.id.bt).performClick();
		type(a.findViewById(R.id.ll), "李四", "13800000000", "450000", "郑州市金水区", "花园路1号");
		a.findViewById(R.id.submit).performClick();
		waitFor(() -> lv.getAdapter().getCount() == 1);

		// The negative button starts the editor; idling the looper runs the posted start before
		// next reads it.
		tapRow(lv).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final AddessDialog d = next(a, AddessDialog.class);
		// The recorder is installed after the editor opens, so only the edit requests are checked.
		List<URI> sent = AccountTest.sent();
		// The editor shows the current values as hints.
		assertEquals("李四", ((EditText) d.findViewById(R.id.name)).getHint().toString());
		assertEquals("花园路1号", ((EditText) d.findViewById(R.id.addrs)).getHint().toString());
		type(d.getWindow().getDecorView(), "王五", "13900000000", "450001", "郑州市二七区", "大学路2号");
		d.findViewById(R.id.submit).performClick();
		waitFor(() -> d.isFinishing());
		assertFalse(sent.toString().contains("13900000000"));
		final boolean[] shown = { false };
		// The observer is registered before the reload, so the flag is set only when resume brings
		// the new data. Reading the rows earlier would show the old data.
		lv.getAdapter().registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				shown[0] = true;
			}
		});
		c.pause().resume();
		waitFor(() -> shown[0]);
		assertEquals("王五", text(row(lv, 0), R.id.name));
		assertEquals("大学路2号", text(row(lv, 0), R.id.detailaddr));
		assertEquals("13900000000", text(row(lv, 0), R.id.phone));
	}

	@Test
	public void addressAdministrationOpensWithTitle() {
		AddressAdministrationActivity a = Robolectric.setupActivity(AddressAdministrationActivity.class);
		ActionBar bar = (ActionBar) a.findViewById(R.id.actionbar_base);
		assertEquals(a.getString(R.string.my_text_address_administration),
				((TextView) bar.getChildAt(1)).getText().toString());
		// Child 0 of the action bar must finish the screen.
		bar.getChildAt(0).performClick();
		assertTrue(a.isFinishing());
	}
}
