/*
 * Drives the forum through Robolectric against the backend. The topic list (MakeFriends) is
 * reached from a home icon, and the reply screen (BBSReply) opens when a topic row is tapped. Each
 * test logs in with login() as needed and waits with waitFor for the list changes that arrive
 * asynchronously. It then checks rows, toasts, the edit boxes and the extras passed from topic to
 * reply screen.
 */
package com.garletix.shopping;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.garletix.shopping.views.BBSReply;
import com.garletix.shopping.views.MainActivity;
import com.garletix.shopping.views.MakeFriends;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ForumTest extends BackendTest {

	/**
	 * Opens the forum the way a user would: a click on the integra icon of a set-up MainActivity,
	 * then MakeFriends is built from the intent that click started, so extras from the home screen
	 * arrive. The controller is returned so a test can later pause and resume the forum.
	 */
	private ActivityController<MakeFriends> openForum() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.iv_func_integra).performClick();
		return Robolectric.buildActivity(MakeFriends.class, next(main)).setup();
	}

	/**
	 * The text is set before the click because the click handler reads the box; empty text is set
	 * too, which is how the empty-input checks are reached.
	 */
	private static void send(Activity a, int edit, int button, String text) {
		((EditText) a.findViewById(edit)).setText(text);
		a.findViewById(button).performClick();
	}

	/**
	 * -1 means no adapter yet, so a wait for count 0 passes only once a loaded, empty adapter
	 * exists, not before the first load.
	 */
	private static int count(ListView lv) {
		return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
	}

	/**
	 * Taps row pos of the topic list and returns the BBSReply screen that the tap started.
	 */
	private BBSReply openTopic(MakeFriends f, int pos) {
		shadowOf((ListView) f.findViewById(R.id.lv_bbs_meetting)).performItemClick(pos);
		return next(f, BBSReply.class);
	}

	@Test
	public void postTopicAndOpenIt() throws Exception {
		login();
		MakeFriends f = openForum().get();
		final ListView lv = (ListView) f.findViewById(R.id.lv_bbs_meetting);
		// Waiting for the loaded empty list first keeps the later count of 1 from racing the
		// initial load.
		waitFor(() -> count(lv) == 0);
		send(f, R.id.et_bbs_speak, R.id.bt_bbs_fabiao, "周末一起爬山");
		waitFor(() -> count(lv) == 1);
		assertEquals("发帖成功!!!", ShadowToast.getTextOfLatestToast());
		// A successful post clears the edit box.
		assertEquals("", ((EditText) f.findViewById(R.id.et_bbs_speak)).getText().toString());
		assertEquals("周末一起爬山", text(row(lv, 0), R.id.tv_bbs_title));
		assertEquals("test", text(row(lv, 0), R.id.tv_bbs_person));
		assertEquals("0", text(row(lv, 0), R.id.tv_bbs_num));
		// The time cell shows the row's m_date value as it is.
		assertEquals(((HashMap<?, ?>) lv.getAdapter().getItem(0)).get("m_date").toString(), text(row(lv, 0), R.id.tv_bbs_time));

		shadowOf(lv).performItemClick(0);
		Intent i = started(f, BBSReply.class);
		// The tap passes the row's m_id, and r_publisherid is "1", the user id that login() gives
		// in these tests.
		assertEquals(((HashMap<?, ?>) lv.getAdapter().getItem(0)).get("m_id"), i.getIntExtra("m_id", 0));
		assertEquals("1", i.getStringExtra("r_publisherid"));
	}

	@Test
	public void replyToTopicShowsInThatTopicOnly() throws Exception {
		login();
		ActivityController<MakeFriends> c = openForum();
		MakeFriends f = c.get();
		final ListView topics = (ListView) f.findViewById(R.id.lv_bbs_meetting);
		send(f, R.id.et_bbs_speak, R.id.bt_bbs_fabiao, "话题一");
		waitFor(() -> count(topics) == 1);
		send(f, R.id.et_bbs_speak, R.id.bt_bbs_fabiao, "话题二");
		waitFor(() -> count(topics) == 2);
		BBSReply r = openTopic(f, 0);
		final ListView lv = (ListView) r.findViewById(R.id.lv_bbs_reply);
		waitFor(() -> count(lv) == 0);
		send(r, R.id.et_bbs_reply_speak, R.id.bt_bbs_reply_fabiao, "我也去");
		waitFor(() -> count(lv) == 1);
		assertEquals("回复成功!!!", ShadowToast.getTextOfLatestToast());
		assertEquals("我也去", text(row(lv, 0), R.id.tv_lv_reply_content));
		assertEquals("test", text(row(lv, 0), R.id.tv_lv_reply_person));

		// Pausing and resuming the forum reloads the topics, and the wait holds until topic 0
		// shows one reply.
		c.pause().resume();
		waitFor(() -> count(topics) == 2 && "1".equals(text(row(topics, 0), R.id.tv_bbs_num)));
		assertEquals("0", text(row(topics, 1), R.id.tv_bbs_num));
		// count >= 0 only waits for an adapter (-1 before). The second topic must then have no
		// rows, so replies are kept per topic.
		final ListView other = (ListView) openTopic(f, 1).findViewById(R.id.lv_bbs_reply);
		waitFor(() -> count(other) >= 0);
		assertEquals(0, count(other));
	}

	@Test
	public void rejectedReplyIsNotShownAsSent() throws Exception {
		login();
		// answer("fail") makes the backend reject the reply; done[0] is the counter the test waits
		// on before checking, because the reply is handled asynchronously.
		int[] done = answer("fail");
		BBSReply r = open(BBSReply.class, new Intent().putExtra("m_id", 1));
		send(r, R.id.et_bbs_reply_speak, R.id.bt_bbs_reply_fabiao, "我也去");
		waitFor(() -> done[0] >= 2);
		assertEquals("回复失败", ShadowToast.getTextOfLatestToast());
		// Unlike a successful post, a rejected reply leaves the typed text in the box.
		assertEquals("我也去", ((EditText) r.findViewById(R.id.et_bbs_reply_speak)).getText().toString());
	}

	@Test
	public void postingNeedsLoginAndText() throws Exception {
		// Nobody is logged in yet, so the toast is checked at once with no wait.
		MakeFriends f = openForum().get();
		send(f, R.id.et_bbs_speak, R.id.bt_bbs_fabiao, "你好");
		assertEquals("用户未登录...", ShadowToast.getTextOfLatestToast());
		login();
		send(f, R.id.et_bbs_speak, R.id.bt_bbs_fabiao, "");
		assertEquals("帖子内容不能为空...", ShadowToast.getTextOfLatestToast());
		send(f, R.id.et_bbs_speak, R.id.bt_bbs_fabiao, "话题");
		final ListView topics = (ListView) f.findViewById(R.id.lv_bbs_meetting);
		waitFor(() -> count(topics) == 1);

		// Clearing the "user" preferences logs out while the forum stays open, so the reply
		// screen's own login check is hit.
		RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear().commit();
		BBSReply r = openTopic(f, 0);
		send(r, R.id.et_bbs_reply_speak, R.id.bt_bbs_reply_fabiao, "回复");
		assertEquals("用户未登录...", ShadowToast.getTextOfLatestToast());
		login();
		send(r, R.id.et_bbs_reply_speak, R.id.bt_bbs_reply_fabiao, "");
		assertEquals("回复内容不能为空...", ShadowToast.getTextOfLatestToast());
	}
}
