/*
 * Robolectric tests for the account screens: registration, login, the settings rows, profile
 * editing, password change, feedback and the system login screen, each run against the backend
 * that BackendTest starts for every test. The static helpers type into fields, click views,
 * compare the latest toast and read the "Config" and "user" SharedPreferences that the activities
 * write. account() asks the backend directly what it now holds. sent() records the URI of every
 * HTTP request, so a test can assert that no password or phone number travelled in a URL. Replies
 * arrive asynchronously and are awaited with waitFor, which idles the main looper until a
 * condition holds.
 */
package com.garletix.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garletix.shopping.views.Addressgl;
import com.garletix.shopping.views.LoginActivity;
import com.garletix.shopping.views.MainActivity;
import com.garletix.shopping.views.MakeFriends;
import com.garletix.shopping.views.PasswordUpdate;
import com.garletix.shopping.views.PersonSetting;
import com.garletix.shopping.views.RegisterActivity;
import com.garletix.shopping.views.SendOpinion;
import com.garletix.shopping.views.SysLoginActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.CookieHandler;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AccountTest extends BackendTest {

	/**
	 * Unchecked, so it can leave Activity.finish() and pass through the click handler up to the
	 * catch block of the logout test.
	 */
	static class ExitReached extends RuntimeException {
	}

	/**
	 * The cast fails with ClassCastException if id names a view that is not an EditText.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		// performClick runs the listener synchronously on the test thread. Any network reply it
		// triggers still has to be awaited with waitFor.
		a.findViewById(id).performClick();
	}

	static boolean toast(String t) {
		// Only the latest toast counts, so an older toast with the same text gives false. When no
		// toast has been shown the latest is null, and the comparison gives false.
		return t.equals(ShadowToast.getTextOfLatestToast());
	}

	static SharedPreferences prefs(String name) {
		// This is the same named preferences file the app opens, so reads see what the activities
		// committed.
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	static void signIn(LoginActivity a, String name, String pwd) throws Exception {
		type(a, R.id.et_username, name);
		type(a, R.id.et_password, pwd);
		click(a, R.id.bt_login_login);
		// The login screen finishes only after a successful reply. A refused login leaves it open,
		// and waitFor fails after 30 s.
		waitFor(a::isFinishing);
	}

	/** Opens the settings tab of MainActivity and clicks a row; returns the tab's host. */
	static MainActivity settings(int row) {
		// A fresh MainActivity is built on every call. The started intent stays queued on main for
		// next(main) to read.
		MainActivity main = open(MainActivity.class, new Intent());
		click(main, R.id.ll_fifthpager);
		click(main, row);
		return main;
	}

	/** The account as the backend now holds it (null if name/password do not log in). */
	static JSONObject account(String name, String pwd) throws Exception {
		// Only the name is URL-encoded, because it may hold non-ASCII text. optJSONObject(0) gives
		// null for an empty array, which is how a refused login shows; the password test relies on
		// this.
		return new JSONArray(get("VipUserServlet?op=login&name=" + URLEncoder.encode(name, "UTF-8") + "&password=" + pwd))
				.optJSONObject(0);
	}

	/** The URIs of the HTTP requests sent from now on, as their cookie look-ups see them. */
	static List<URI> sent() {
		// The list is synchronized because Volley's network threads add to it while the test
		// thread reads it through toString.
		final List<URI> l = Collections.synchronizedList(new ArrayList<URI>());
		// HttpURLConnection asks the default CookieHandler for every request it sends and passes
		// the full URI, query string included. Recording in get() therefore captures the request
		// parameters. The empty map adds no cookies.
		CookieHandler.setDefault(new CookieHandler() {
			public Map<String, List<String>> get(URI u, Map<String, List<String>> h) {
				l.add(u);
				return Collections.emptyMap();
			}

			// Response cookies are dropped, so no session is kept between requests.
			public void put(URI u, Map<String, List<String>> h) {
			}
		});
		return l;
	}

	@Test
	public void registerRefusesTakenNameThenOpensLogin() throws Exception {
		// The recorder is installed before any screen opens, so every request this test makes is
		// captured.
		List<URI> sent = sent();
		LoginActivity login = open(LoginActivity.class, new Intent());
		click(login, R.id.bt_login_register);
		RegisterActivity reg = open(RegisterActivity.class, next(login));
		// "test" is the name of the seeded user, so this registration must be refused.
		type(reg, R.id.et_regi_username, "test");
		type(reg, R.id.et_regi_password, "pw1234");
		type(reg, R.id.et_regi_password_2, "pw1234");
		type(reg, R.id.et_regi_email, "lisi@example.com");
		type(reg, R.id.et_regi_phone, "13800000003");
		click(reg, R.id.bt_register);
		waitFor(() -> toast("注册失败用户名或已存在"));
		// The screen stays open on failure, so the name can be corrected and the other fields keep
		// their text.
		assertFalse(reg.isFinishing());

		type(reg, R.id.et_regi_username, "李四");
		click(reg, R.id.bt_register);
		waitFor(reg::isFinishing);
		assertTrue(toast("注册成功"));
		// Signing in with the new account stores its phone in "user", which shows that the
		// registered phone reached the backend.
		signIn(open(LoginActivity.class, next(reg)), "李四", "pw1234");
		assertEquals("13800000003", prefs("user").getString("phone", null));

		RegisterActivity again = open(RegisterActivity.class, new Intent());
		// The bt_unRegister button must start MainActivity and finish the register screen.
		click(again, R.id.bt_unRegister);
		started(again, MainActivity.class);
		assertTrue(again.isFinishing());
		// The list's toString joins every recorded URI, so one contains check covers all requests.
		assertFalse(sent.toString().contains("pw1234"));
	}

	@Test
	public void loginChecksFieldsAndStoresTheUser() throws Exception {
		List<URI> sent = sent();
		LoginActivity a = open(LoginActivity.class, new Intent());
		// With both fields empty, the account field gets the toast and an animation; a non-null
		// getAnimation shows that one was set.
		click(a, R.id.bt_login_login);
		assertTrue(toast("请输入帐号"));
		assertNotNull(a.findViewById(R.id.et_username).getAnimation());
		type(a, R.id.et_username, "test");
		click(a, R.id.bt_login_login);
		assertTrue(toast("请输入密码"));
		assertNotNull(a.findViewById(R.id.et_password).getAnimation());
		type(a, R.id.et_password, "bad");
		click(a, R.id.bt_login_login);
		waitFor(() -> toast("登录失败,账号或密码错误"));
		assertFalse(a.isFinishing());
		// The default is false, so a missing key also passes; the refused login must not have
		// stored the flag.
		assertFalse(prefs("Config").getBoolean("logined", false));

		// signIn reuses screen a and overwrites the text left in both fields.
		signIn(a, "test", "123456");
		assertTrue(prefs("Config").getBoolean("logined", false));
		SharedPreferences u = prefs("user");
		// Each pair is a key and its expected value. The key doubles as the assertion message, so
		// a failure names the field.
		String[][] stored = { { "vip_id", "1" }, { "vid", "1" }, { "name", "test" }, { "user", "测试用户" },
				{ "phone", "13800000001" }, { "email", "test@example.com" }, { "address", "郑州市金水区花园路1号" },
				{ "jifen", "100" } };
		for (String[] kv : stored) {
			assertEquals(kv[0], kv[1], u.getString(kv[0], null));
		}
		assertNull(u.getString("password", null));
		assertFalse(sent.toString().contains("123456"));
		// ShadowLog captures android.util.Log output, so this check covers the app's logging as
		// well as the URLs.
		assertFalse(ShadowLog.getLogs().toString().contains("123456"));

		// The back key must return to MainActivity carrying the same "bottom" extra. The default
		// of 0 makes a missing extra fail the check.
		LoginActivity b = open(LoginActivity.class, new Intent().putExtra("bottom", 2));
		b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent back = started(b, MainActivity.class);
		assertEquals(2, back.getIntExtra("bottom", 0));
	}

	@Test
	public void settingsRowsOpenScreensAndLogoutEndsTheApp() {
		// login() only writes the preferences and sends no request.
		login();
		MainActivity main = settings(R.id.geren);
		// PersonSetting is kept open so the test can check later that logout finished it too.
		Activity person = open(PersonSetting.class, next(main));
		// There are four rows but only three screens. The last row starts nothing, so next returns
		// null. next consumes each intent, so every row sees only its own.
		int[] rows = { R.id.yijian, R.id.mima, R.id.dizhi, R.id.gengxin };
		Class<?>[] screens = { SendOpinion.class, PasswordUpdate.class, Addressgl.class };
		for (int i = 0; i < rows.length; i++) {
			click(main, rows[i]);
			Intent started = next(main);
			if (i < screens.length) {
				assertEquals(screens[i].getName(), started.getComponent().getClassName());
			} else {
				assertNull(started);
			}
		}
		// stands last in the list, so exit() has finished the others when it reaches System.exit
		ShoppingApplication.activitys.add(new Activity() {
			@Override
			public void finish() {
				throw new ExitReached();
			}
		});
		try {
			// The logout click runs synchronously. If it returns normally, exit never reached the
			// throwing entry and the test fails.
			click(main, R.id.bt);
			fail();
		} catch (ExitReached e) {
			// exit() was about to end the process
		}
		// The default is true here, so only an explicitly stored false passes.
		assertFalse(prefs("Config").getBoolean("logined", true));
		assertTrue(main.isFinishing());
		assertTrue(person.isFinishing());
		MakeFriends forum = Robolectric.setupActivity(MakeFriends.class); // posts no more as the old user
		((EditText) forum.findViewById(R.id.et_bbs_speak)).setText("你好");
		forum.findViewById(R.id.bt_bbs_fabiao).performClick();
		// After logout, posting on the forum must be refused with the not-logged-in toast.
		assertTrue(toast("用户未登录..."));
	}

	@Test
	public void personSettingShowsAndSavesTheProfile() throws Exception {
		// A real sign-in is needed because login() stores no email, phone or address for the
		// profile screen to show.
		signIn(open(LoginActivity.class, new Intent()), "test", "123456");
		PersonSetting p = open(PersonSetting.class, next(settings(R.id.geren)));
		assertEquals("测试用户", text(p, R.id.tv_person_name));
		assertEquals("test@example.com", text(p, R.id.tv_person_email));
		assertEquals("13800000001", text(p, R.id.tv_person_phone));
		assertEquals("郑州市金水区花园路1号", text(p, R.id.tv_person_address));

		// The alter button swaps each TextView for its EditText.
		click(p, R.id.bt_person_alter);
		assertEquals(View.GONE, p.findViewById(R.id.tv_person_name).getVisibility());
		assertEquals(View.VISIBLE, p.findViewById(R.id.et_person_name).getVisibility());
		type(p, R.id.et_person_name, "小测");
		type(p, R.id.et_person_email, "new@example.com");
		type(p, R.id.et_person_phone, "13900000000");
		type(p, R.id.et_person_address, "郑州市中原区建设路2号");
		click(p, R.id.bt_person_save);
		// The screen finishes only after the backend confirms the save.
		waitFor(p::isFinishing);
		assertTrue(toast("修改个人信息成功"));
		assertEquals("小测", prefs("user").getString("user", null));
		assertEquals("郑州市中原区建设路2号", prefs("user").getString("address", null));
		// The backend is read back directly, so the server-side update is checked as well as the
		// local preferences.
		JSONObject held = account("test", "123456");
		assertEquals("小测", held.getString("user"));
		assertEquals("new@example.com", held.getString("email"));
		assertEquals("13900000000", held.getString("phone"));
		assertEquals("郑州市中原区建设路2号", held.getString("address"));
	}

	@Test
	public void personSettingKeepsTheFieldsNotEdited() throws Exception {
		signIn(open(LoginActivity.class, new Intent()), "test", "123456");
		PersonSetting p = open(PersonSetting.class, new Intent());
		click(p, R.id.bt_person_alter);
		// Only the phone is typed. The check below asserts that the untouched email is not
		// overwritten on the backend.
		type(p, R.id.et_person_phone, "13900000000");
		click(p, R.id.bt_person_save);
		waitFor(p::isFinishing);
		assertEquals("test@example.com", account("test", "123456").getString("email"));
	}

	@Test
	public void passwordUpdateRefusesWrongOldThenLogsOut() throws Exception {
		login();
		List<URI> sent = sent();
		PasswordUpdate p = open(PasswordUpdate.class, next(settings(R.id.mima)));
		type(p, R.id.et_oldpassword, "123456");
		type(p, R.id.et_newpassword, "abc999");
		// The mismatch is caught locally: the toast is checked without waitFor.
		type(p, R.id.et_newpassword_2, "abc998");
		click(p, R.id.bt_password_update_commit);
		assertTrue(toast("两次密码输入不一致,请重试"));

		// A wrong old password with matching new ones is refused by the backend, and the user
		// stays logged in.
		type(p, R.id.et_oldpassword, "wrong");
		type(p, R.id.et_newpassword_2, "abc999");
		click(p, R.id.bt_password_update_commit);
		waitFor(() -> toast("修改失败,请重试..."));
		assertTrue(prefs("Config").getBoolean("logined", false));

		// With the right old password, success logs out, and the old password no longer logs in:
		// account returns null.
		type(p, R.id.et_oldpassword, "123456");
		click(p, R.id.bt_password_update_commit);
		waitFor(p::isFinishing);
		assertTrue(toast("修改成功!!!"));
		assertFalse(prefs("Config").getBoolean("logined", true));
		assertNull(account("test", "123456"));
		signIn(open(LoginActivity.class, next(p)), "test", "abc999");
		assertTrue(prefs("Config").getBoolean("logined", false));
		assertFalse(sent.toString().contains("abc999"));
	}

	@Test
	public void feedbackIsSentAndStored() throws Exception {
		// This test makes no login() call, so the settings row is reached without a stored login.
		SendOpinion s = open(SendOpinion.class, next(settings(R.id.yijian)));
		type(s, R.id.et_customer_opinion, "希望增加夜间配送");
		click(s, R.id.bt_opinion_commit);
		waitFor(s::isFinishing);
		assertTrue(toast("发送成功,感谢您的意见!!!"));
		// The backend's private advises list is read by reflection. Since the server is new for
		// each test, its first entry is this test's feedback.
		Field f = server.getClass().getDeclaredField("advises");
		f.setAccessible(true);
		List<?> advises = (List<?>) f.get(server);
		assertEquals("希望增加夜间配送", ((JSONObject) advises.get(0)).getString("content"));
	}

	@Test
	public void sysLoginScreenOpensAndSendsNoPasswordInTheUrl() throws Exception {
		List<URI> sent = sent();
		SysLoginActivity s = open(SysLoginActivity.class, new Intent());
		// The title is taken as child 1 of the action bar's view group.
		TextView title = (TextView) ((ViewGroup) s.findViewById(R.id.actionbar_base)).getChildAt(1);
		assertEquals(s.getString(R.string.individual_login), title.getText().toString());
		assertNotNull(s.findViewById(R.id.et_username));
		// The screen must add itself to ShoppingApplication.activitys when it is created.
		assertTrue(ShoppingApplication.activitys.contains(s));
		type(s, R.id.et_username, "test");
		type(s, R.id.et_password, "123456");
		click(s, R.id.bt_login_login);
		// The test only needs the refusal toast, then checks that the password was not sent in a
		// URL.
		waitFor(() -> toast("账号或密码错误!!!"));
		assertFalse(sent.toString().contains("123456"));
	}
}
