/*
 * Drives the profile, friend and social screens end to end under Robolectric, starting from
 * MainActivity, while one shared server holds the data that each assertion reads back. The static
 * helpers carry every test. newUser registers a user over HTTP, and signIn logs that user in
 * through the UI. menu and click open screens and idle the main looper, while http, user and
 * weiboFriends read the server's state afterwards. Robolectric does not hand activity results
 * between activities by itself, so the tests pass each result back with receiveResult. The Weibo
 * tests set the ppcar.weibo.friends system property and clear it later.
 */
package com.bratetia.ppcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bratetia.ppcar.activity.LoginActivity;
import com.bratetia.ppcar.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

/** Profile, friends and social, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
	/** Numbers of the users it registers; each test class has its own block, as they all share one server. */
	static int seq = (int) (System.nanoTime() % 1000000) + 20000000;

	/** Sends a form to the server replacement (multipart with one JPEG part when jpeg is set). */
	static JSONObject http(String path, String form, byte[] jpeg) throws Exception {
		// Every call is a POST to the server's base URL plus the path. The form string must
		// already be key=value pairs joined by '&', because it is written as is, without encoding.
		HttpURLConnection c = (HttpURLConnection) new URL(TestApp.server().url() + path).openConnection();
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		byte[] body = form.getBytes("UTF-8");
		// With a photo, the body is rebuilt as a single part named photo with filename p.jpg. The
		// boundary BB declared in the header frames it, and the closing "--BB--" line ends it.
		if (jpeg != null) {
			c.setRequestProperty("Content-Type", "multipart/form-data; boundary=BB");
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			b.write(("--BB\r\nContent-Disposition: form-data; name=\"photo\"; filename=\"p.jpg\"\r\n"
					+ "Content-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
			b.write(jpeg);
			b.write("\r\n--BB--\r\n".getBytes("UTF-8"));
			body = b.toByteArray();
		}
		OutputStream out = c.getOutputStream();
		out.write(body);
		out.close();
		// The response is parsed as a JSON object, so every endpoint used here must answer with an
		// object rather than an array.
		return new JSONObject(read(c.getInputStream()));
	}

	static JSONObject http(String path, String form) throws Exception {
		return http(path, form, null);
	}

	static String read(InputStream in) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// Bytes are read one at a time until read returns -1, and they are decoded as UTF-8 only
		// once all of them are collected, so no multi-byte character is cut in two.
		for (int n; (n = in.read()) >= 0;) {
			b.write(n);
		}
		return b.toString("UTF-8");
	}

	/**
	 * A new BufferedImage starts with every pixel zero, so this encodes a plain 700 by 700 image
	 * as JPEG in memory for the upload endpoints.
	 */
	static byte[] jpeg() throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(700, 700, BufferedImage.TYPE_INT_RGB), "jpg", b);
		return b.toByteArray();
	}

	/** A user registered through the server's endpoints: [mobile, usercode, hash]. */
	static String[] newUser(String nickname) throws Exception {
		// Pre-increment moves seq before it is used, and seq already has eight digits across its
		// starting range. For example, seq 20000123 becomes 20000124 and gives the eleven-digit
		// mobile 13920000124.
		String mobile = "139" + String.format("%08d", ++seq);
		// The verification request for the number goes out first. The code the server recorded for
		// that number is then read back through PPCarServer.lastMobileCode and sent as auth_key.
		http("/users/auth_mobilephone.json", "mobilephone=" + mobile);
		JSONObject r = http("/users/register.json", "user[mobilephone]=" + mobile + "&user[password]=pw123456"
				+ "&user[nickname]=" + nickname + "&auth_key=" + server.PPCarServer.lastMobileCode(mobile));
		// The password is always pw123456, which is the one signIn types.
		return new String[] { mobile, r.getString("usercode"), r.getString("login_hash") };
	}

	static JSONObject user(String code) throws Exception {
		// Looks the user up by code through the search endpoint and returns its "user" object.
		// Tests read fields such as nickname, photos and car_brand from it.
		return http("/users/find_friend.json", "find_value=" + code).getJSONObject("user");
	}

	/** Starts the app and logs in through MainActivity's login entry and LoginActivity. */
	static MainActivity signIn(String[] user) throws Exception {
		// TestApp.launch starts at MainActivity, and its login button starts LoginActivity, which
		// TestApp.next returns from main's started activities.
		MainActivity main = (MainActivity) TestApp.launch();
		main.findViewById(R.id.btn_login).performClick();
		LoginActivity login = (LoginActivity) TestApp.next(main);
		((EditText) login.findViewById(R.id.ed_lg_acct_inpt)).setText(user[0]);
		((EditText) login.findViewById(R.id.ed_lg_psswd_inpt)).setText("pw123456");
		// The account field holds the mobile number (user[0]). The click on registerButton is what
		// submits the login form here.
		login.registerButton.performClick();
		// waitFor fails the test unless LoginActivity is finishing, so a refused login stops here
		// with its toast as the message.
		waitFor(login);
		// RESULT_OK is delivered to main by hand, with the login intent as the request, so main
		// can react to the sign-in.
		shadowOf(main).receiveResult(login.getIntent(), Activity.RESULT_OK, null);
		return main;
	}

	static void waitFor(Activity a) {
		// Polls up to 300 rounds of TestApp.idle(50) until the activity is finishing, then asserts
		// it. The latest toast text becomes the failure message, so a failure shows what the app
		// last toasted.
		for (int i = 0; i < 300 && !a.isFinishing(); i++) {
			TestApp.idle(50);
		}
		assertTrue(ShadowToast.getTextOfLatestToast(), a.isFinishing());
	}

	/** Opens a row of the sliding menu, then an entry of the page it shows. */
	static Activity menu(MainActivity main, int row, int entryId) throws Exception {
		// The row view is built fresh from the adapter rather than taken from the list's children,
		// so a row outside the visible area can still be clicked. The row number serves as both
		// position and id.
		ListView list = main.menuFragment.getListView();
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		// The short idle lets the clicked row show its page before entryId is looked up in main.
		TestApp.idle(100);
		main.findViewById(entryId).performClick();
		// TestApp.next takes the activity that main started from the entry, and the longer idle
		// lets it load.
		Activity a = TestApp.next(main);
		TestApp.idle(1000);
		return a;
	}

	static Activity click(Activity a, int id) throws Exception {
		// Clicks a view, idles so the started activity is recorded, takes it with TestApp.next,
		// then idles again so it can load. Tests use this for any button that opens a new screen.
		a.findViewById(id).performClick();
		TestApp.idle(1000);
		Activity next = TestApp.next(a);
		TestApp.idle(1000);
		return next;
	}

	static String texts(Activity a) {
		// The assertions match runs of texts separated by " | ", for instance "帐号: | " followed by
		// the usercode.
		return TestApp.texts(a.getWindow().getDecorView());
	}

	/**
	 * Clicks item `which` of the latest AlertDialog's list. The view argument is left null, and
	 * only the position and id are given.
	 */
	static void dialogItem(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
		TestApp.idle(1000);
	}

	/**
	 * `which` is a DialogInterface.BUTTON_ constant such as BUTTON_POSITIVE. The 1500 ms idle
	 * covers a server call that a confirm may start.
	 */
	static void dialogButton(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		TestApp.idle(1500);
	}

	/** Signs in and finds the user with the given code through the add-friend search. */
	static Activity search(MainActivity main, String find) throws Exception {
		// Menu row 3 shows the page with the add-friend entry. The method does not sign in itself,
		// so main must already come from signIn.
		Activity add = menu(main, 3, R.id.tv_add_frnd_descp);
		((EditText) add.findViewById(R.id.edit_friend_account)).setText(find);
		// The search text may be a usercode or a mobile number (c7 uses the mobile). ok_btn opens
		// the found user's screen, which click returns.
		return click(add, R.id.ok_btn);
	}

	@Test
	public void c1ViewMyProfile() throws Exception {
		String[] me = newUser("小明");
		Activity profile = menu(signIn(me), 4, R.id.tv_frnd_prfl_descp);
		String shown = texts(profile);
		// The check wants the nickname, "帐号:" and the usercode as neighbouring texts, and the
		// mobile anywhere in the window.
		assertTrue(shown, shown.contains("小明 | 帐号: | " + me[1] + " |") && shown.contains(me[0]));
	}

	@Test
	public void c2EditProfileFieldsAndPhotos() throws Exception {
		String[] me = newUser("小明");
		Activity profile = menu(signIn(me), 4, R.id.tv_frnd_prfl_descp);
		// header_2_btn2 on the profile opens the edit screen, and the same id saves on that screen
		// further down.
		Activity modify = click(profile, R.id.header_2_btn2);
		((EditText) modify.findViewById(R.id.profile_nickname_text)).setText("阿强");
		((EditText) modify.findViewById(R.id.profile_ui_company_md)).setText("大众公司");
		((EditText) modify.findViewById(R.id.profile_ui_email_md)).setText("aq@example.com");
		// The female radio button leads to gender F on the server.
		modify.findViewById(R.id.gender_select_female_rb).performClick();
		modify.findViewById(R.id.profile_ui_cons_md).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months are zero-based, so updateDate(1985, 2, 7) is 7 March and the
		// server must store 1985-03-07.
		picker.updateDate(1985, 2, 7);
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		// addPhoto adds exactly one photo, which is the photos count of 1 asserted below.
		addPhoto(modify);
		modify.findViewById(R.id.header_2_btn2).performClick();
		waitFor(modify);
		// The saved fields are read from the server and joined with '|', so a single assert shows
		// every mismatch.
		JSONObject u = user(me[1]);
		assertEquals("阿强|aq@example.com|大众公司|1985-03-07|F|1", u.getString("nickname") + "|" + u.getString("email") + "|"
				+ u.getString("company") + "|" + u.getString("birthday") + "|" + u.getString("gender") + "|"
				+ u.getJSONArray("photos").length());
		// Handing RESULT_OK to the profile makes it reload, after which the new email and company
		// must show on it.
		shadowOf(profile).receiveResult(modify.getIntent(), Activity.RESULT_OK, null);
		assertTrue(texts(profile), texts(profile).contains("邮箱: | aq@example.com | 手机: | " + me[0] + " | 公司: | 大众公司"));
	}

	/** Adds a photo the user's way: the add tile, "take a photo", the camera, the crop. */
	static void addPhoto(Activity modify) throws Exception {
		// The tile with no id is the add tile; ProfileRulesTest finds the photos themselves by ids
		// 0 and 1.
		ViewGroup grid = (ViewGroup) modify.findViewById(R.id.profile_hz_img_cont);
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (grid.getChildAt(i).getId() == View.NO_ID) {
				grid.getChildAt(i).performClick();
			}
		}
		// Item 0 of the chooser that opens is the camera choice.
		dialogItem(0);
		Intent camera = shadowOf(modify).getNextStartedActivity();
		// The camera intent names its target file in EXTRA_OUTPUT. Since no camera runs, the test
		// writes an 800 by 800 JPEG to that path itself.
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		ImageIO.write(new BufferedImage(800, 800, BufferedImage.TYPE_INT_RGB), "jpg", new File(out.getPath()));
		// The camera's RESULT_OK makes the screen start one more activity, the crop step. Only
		// after that does getNextStartedActivity return the crop intent, whose RESULT_OK completes
		// the photo, so these two lines must run in this order.
		shadowOf(modify).receiveResult(camera, Activity.RESULT_OK, null);
		shadowOf(modify).receiveResult(shadowOf(modify).getNextStartedActivity(), Activity.RESULT_OK, null);
	}

	@Test
	public void c3ChooseCarTypeByTheAlphabetIndex() throws Exception {
		String[] me = newUser("小明");
		Activity modify = click(menu(signIn(me), 4, R.id.tv_frnd_prfl_descp), R.id.header_2_btn2);
		Activity select = click(modify, R.id.profile_car_type_cont);
		// The sidebar index holds '顶' followed by A to Z, 27 rows in all.
		View index = select.findViewById(R.id.sidebar_alpha_index);
		ListView brands = (ListView) select.findViewById(R.id.car_select_brand_lv);
		// '顶' then A..Z: touch the row of X (index 24); the list jumps to 现代 (xiandai)
		float y = index.getHeight() / 27 * 24 + 2;
		// A down followed by an up at the same point makes one complete touch on the index.
		index.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
		index.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, y, 0));
		// Idling the main looper for 500 ms lets the list finish its jump before the selected
		// position is read.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
		int row = brands.getSelectedItemPosition();
		// The selected row is clicked as the brand, the model is typed, and ok ends the screen
		// with its result.
		brands.performItemClick(brands.getAdapter().getView(row, null, brands), row, row);
		((EditText) select.findViewById(R.id.car_select_model_et)).setText("ix35");
		select.findViewById(R.id.car_type_select_ok_btn).performClick();
		// The select screen's own result code and data are handed to modify, which shows brand and
		// model from them.
		shadowOf(modify).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertEquals("现代 ix35", ((TextView) modify.findViewById(R.id.profile_car_type_info)).getText().toString());
		modify.findViewById(R.id.header_2_btn2).performClick();
		waitFor(modify);
		// After the save, the server stores brand and model as separate fields.
		assertEquals("现代 ix35", user(me[1]).getString("car_brand") + " " + user(me[1]).getString("car_model"));
	}

	@Test
	public void c4ViewMyPhotosFullScreen() throws Exception {
		String[] me = newUser("小明");
		// The photo is uploaded over HTTP before sign-in, so the profile loads it with the rest of
		// the user.
		http("/users/" + me[1] + "/upload.json", "_method=put&hash=" + me[2], jpeg());
		Activity profile = menu(signIn(me), 4, R.id.tv_frnd_prfl_descp);
		ViewGroup grid = (ViewGroup) profile.findViewById(R.id.profile_pht_img_cont);
		// The first tile of the profile's photo grid opens the full-screen gallery.
		grid.getChildAt(0).performClick();
		Activity gallery = TestApp.next(profile);
		TestApp.idle(1500);
		ViewGroup flipper = (ViewGroup) gallery.findViewById(R.id.flipper);
		// One uploaded photo gives one flipper child, and a non-null drawable shows that the image
		// loaded.
		assertEquals(1, flipper.getChildCount());
		assertTrue(((android.widget.ImageView) flipper.getChildAt(0)).getDrawable() != null);
	}

	@Test
	public void c5BindAndUnbindSinaAndTencentWeibo() throws Exception {
		String[] me = newUser("小明"), other = newUser("小红");
		// The other user binds a sina account and a qq account, each with its own usercode as the
		// open id.
		for (String type : new String[] { "sina", "qq" }) {
			http("/user_accounts/" + other[1] + "/add.json", "hash=" + other[2] + "&account[account_type]=" + type
					+ "&account[user_or_open_id]=" + other[1] + "&account[name]=hong");
		}
		// The property is set before the bind clicks below, so that binding sees it.
		System.setProperty("ppcar.weibo.friends", "sina:1000001=ming;qq:qqweibo-openid=ming");
		Activity profile = menu(signIn(me), 4, R.id.tv_frnd_prfl_descp);
		// The first click and confirm on each entry binds it. The same pair again unbinds it, as
		// the asserts after each stage check.
		profile.findViewById(R.id.profile_sn_weibo).performClick();
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		profile.findViewById(R.id.profile_sn_tencent).performClick();
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		// After binding, me must appear among the other user's Weibo friends of both types.
		assertTrue(weiboFriends(other, "sina").contains("|" + me[1] + "|"));
		assertTrue(weiboFriends(other, "qq").contains("|" + me[1] + "|"));
		profile.findViewById(R.id.profile_sn_weibo).performClick();
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		profile.findViewById(R.id.profile_sn_tencent).performClick();
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		// Joining both lists lets one check show that me is gone from each.
		assertTrue(!(weiboFriends(other, "sina") + weiboFriends(other, "qq")).contains("|" + me[1] + "|"));
		// The property is cleared before the last assert. The toast checked there comes from the
		// final unbind.
		System.clearProperty("ppcar.weibo.friends");
		assertEquals(profile.getString(R.string.not_bind_successful), ShadowToast.getTextOfLatestToast());
	}

	/** The user codes of the app's users among one's Weibo friends (the setting ppcar.weibo.friends). */
	static String weiboFriends(String[] as, String type) throws Exception {
		// Asks the server, as the user `as` identified by its hash, for the app users among its
		// friends of the given type.
		org.json.JSONArray users = http("/users/find_friends_by_weibo.json", "type=" + type + "&hash=" + as[2])
				.getJSONArray("users");
		// Codes are joined as "|a|b|", with a bar at each end, so contains("|" + code + "|")
		// matches only whole codes. For codes 12 and 345 the string is "|12|345|", and "|34|" is
		// not found. No users gives "|".
		StringBuilder sb = new StringBuilder("|");
		for (int i = 0; i < users.length(); i++) {
			sb.append(users.getJSONObject(i).getString("usercode")).append("|");
		}
		return sb.toString();
	}

	@Test
	public void c6FollowReportAndBlockAnotherUser() throws Exception {
		String[] me = newUser("小明"), other = newUser("小红");
		MainActivity main = signIn(me);
		// The other user is found by usercode, and the screen must show their nickname.
		Activity view = search(main, other[1]);
		assertTrue(texts(view), texts(view).contains("小红"));
		// The first click follows, giving the success toast and growing me's all_friends to 1.
		view.findViewById(R.id.add_friend_con).performClick();
		TestApp.idle(1500);
		assertEquals(view.getString(R.string.add_ppcar_friend_success), ShadowToast.getTextOfLatestToast());
		assertEquals(1, http("/users/all_friends.json", "hash=" + me[2]).getJSONArray("users").length());
		// The same button then unfollows, bringing the count back to 0.
		view.findViewById(R.id.add_friend_con).performClick();
		TestApp.idle(1500);
		assertEquals(0, http("/users/all_friends.json", "hash=" + me[2]).getJSONArray("users").length());
		// la_black_con opens a list. Item 1, then item 0 of the next list, ends in the
		// accusation_finish toast and closes the screen.
		view.findViewById(R.id.la_black_con).performClick();
		dialogItem(1);
		dialogItem(0);
		assertTrue(view.isFinishing());
		assertEquals(view.getString(R.string.accusation_finish), ShadowToast.getTextOfLatestToast());
		// A fresh search is needed because the screen closed. Item 0 of the same list blocks the
		// user, and the server's blacklist then starts with them.
		view = search(main, other[1]);
		view.findViewById(R.id.la_black_con).performClick();
		dialogItem(0);
		assertTrue(view.isFinishing());
		assertEquals(other[1], http("/users/" + me[1] + "/blacklist.json", "hash=" + me[2])
				.getJSONArray("users").getJSONObject(0).getString("usercode"));
	}

	@Test
	public void c7SearchAnAccount() throws Exception {
		String[] me = newUser("小明"), other = newUser("小红");
		// Searching by mobile (other[0]) instead of usercode must find the same user.
		Activity view = search(signIn(me), other[0]);
		assertTrue(texts(view), texts(view).contains("昵称: | 小红 | 帐号: | " + other[1]));
	}

	@Test
	public void c8MyFriendsList() throws Exception {
		String[] me = newUser("小明"), other = newUser("小红");
		// The follow is made over HTTP before sign-in, so the list has exactly one row.
		http("/users/add_friend.json", "hash=" + me[2] + "&friend_code=" + other[1]);
		// Menu row 3 also holds the my-friends entry.
		Activity friends = menu(signIn(me), 3, R.id.tv_my_pp_friend_descp);
		assertTrue(texts(friends), texts(friends).contains("小红"));
		ListView list = (ListView) friends.findViewById(R.id.lstv_pcarfriend);
		// Row 0 is the only friend, and clicking it opens that friend's screen.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Activity view = TestApp.next(friends);
		TestApp.idle(1500);
		assertTrue(texts(view), texts(view).contains("帐号: | " + other[1]));
	}

	@Test
	public void c9BlacklistListAndRestore() throws Exception {
		String[] me = newUser("小明"), b = newUser("小红"), c = newUser("小刚");
		// b and c are blacklisted over HTTP, in that order.
		http("/users/" + me[1] + "/blacklist_add.json", "hash=" + me[2] + "&friend_code=" + b[1]);
		http("/users/" + me[1] + "/blacklist_add.json", "hash=" + me[2] + "&friend_code=" + c[1]);
		Activity black = menu(signIn(me), 4, R.id.tv_balck_lst_descp);
		assertTrue(texts(black), texts(black).contains("小红") && texts(black).contains("小刚"));
		// The restore button is pressed once before a row is picked and once after it, which
		// restores the picked row.
		black.findViewById(R.id.blacklist_restorebtn).performClick();
		ListView list = (ListView) black.findViewById(R.id.blacklistview);
		// Child 1 of the list is picked. Afterwards the server keeps only c, and b's nickname is
		// gone from the screen.
		list.performItemClick(list.getChildAt(1), 1, 1);
		black.findViewById(R.id.blacklist_restorebtn).performClick();
		TestApp.idle(1500);
		assertEquals(c[1], http("/users/" + me[1] + "/blacklist.json", "hash=" + me[2])
				.getJSONArray("users").getJSONObject(0).getString("usercode"));
		assertTrue(texts(black), !texts(black).contains("小红"));
	}

	@Test
	public void c11FollowASinaWeiboFriendOnTheApp() throws Exception {
		String[] me = newUser("小明"), other = newUser("小红");
		// Open id 777 and the name "hong" plus the usercode tie this sina account to the entry in
		// the property set below.
		http("/user_accounts/" + other[1] + "/add.json", "hash=" + other[2] + "&account[account_type]=sina"
				+ "&account[user_or_open_id]=777&account[name]=hong" + other[1]);
		System.setProperty("ppcar.weibo.friends", "sina:777=hong");
		MainActivity main = signIn(me);
		// me binds sina on the profile first.
		menu(main, 4, R.id.tv_frnd_prfl_descp).findViewById(R.id.profile_sn_weibo).performClick();
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		// The sina entry on the add-friend page opens the list of Weibo friends.
		Activity weibo = click(menu(main, 3, R.id.tv_add_frnd_descp), R.id.profile_sina_descp);
		// The property is cleared only once that list has loaded.
		System.clearProperty("ppcar.weibo.friends");
		ListView list = (ListView) weibo.findViewById(R.id.addedpp_list);
		View row = null;
		// Each adapter row is built and searched until one shows the Weibo name next to the
		// nickname.
		for (int i = 0; i < list.getAdapter().getCount() && row == null; i++) {
			View v = list.getAdapter().getView(i, null, list);
			row = TestApp.texts(v).contains("hong" + other[1] + " | 小红") ? v : null;
		}
		assertTrue(row != null);
		// The invite button on that row follows the user, who then becomes me's first friend on
		// the server.
		row.findViewById(R.id.contact_invite_btn).performClick();
		TestApp.idle(1500);
		assertEquals(other[1], http("/users/all_friends.json", "hash=" + me[2]).getJSONArray("users")
				.getJSONObject(0).getString("usercode"));
	}
}
