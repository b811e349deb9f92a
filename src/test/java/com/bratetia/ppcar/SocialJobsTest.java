/*
 * Drives the app under Robolectric against the shared stub server to check friend finding:
 * following and unfollowing phone contacts and Weibo friends, inviting the ones who are not on the
 * app, and the error toasts. Users, accounts and blacklists are set up directly through the
 * server's JSON endpoints with http and newUser. The phone book comes from the static phoneBook
 * array, which signIn exposes through the Contacts provider, and the Weibo friend list is set
 * through the ppcar.weibo.friends system property before its screen loads. Each test then signs in
 * through the UI, walks to the add-friend screen with addFriendFrom and click, and checks screen
 * texts, toasts and the server's friend list. All waits are fixed TestApp.idle spans, so every
 * step relies on the app's background work ending within them.
 */
package com.bratetia.ppcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bratetia.ppcar.activity.LoginActivity;
import com.bratetia.ppcar.activity.MainActivity;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.AppConfig;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.weibo.sdk.android.api.StatusesAPI;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Friends from the phone book and from Sina and Tencent Weibo. */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {
	/** Numbers of the users it registers; each test class has its own block, as they all share one server. */
	static int seq = (int) (System.nanoTime() % 1000000) + 30000000;

	/** The phone book: rows of display name, number and contact id, as the contacts provider keeps them. */
	static String[][] phoneBook = {};

	/**
	 * Answers queries with whatever phoneBook holds at that moment; the provider's writes change
	 * nothing and getType gives null.
	 */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			// The cursor has exactly the caller's projection columns, with rows in phoneBook
			// order. Selection and sort order are ignored, and an empty phoneBook gives an empty
			// cursor.
			MatrixCursor c = new MatrixCursor(columns);
			for (String[] row : phoneBook) {
				Object[] values = new Object[columns.length];
				for (int i = 0; i < columns.length; i++) {
					// display_name, data1 and contact_id take row entries 0, 1 and 2. sort_key is
					// at index 3, and 3 % 3 gives 0, so it gets the display name. Any other column
					// is null.
					int at = java.util.Arrays.asList("display_name", "data1", "contact_id", "sort_key").indexOf(columns[i]);
					values[i] = at < 0 ? null : row[at % 3];
				}
				c.addRow(values);
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * The form is sent exactly as written. The whole body is buffered before it is decoded as
	 * UTF-8, so multibyte nicknames stay intact. An HTTP error status of 400 or above makes
	 * getInputStream throw.
	 */
	static JSONObject http(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(TestApp.server().url() + path).openConnection();
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		OutputStream out = c.getOutputStream();
		out.write(form.getBytes("UTF-8"));
		out.close();
		InputStream in = c.getInputStream();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int n; (n = in.read()) >= 0;) {
			b.write(n);
		}
		return new JSONObject(b.toString("UTF-8"));
	}

	/** A user registered through the server's endpoints: [mobile, usercode, hash]. */
	static String[] newUser(String nickname) throws Exception {
		// ++seq runs first and %08d pads it to eight digits. For example, seq 30000123 becomes
		// 30000124, giving the 11-digit number 13930000124.
		String mobile = "139" + String.format("%08d", ++seq);
		// Makes the server issue a code for the number; register needs that code, which is read
		// back from the server as auth_key.
		http("/users/auth_mobilephone.json", "mobilephone=" + mobile);
		JSONObject r = http("/users/register.json", "user[mobilephone]=" + mobile + "&user[password]=pw123456"
				+ "&user[nickname]=" + nickname + "&auth_key=" + server.PPCarServer.lastMobileCode(mobile));
		return new String[] { mobile, r.getString("usercode"), r.getString("login_hash") };
	}

	/** Whether the user follows the other one, by the server's list of friends. */
	static boolean follows(String[] me, String[] other) throws Exception {
		// Following is judged only by the server's all_friends list for me, matched by usercode,
		// not by anything the app shows.
		JSONArray users = http("/users/all_friends.json", "hash=" + me[2]).getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).getString("usercode").equals(other[1])) {
				return true;
			}
		}
		return false;
	}

	/** Starts the app and logs in through MainActivity's login entry and LoginActivity. */
	static MainActivity signIn(String[] user) throws Exception {
		// Registered before launch so the app's contacts queries reach Contacts.
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		MainActivity main = (MainActivity) TestApp.launch();
		main.findViewById(R.id.btn_login).performClick();
		LoginActivity login = (LoginActivity) TestApp.next(main);
		((EditText) login.findViewById(R.id.ed_lg_acct_inpt)).setText(user[0]);
		((EditText) login.findViewById(R.id.ed_lg_psswd_inpt)).setText("pw123456");
		login.registerButton.performClick();
		// Polls up to 300 × 50 ms, about 15 s, for the login request to finish and close the
		// screen. On timeout the failure message is the latest toast text.
		for (int i = 0; i < 300 && !login.isFinishing(); i++) {
			TestApp.idle(50);
		}
		assertTrue(ShadowToast.getTextOfLatestToast(), login.isFinishing());
		// Robolectric does not pass a finished activity's result back by itself. receiveResult
		// delivers RESULT_OK to main for the request matched by login's intent.
		shadowOf(main).receiveResult(login.getIntent(), Activity.RESULT_OK, null);
		return main;
	}

	/** Opens the friends page of the sliding menu (row 3), then one of the add-friend screen's sources. */
	static Activity addFriendFrom(MainActivity main, int sourceId) throws Exception {
		ListView list = main.menuFragment.getListView();
		// performItemClick needs a view, so a fresh view of row 3 is built with position and id
		// both 3. idle(100) then lets the page switch settle.
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
		TestApp.idle(100);
		// The add-friend entry sits on main's friends page, so main starts the add-friend screen
		// and TestApp.next(main) builds it.
		main.findViewById(R.id.tv_add_frnd_descp).performClick();
		return click(TestApp.next(main), sourceId);
	}

	static Activity click(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		// The first wait lets the click's request finish and its activity start. The second lets
		// the new screen load its lists, so callers read filled rows. If nothing was started, next
		// gives null.
		TestApp.idle(1500);
		Activity next = TestApp.next(a);
		TestApp.idle(1500);
		return next;
	}

	/**
	 * Builds a new view from the adapter on each call, so it reflects the adapter's current state
	 * rather than the row on screen.
	 */
	static View row(Activity a, int listId, int at) {
		ListView list = (ListView) a.findViewById(listId);
		return list.getAdapter().getView(at, null, list);
	}

	/** Binds the account, opens the invite list of its Weibo friends, posts to the first one: [rows, text, toast]. */
	static String[] invite(int source, int bind, String friends) throws Exception {
		String[] other = newUser("小芳");
		http("/user_accounts/" + other[1] + "/add.json", "hash=" + other[2] + "&account[account_type]="
				+ friends.substring(0, friends.indexOf(':')) + "&account[user_or_open_id]=" + seq + "&account[name]=fang");
		System.setProperty("ppcar.weibo.friends", friends.replace("#", String.valueOf(seq)));
		try {
			MainActivity main = signIn(newUser("小明"));
			// The bind button raises a confirm dialog, and its positive button links the account;
			// the idle lets that request end.
			addFriendFrom(main, source).findViewById(bind).performClick();
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			TestApp.idle(1500);
			// Both sources use invite_sina_weibo_friend as the invite entry and
			// sina_weibo_fri_list as the list.
			Activity list = click(addFriendFrom(main, source), R.id.invite_sina_weibo_friend);
			String shown = "";
			for (int i = 0; i < ((ListView) list.findViewById(R.id.sina_weibo_fri_list)).getCount(); i++) {
				View row = row(list, R.id.sina_weibo_fri_list, i);
				// Only rows with an invite button add their texts. So c11 expects wang alone: not
				// fang, who has an app account under that open id, and not li, who is listed under
				// qq.
				shown += row.findViewById(R.id.invite_btn) == null ? "" : TestApp.texts(row);
			}
			// Row 0 must be an invitable row; otherwise findViewById gives null and the click
			// throws.
			row(list, R.id.sina_weibo_fri_list, 0).findViewById(R.id.invite_btn).performClick();
			Activity post = TestApp.next(list);
			post.findViewById(R.id.header_btn2).performClick();
			TestApp.idle(500);
			// The text is read after header_btn2 was clicked and 500 ms passed; the toast is the
			// one that click left.
			return new String[] { shown, ((EditText) post.findViewById(R.id.release_invition_edit_text)).getText()
					.toString(), ShadowToast.getTextOfLatestToast() };
		} finally {
			// Cleared in finally so that a failing step does not leave this friend list set for
			// later tests.
			System.clearProperty("ppcar.weibo.friends");
		}
	}

	@Test
	public void c10FollowAndUnfollowAPhoneContactOnTheApp() throws Exception {
		String[] me = newUser("小明"), other = newUser("小红");
		// Only the first row is a user's number, written as for example "+86 139 30000125". The
		// test expects it matched to 小红 all the same, and expects the two unregistered numbers to
		// stay out of added_pp_list.
		phoneBook = new String[][] { { "红姐", "+86 " + other[0].substring(0, 3) + " " + other[0].substring(3), "7" },
				{ "红姐", "13000000001", "8" }, { "张三", "13000000002", "9" } };
		Activity contacts = addFriendFrom(signIn(me), R.id.profile_contact_descp);
		assertEquals(1, ((ListView) contacts.findViewById(R.id.added_pp_list)).getAdapter().getCount());
		View row = row(contacts, R.id.added_pp_list, 0);
		assertEquals("小红 | 红姐 | ", TestApp.texts(row));
		// Read before following, so the follow must raise the app's count by one and the unfollow
		// must bring it back.
		int count = AppConfig.getInstance().getFriendCount();
		row.findViewById(R.id.contact_invite_btn).performClick();
		TestApp.idle(1500);
		assertTrue(follows(me, other));
		assertEquals(count + 1, AppConfig.getInstance().getFriendCount());
		// A fresh row view carries the adapter's state after the follow, so this second click
		// unfollows.
		row(contacts, R.id.added_pp_list, 0).findViewById(R.id.contact_invite_btn).performClick();
		TestApp.idle(1500);
		assertTrue(!follows(me, other));
		assertEquals(count, AppConfig.getInstance().getFriendCount());
	}

	@Test
	public void c10ListPhoneContactsToInvite() throws Exception {
		phoneBook = new String[][] { { "红姐", "13000000001", "7" }, { "红姐", "13000000003", "8" },
				{ "张三", "13000000002", "9" } };
		Activity contacts = addFriendFrom(signIn(newUser("小明")), R.id.profile_contact_descp);
		Activity invite = click(contacts, R.id.invite_contact_friend);
		String shown = TestApp.texts(invite.findViewById(R.id.contactView));
		// The two 红姐 rows have different numbers, but only the first, 13000000001, is expected.
		assertEquals("红姐 | 13000000001 | 张三 | 13000000002 | ", shown);
	}

	@Test
	public void c10ErrorsShowTheirOwnMessages() throws Exception {
		String[] me = newUser("小明"), other = newUser("小红");
		// other blacklists me through the server, so my follow is refused and the server's message
		// must appear as the toast.
		http("/users/" + other[1] + "/blacklist_add.json", "hash=" + other[2] + "&friend_code=" + me[1]);
		phoneBook = new String[][] { { "红姐", other[0], "7" } };
		MainActivity main = signIn(me);
		Activity contacts = addFriendFrom(main, R.id.profile_contact_descp);
		row(contacts, R.id.added_pp_list, 0).findViewById(R.id.contact_invite_btn).performClick();
		TestApp.idle(1500);
		assertEquals("对方已将您加入黑名单，无法进行此操作", ShadowToast.getTextOfLatestToast());
		assertTrue(!follows(me, other));
		// A loopback address on port 1 is expected to refuse connections, so reopening the
		// contacts screen fails and shows error_other. TestApp.server() sets serverUrl again on
		// every call, so later tests reach the server.
		PPCarBMapApiApp.serverUrl = "http://127.0.0.1:1";
		addFriendFrom(main, R.id.profile_contact_descp);
		assertEquals(main.getString(R.string.error_other), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void c12FollowATencentWeiboFriendOnTheApp() throws Exception {
		String[] me = newUser("小明"), other = newUser("小红"), stranger = newUser("小黑");
		http("/user_accounts/" + other[1] + "/add.json", "hash=" + other[2] + "&account[account_type]=qq"
				+ "&account[user_or_open_id]=888&account[name]=hongqq");
		// stranger's qq account is not in the friend list, which holds only 888=hongqq, so the
		// list must show other alone.
		http("/user_accounts/" + stranger[1] + "/add.json", "hash=" + stranger[2] + "&account[account_type]=qq"
				+ "&account[user_or_open_id]=777&account[name]=heiqq");
		System.setProperty("ppcar.weibo.friends", "qq:888=hongqq");
		MainActivity main = signIn(me);
		// Unbound, this source toasts not_bind_tencent_weibo_tip and leaves a screen whose
		// profile_sn_tencent starts the binding.
		Activity unbound = addFriendFrom(main, R.id.profile_tencent_descp);
		assertEquals(main.getString(R.string.not_bind_tencent_weibo_tip), ShadowToast.getTextOfLatestToast());
		unbound.findViewById(R.id.profile_sn_tencent).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.idle(1500);
		Activity weibo = addFriendFrom(main, R.id.profile_tencent_descp);
		// Cleared once addFriendFrom has returned, by which time click's waits have let the list
		// load.
		System.clearProperty("ppcar.weibo.friends");
		assertEquals(1, ((ListView) weibo.findViewById(R.id.addedpp_list)).getCount());
		View row = row(weibo, R.id.addedpp_list, 0);
		// The row's full text serves as the failure message; the Weibo name must come before the
		// nickname.
		assertTrue(TestApp.texts(row), TestApp.texts(row).contains("hongqq | 小红"));
		row.findViewById(R.id.contact_invite_btn).performClick();
		TestApp.idle(1500);
		assertTrue(follows(me, other));
	}

	@Test
	public void c11InviteASinaWeiboFriend() throws Exception {
		// The sina list also holds a qq entry, li, which must not be shown, and the expected text
		// has a space after @wang.
		String[] r = invite(R.id.profile_sina_descp, R.id.profile_sn_weibo, "sina:#=fang,9001=wang;qq:9002=li");
		assertEquals("wang | 邀请 | ", r[0]);
		assertEquals("@wang 我正在用拉拉拼车，上下班拼车又省钱又环保，快来一起拼车吧！", r[1]);
		assertEquals("邀请已发送", r[2]);
		// Checks that the exact prefilled text went out through StatusesAPI with the bound
		// account's token.
		assertEquals(r[1] + " sina-token", StatusesAPI.sent + " " + StatusesAPI.sentBy.getToken());
	}

	@Test
	public void c12InviteATencentWeiboFriend() throws Exception {
		String[] r = invite(R.id.profile_tencent_descp, R.id.profile_sn_tencent, "qq:#=fang,9003=li;sina:9001=wang");
		assertEquals("li | 邀请 | ", r[0]);
		// Unlike Sina, the Tencent text has no space after @li, and success toasts 成功.
		assertEquals("@li我正在用拉拉拼车，上下班拼车又省钱又环保，快来一起拼车吧！", r[1]);
		assertEquals("成功", r[2]);
		assertEquals(r[1] + " qqweibo-token", WeiboAPI.sent.text + " " + WeiboAPI.sent.account.getAccessToken());
	}
}
