package com.bratetia.ppcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.app.NotificationManager;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bratetia.ppcar.activity.ChatMsgActivity;
import com.bratetia.ppcar.activity.MainActivity;
import com.bratetia.ppcar.activity.PincheMatchActivity;
import com.bratetia.ppcar.activity.PositionMapActivity;
import com.bratetia.ppcar.activity.ViewProfileInfoActivity;
import com.bratetia.ppcar.encoding.Md5Util;
import com.bratetia.ppcar.provider.ChatMsgProvider;
import com.bratetia.ppcar.ui.ChatListFragment;
import com.bratetia.ppcar.xmpp.XMPPService;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
	/** Numbers of the users it registers; each test class has its own block, as they all share one server. */
	static int seq = (int) (System.currentTimeMillis() % 1000000) + 10000000;

	@Before
	public void setUp() {
		// Every data source the app plays gets a 100 ms duration and no preparation delay, so the
		// notification sound can be prepared and played in the shadow.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	/** POSTs the form, its values raw as the app sends them, to the HTTP replacement and returns its JSON reply. */
	static JSONObject post(String path, String... kv) throws Exception {
		// kv alternates keys and values and must have even length, or kv[i + 1] throws. For
		// example, ("a", "1", "b", "2") gives "a=1&b=2".
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(kv[i + 1]);
		}
		HttpURLConnection c = (HttpURLConnection) new URL(TestApp.server().url() + path).openConnection();
		// Turning on output makes HttpURLConnection send the request as a POST with this body.
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		// For status 400 and above the reply is read from the error stream, so a JSON error body
		// is still returned instead of getInputStream throwing.
		InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		// The \A delimiter makes the whole stream a single token. An empty body would throw
		// NoSuchElementException.
		return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
	}

	/** Signs up a user through the server's endpoints: {usercode, hash, mobile}. */
	static String[] signUp(String password) throws Exception {
		// The mobile is "139" plus eight digits, and seq moves on for each user in this class.
		String mobile = "139" + String.format("%08d", seq++);
		// The reply of this call is not checked. Only the registration reply below is read.
		post("/users/auth_mobilephone.json", "mobilephone", mobile);
		JSONObject r = post("/users/register.json", "user[mobilephone]", mobile, "user[password]", password,
				"user[nickname]", "u" + mobile.substring(7));
		// The order is usercode, login hash, mobile. Callers index by position, so reordering
		// breaks every test.
		String[] user = { r.getString("usercode"), r.getString("login_hash"), mobile };
		// the XMPP server outlives the HTTP one, whose user codes start again: signing in once takes
		// what earlier runs left for this code
		try {
			XMPPConnection c = login(user, password);
			TestApp.idle(300);
			c.disconnect();
		} catch (Exception e) {
			// another run changed this code's password: the app's own sign-in shows it
		}
		return user;
	}

	/** App in front (true) or behind, as NotificationReceiver asks ActivityManager. */
	static void front(boolean inFront) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// Only one task is reported. Its top package is the app's own for "in front", or another
		// package for "behind".
		task.topActivity = new ComponentName(inFront ? "com.bratetia.ppcar" : "com.android.launcher", "X");
		Application app = RuntimeEnvironment.getApplication();
		// The list replaces any tasks set by an earlier call, so the last front call decides.
		shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
	}

	/** The XMPP services the tests started: a later test's pushes must not reach an earlier user's. */
	static final List<XMPPService> services = new ArrayList<XMPPService>();

	@After
	public void stopServices() {
		// Each service is destroyed in the order it was started, and the list is cleared, so the
		// next test begins with none.
		for (XMPPService xmpp : services) {
			xmpp.onDestroy();
		}
		services.clear();
	}

	/** From the launcher: MainActivity's login button, the login form, then the XMPP service the app starts. */
	static MainActivity signIn(String mobile, String password) throws Exception {
		MainActivity main = (MainActivity) TestApp.launch();
		main.findViewById(R.id.btn_login).performClick();
		Activity login = TestApp.next(main);
		((EditText) login.findViewById(R.id.ed_lg_acct_inpt)).setText(mobile);
		((EditText) login.findViewById(R.id.ed_lg_psswd_inpt)).setText(password);
		login.findViewById(R.id.btn_register).performClick();
		// The wait is bounded at 200 × 50 ms of looper time, about 10 s, for the login screen to
		// finish after a successful sign-in.
		for (int i = 0; i < 200 && !login.isFinishing(); i++) {
			TestApp.idle(50);
		}
		assertTrue(login.isFinishing());
		// Robolectric does not return results between activities by itself, so OK is handed to
		// main here with the login screen's own intent.
		shadowOf(main).receiveResult(login.getIntent(), Activity.RESULT_OK, null);
		// Robolectric only records service starts. The service is built here from the same intent
		// the app sent, created and started by hand.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull(service);
		XMPPService xmpp = Robolectric.buildService(XMPPService.class, service).create().startCommand(0, 0).get();
		services.add(xmpp);
		// The loop polls until getStatus reports 1, for at most about 10 s. The assert below fails
		// if it never does.
		for (int i = 0; i < 200 && xmpp.getStatus() != 1; i++) {
			TestApp.idle(50);
		}
		assertEquals(1, xmpp.getStatus());
		return main;
	}

	static int count(String file, String where) {
		// A missing file counts as 0 rows, so polling before the first message does not create an
		// empty database.
		if (!RuntimeEnvironment.getApplication().getDatabasePath(file).exists()) {
			return 0;
		}
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase(file, 0, null);
		// The where clause is pasted into the SQL as given. For example, "content='hello' and
		// msgtype=0" counts the received "hello" rows.
		Cursor c = db.rawQuery("select count(*) from chatmsg where " + where, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		db.close();
		return n;
	}

	/** Waits (bounded) on the main looper until the check holds. */
	static boolean await(java.util.concurrent.Callable<Boolean> check) throws Exception {
		// The loop gives the check at most 150 passes of 50 ms, about 7.5 s. The last call's value
		// is returned, so a check that turns true at the end still passes.
		for (int i = 0; i < 150 && !check.call(); i++) {
			TestApp.idle(50);
		}
		return check.call();
	}

	/** The peer's side: a message sent through the server's send_text.json with its hash. */
	static void peerSays(String[] peer, String[] me, String text) throws Exception {
		// The peer's usercode and hash sign the request. The target code goes both as friend_code
		// and inside user_talk, and the reply's result must be "ok".
		assertEquals("ok", post("/user_talks/send_text.json", "usercode", peer[0], "hash", peer[1], "friend_code", me[0],
				"user_talk[friend_code]", me[0], "user_talk[usercode]", peer[0], "user_talk[content]", text)
				.getString("result"));
	}

	/** The peer's XMPP inbox (its account on the XMPP server), for what the app sends it. */
	static PacketCollector inbox(String[] peer, String password) throws Exception {
		// The collector only sees packets that arrive after it is created. Open the inbox before
		// the app sends, as d2 and d3 do.
		return login(peer, password).createPacketCollector(new MessageTypeFilter(Message.Type.normal));
	}

	static XMPPConnection login(String[] user, String password) throws Exception {
		// The client connects to the local server on port 5222 with the service name ppcar.local,
		// and logs in under the resource "peer".
		XMPPConnection c = new XMPPConnection(new ConnectionConfiguration("127.0.0.1", 5222, "ppcar.local"));
		c.connect();
		c.login(user[0], password, "peer");
		return c;
	}

	static String nextBody(PacketCollector inbox, String part) {
		// Each wait lasts up to 10 s, and messages whose body lacks the part are skipped. When
		// nothing matches it returns "", which fails the caller's JSON parse.
		for (Packet p; (p = inbox.nextResult(10000)) != null;) {
			if (((Message) p).getBody().contains(part)) {
				return ((Message) p).getBody();
			}
		}
		return "";
	}

	static String shown(Activity a) {
		// The 100 ms pause lets queued UI updates land before the window's texts are read.
		TestApp.idle(100);
		return TestApp.texts(a.getWindow().getDecorView());
	}

	/** The messages entry of the side menu: the conversation list. */
	static ChatListFragment chatList(MainActivity main) throws Exception {
		// Position 2 of the side menu is the messages entry. A null view is enough for the list's
		// click listener.
		main.menuFragment.getListView().performItemClick(null, 2, 2);
		assertTrue(await(() -> main.currentFragment instanceof ChatListFragment
				&& main.currentFragment.getView() != null));
		return (ChatListFragment) main.currentFragment;
	}

	/** Taps the row of the conversation list that shows the text and builds the screen it opens. */
	static Activity tapRow(MainActivity main, String text) throws Exception {
		ListView list = (ListView) main.findViewById(R.id.chat_list_listview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh from the adapter, not taken from the laid-out children, so
			// rows scrolled off screen are found too.
			View row = list.getAdapter().getView(i, null, list);
			if (TestApp.texts(row).contains(text)) {
				list.performItemClick(row, i, i);
				return TestApp.next(main);
			}
		}
		// The failure lists everything the main window shows, to help tell a missing row from a
		// wrong screen.
		throw new AssertionError("no row " + text + " in " + shown(main));
	}

	/** A context menu (as the long-press builds it) whose items land in the given menu. */
	static ContextMenu contextMenu(RoboMenu menu) {
		// Each call is forwarded to the RoboMenu by reflection. Only methods RoboMenu implements
		// work; a ContextMenu-only method such as setHeaderTitle would fail at invoke.
		return (ContextMenu) Proxy.newProxyInstance(ContextMenu.class.getClassLoader(), new Class<?>[] { ContextMenu.class },
				(p, m, a) -> m.invoke(menu, a));
	}

	static View find(View v, String text) {
		// The search is depth-first in child order, matches the whole text exactly, and returns
		// the first hit, or null when no view matches.
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	/**
	 * These fields are only filled by signInPair, and openChat also sets them. Tests that skip
	 * both see nulls.
	 */
	String[] me, peer;
	MainActivity main;

	/** Two users; the app's one signs in with the app in front. */
	void signInPair() throws Exception {
		me = signUp("pass1234");
		peer = signUp("pass5678");
		// The app is put in front before sign-in, so messages arrive as in-app bubbles.
		front(true);
		main = signIn(me[2], "pass1234");
	}

	/** The peer's first message arrives and is listed; its row opens the conversation. */
	ChatMsgActivity openChat() throws Exception {
		signInPair();
		peerSays(peer, me, "hello");
		// Each conversation is stored in its own file, named by the signed-in user's code, then
		// the peer's.
		String file = me[0] + "_" + peer[0] + ".db";
		// The received message is counted as the row with msgtype 0. Exactly one row is required,
		// so a duplicate store fails.
		assertTrue(await(() -> count(file, "content='hello' and msgtype=0") == 1));
		chatList(main);
		// The "hello" row of the conversation list opens ChatMsgActivity, which the cast requires.
		return (ChatMsgActivity) tapRow(main, "hello");
	}

	@Test
	public void receivesAChatMessageSentByAnotherUser() throws Exception {
		me = signUp("pass1234");
		peer = signUp("pass5678");
		front(true);
		// This repeats signInPair inline, so the fields are set as in the other tests.
		main = signIn(me[2], "pass1234");
		peerSays(peer, me, "hello there");
		String file = me[0] + "_" + peer[0] + ".db";
		// Being stored under the pair's file is the only check. The message is not looked for on
		// screen.
		assertTrue(await(() -> count(file, "content='hello there' and msgtype=0") == 1));
	}

	@Test
	public void d1OpensAConversationWithItsHistory() throws Exception {
		ChatMsgActivity chat = openChat();
		String seen = shown(chat);
		assertTrue(seen, seen.contains("hello"));
		// The peer's nickname, such as "u3456", must be shown next to the history.
		assertTrue(seen, seen.contains("u" + peer[2].substring(7)));
	}

	@Test
	public void d2SendsATextThatThePeerReceives() throws Exception {
		ChatMsgActivity chat = openChat();
		// The inbox is opened before sending, since the collector misses earlier packets.
		PacketCollector peerInbox = inbox(peer, "pass5678");
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("coffee & tea? 1+1=2");
		chat.findViewById(R.id.btn_send).performClick();
		assertTrue(await(() -> shown(chat).contains("coffee & tea? 1+1=2")));
		// After a send the input box is empty.
		assertEquals("", ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());
		// The peer gets a JSON body holding the content, the sender's usercode and message_type
		// "chat".
		JSONObject got = new JSONObject(nextBody(peerInbox, "coffee"));
		assertEquals("coffee & tea? 1+1=2", got.getString("content"));
		assertEquals(me[0], got.getString("usercode"));
		assertEquals("chat", got.getString("message_type"));
	}

	@Test
	public void d3SendsAPositionAndViewsAReceivedOne() throws Exception {
		ChatMsgActivity chat = openChat();
		PacketCollector peerInbox = inbox(peer, "pass5678");
		chat.findViewById(R.id.btn_send_position).performClick();
		// Item 0 of the dialog that opens leads to PositionMapActivity.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(chat).getNextStartedActivity();
		assertEquals(PositionMapActivity.class.getName(), pick.getComponent().getClassName());
		// The extras stand for the picked place as PositionMapActivity returns it. The app must
		// forward them as a "position" message.
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("Departure", "People's Square")
				.putExtra("dept_longitude", 121.47).putExtra("dept_latitude", 31.23));
		JSONObject got = new JSONObject(nextBody(peerInbox, "People's Square"));
		assertEquals("position", got.getString("message_type"));
		assertEquals(121.47, got.getDouble("longitude"), 1e-6);
		assertEquals(31.23, got.getDouble("latitude"), 1e-6);

		// The peer's position goes through send_position.json with its own coordinates, 121.49 and
		// 31.24.
		assertEquals("ok", post("/user_talks/send_position.json", "usercode", peer[0], "hash", peer[1],
				"user_talk[friend_code]", me[0], "user_talk[usercode]", peer[0], "user_talk[content]", "Bund",
				"user_talk[longitude]", "121.49", "user_talk[latitude]", "31.24").getString("result"));
		assertTrue(await(() -> shown(chat).contains("Bund")));
		// The position view sits in the same row parent as the "Bund" text.
		View image = ((View) find(chat.getWindow().getDecorView(), "Bund").getParent())
				.findViewById(R.id.tv_chatposition_rec);
		image.performClick();
		Intent view = shadowOf(chat).getNextStartedActivity();
		assertEquals(PositionMapActivity.class.getName(), view.getComponent().getClassName());
		// The map is opened with the received coordinates under the extras "longtitude" and
		// "latitude", and with long clicks turned off.
		assertEquals(121.49, view.getDoubleExtra("longtitude", 0), 1e-6);
		assertEquals(31.24, view.getDoubleExtra("latitude", 0), 1e-6);
		assertEquals(false, view.getBooleanExtra("canLongClick", true));
	}

	@Test
	public void d4ReceivesInFrontAsABubbleAndBehindAsAStoredNotice() throws Exception {
		ChatMsgActivity chat = openChat();
		peerSays(peer, me, "are you there");
		// While the chat is open and the app is in front, the message shows as a bubble.
		assertTrue(await(() -> shown(chat).contains("are you there")));

		// From here the app counts as behind, so the next message goes to a notification.
		front(false);
		peerSays(peer, me, "call me back");
		String file = me[0] + "_" + peer[0] + ".db";
		assertTrue(await(() -> count(file, "content='call me back'") == 1));
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Application.NOTIFICATION_SERVICE);
		// Exactly one notification is expected. The in-front message above must not have posted
		// one.
		assertTrue(await(() -> shadowOf(nm).getAllNotifications().size() == 1));
		// The pending intent's saved intent is what a tap would launch. MainActivity is built from
		// it.
		Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
		MainActivity again = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
		// The relaunched MainActivity must show the conversation list with the new message.
		assertTrue(await(() -> again.currentFragment instanceof ChatListFragment && shown(again).contains("call me back")));
	}

	@Test
	public void d5FollowsThePeerDeletesAMessageAndOpensTheProfile() throws Exception {
		ChatMsgActivity chat = openChat();
		chat.findViewById(R.id.header_2_btn2).performClick();
		// After following, the follow button in the header is no longer visible.
		assertTrue(await(() -> chat.findViewById(R.id.header_2_btn2).getVisibility() != View.VISIBLE));
		JSONObject friends = post("/users/all_friends.json", "hash", me[1]);
		// The server's friend list for me now starts with the peer.
		assertEquals(peer[0], friends.getJSONArray("users").getJSONObject(0).getString("usercode"));

		View bubble = find(chat.getWindow().getDecorView(), "hello");
		((View) bubble.getParent()).findViewById(R.id.iv_userhead).performClick();
		Intent profile = shadowOf(chat).getNextStartedActivity();
		assertEquals(ViewProfileInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(peer[0], profile.getStringExtra("userid"));

		// two sent in the same second, and one received while open: each deletes its own row alone
		Thread.sleep(1000 - System.currentTimeMillis() % 1000);
		for (String text : new String[] { "first note", "second note" }) {
			((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
			chat.findViewById(R.id.btn_send).performClick();
			assertTrue(await(() -> shown(chat).contains(text)));
		}
		peerSays(peer, me, "are you there");
		String file = me[0] + "_" + peer[0] + ".db";
		assertTrue(await(() -> shown(chat).contains("are you there") && count(file, "content='are you there'") == 1));
		// Both a received message and one of the two same-second sends are deleted.
		for (String text : new String[] { "are you there", "second note" }) {
			RoboMenu menu = new RoboMenu(chat);
			// The context menu is built for the bubble view as a long press would, and item 0 is
			// taken as delete.
			chat.onCreateContextMenu(contextMenu(menu), find(chat.getWindow().getDecorView(), text), null);
			chat.onContextItemSelected(menu.getItem(0));
			assertTrue(await(() -> !shown(chat).contains(text)));
			// The row must be gone from the file as well as from the screen.
			assertEquals(0, count(file, "content='" + text + "'"));
			}
		// The other same-second send and the first received message each still have their single
		// row.
		assertEquals(1, count(file, "content='first note'"));
		assertEquals(1, count(file, "content='hello'"));
	}

	@Test
	public void d6ListsConversationsWithUnreadCountsAndMarksThemRead() throws Exception {
		signInPair();
		peerSays(peer, me, "one");
		peerSays(peer, me, "two");
		TextView badge = (TextView) main.findViewById(R.id.tv_msg_indication);
		// Two received messages show as "2" on the main screen's badge.
		assertTrue(await(() -> "2".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE));
		chatList(main);
		ListView list = (ListView) main.findViewById(R.id.chat_list_listview);
		// Row 1 is taken as the peer's conversation.
		View row = list.getAdapter().getView(1, null, list);
		// TestApp.texts puts " | " after each text. Matching "two | " and "2 | " therefore pins
		// whole texts: the last message, and an unread count of 2.
		assertTrue(TestApp.texts(row), TestApp.texts(row).contains("two | ") && TestApp.texts(row).contains("2 | "));
		// The first header button marks all conversations read, and rebuilding the row shows the
		// unread count hidden.
		main.headerButton1.performClick();
		row = list.getAdapter().getView(1, null, list);
		assertEquals(View.INVISIBLE, row.findViewById(R.id.chat_list_unread).getVisibility());
		// Leaving through menu entry 0 and refreshing by hand must leave the badge hidden.
		main.menuFragment.getListView().performItemClick(null, 0, 0);
		TestApp.idle(200);
		main.refreshChatBadge();
		assertEquals(View.INVISIBLE, badge.getVisibility());
	}

	/** An event of the user, at the same places for everyone: {event_code}. */
	static String publish(String[] user, String mode) throws Exception {
		// Every event leaves from and goes to the same places at the same time, so two events of
		// opposite modes can match. The reply's event_code is returned.
		return post("/events.json", "hash", user[1], "event[event_mode]", mode, "event[event_type_code]", "NORMAL",
				"event[departure]", "Hongqiao", "event[dep_longitude]", "121.32", "event[dep_latitude]", "31.19",
				"event[destination]", "Pudong", "event[dest_longitude]", "121.80", "event[dest_latitude]", "31.14",
				"event[start_time]", "2030-01-01 08:00").getString("event_code");
	}

	@Test
	public void d7StoresAndListsSystemNoticesAndAnEventNoticeOpensItsMatches() throws Exception {
		signInPair();
		// The peer follows me, which gives me a follow notice.
		post("/users/add_friend.json", "hash", peer[1], "friend_code", me[0]);
		// The login time is sent Base64-encoded, and the hash is the MD5 of a string made from the
		// same time and the peer's password.
		String time = Base64.getEncoder().encodeToString("2030-01-01 08:00:00".getBytes("UTF-8"));
		post("/users/login.json", "email_or_usercode", peer[2], "login_time", time, "hash",
				Md5Util.md5("Dolphin-2030-01-01 08:00:00-pass5678"), "longitude", "121.32", "latitude", "31.19");
		String mine = publish(me, "DRIVER");
		// My DRIVER event and the peer's PASSENGER event on the same route give me a match notice.
		publish(peer, "PASSENGER");
		chatList(main);
		assertTrue(await(() -> shown(main).contains("有新的拼车与您的行程匹配")));
		Activity notices = tapRow(main, "有新的拼车与您的行程匹配");
		String seen = shown(notices);
		assertTrue(seen, seen.contains(" 关注了你") && seen.contains("有新的拼车与您的行程匹配: Hongqiao - Pudong"));
		((View) find(notices.getWindow().getDecorView(), "有新的拼车与您的行程匹配: Hongqiao - Pudong").getParent().getParent())
				.performClick();
		Intent matches = shadowOf(notices).getNextStartedActivity();
		assertEquals(PincheMatchActivity.class.getName(), matches.getComponent().getClassName());
		// The matches screen opens for my own event, not the peer's.
		assertEquals(mine, matches.getStringExtra("event_code"));
		Activity opened = Robolectric.buildActivity(PincheMatchActivity.class, matches).setup().get();
		ListView list = (ListView) opened.findViewById(android.R.id.list);
		assertTrue(await(() -> TestApp.texts(list).contains("u" + peer[2].substring(7))));
		assertEquals("u" + me[2].substring(7), ((TextView) opened.findViewById(R.id.pinche_match_mynickname)).getText());
		// The first match row is expanded first, and its chat button then opens a conversation
		// with that user.
		list.performItemClick(list.getChildAt(0), 0, 0);
		TestApp.idle(100);
		list.getChildAt(0).findViewById(R.id.match_list_ext_cont_chat).performClick();
		Intent talk = shadowOf(opened).getNextStartedActivity();
		ChatMsgActivity chat = Robolectric.buildActivity(ChatMsgActivity.class, talk).setup().get();
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("hi");
		chat.findViewById(R.id.btn_send).performClick();
		assertTrue(await(() -> shown(chat).contains("hi")));
		chat.findViewById(R.id.header_2_btn1).performClick();
		// Closing the chat is handed back by hand as a cancel, carrying the chat's result intent.
		shadowOf(opened).receiveResult(talk, Activity.RESULT_CANCELED, shadowOf(chat).getResultIntent());
		// The row is stored as "latitude,longitude", and must hold the peer's login position.
		assertTrue(await(() -> "31.19,121.32".equals(position(opened, peer[0]))));
	}

	/** The position that the chat list's row of the peer holds. */
	static String position(Activity a, String peer) {
		Cursor c = a.getContentResolver().query(ChatMsgProvider.CHATS_URI, new String[] { "latitude", "longitude" },
				"friendcode=?", new String[] { peer }, null);
		// When the peer has no row, the result is "".
		String at = c.moveToFirst() ? c.getString(0) + "," + c.getString(1) : "";
		c.close();
		return at;
	}

	@Test
	public void d9SignsInToXmppAfterLoginAndAtTheNextStart() throws Exception {
		signInPair();
		// Started-service requests left over from sign-in are drained, so the next one read comes
		// from the relaunch.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
		}
		TestApp.launch();
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// The XMPP user name is the usercode at ppcar.local.
		assertEquals(me[0] + "@ppcar.local", start.getStringExtra("username"));
		XMPPService xmpp = Robolectric.buildService(XMPPService.class, start).create().startCommand(0, 0).get();
		services.add(xmpp);
		assertTrue(await(() -> xmpp.getStatus() == 1));
		peerSays(peer, me, "welcome back");
		// At least one row is accepted, so a second copy of the message does not fail this check.
		assertTrue(await(() -> count(me[0] + "_" + peer[0] + ".db", "content='welcome back'") >= 1));
	}
}
