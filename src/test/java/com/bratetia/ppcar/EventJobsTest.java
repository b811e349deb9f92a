/*
 * Exercises the event screens by launching MainActivity under Robolectric and comparing what it
 * shows with what the HTTP server replacement returns. Users and events are created directly over
 * HTTP with http, user and event, and start then launches the app and logs in through the login
 * screen. Tests mostly wait with fixed TestApp.idle pauses, not polling. Before each test the
 * signed-in flag and location in AppConfig and the location system properties are reset, so one
 * test's login or position does not carry over. User arrays here are {mobile, password, hash,
 * usercode}.
 */
package com.bratetia.ppcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.RouteOverlay;
import com.bratetia.ppcar.activity.MainActivity;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.model.WorkEvent;
import com.bratetia.ppcar.ui.FriendsEntryFragment;
import com.bratetia.ppcar.ui.MainDisplayFragment;
import com.bratetia.ppcar.ui.MyEventFragment;
import com.bratetia.ppcar.ui.SegmentedButton;
import com.bratetia.ppcar.util.AgeUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Scanner;

/**
 * Both shadows are empty, so Robolectric intercepts no TabHost or TabSpec method, and the tabs of
 * the my-events screen work as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { EventJobsTest.RealTabHost.class, EventJobsTest.RealTabSpec.class })
public class EventJobsTest {
	/** Robolectric's TabHost shadow finds the tabs through the activity only; the real TabHost runs instead. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** Numbers of the users it registers; each test class has its own block, as they all share one server. */
	private static int seq = (int) (System.nanoTime() % 1000000);

	/** Calls the server replacement the way the app does (form body, JSON reply). */
	static JSONObject http(String method, String path, String... kv) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			// Values are URL-encoded, and + becomes %20, so "a b&c" goes as "a%20b%26c".
			body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8").replace("+", "%20"));
		}
		// A GET carries the pairs in the query string. A POST carries them as the body, and other
		// methods send none.
		String url = TestApp.server().url() + path + (method.equals("GET") ? "?" + body : "");
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod(method);
		if (method.equals("POST")) {
			c.setDoOutput(true);
			OutputStream out = c.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
		}
		// getInputStream throws on a 4xx or 5xx status, so any failing call fails the test, unlike
		// ChatJobsTest.post.
		InputStream in = c.getInputStream();
		String s = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return new JSONObject(s);
	}

	/** Registers a user through register.json; returns {mobile, password, hash, usercode}. */
	static String[] user(String nickname, String gender) throws Exception {
		String mobile = "139" + String.format("%08d", seq++);
		JSONObject r = http("POST", "/users/register.json", "user[mobilephone]", mobile, "user[password]", "pw123456",
				"user[nickname]", nickname, "user[gender]", gender, "user[birthday]", "1990-05-01", "user[company]", "ACME");
		// All users share the password pw123456, and the mobile doubles as the login account.
		return new String[] { mobile, "pw123456", r.getString("login_hash"), r.getString("usercode") };
	}

	/** Another user's event, posted as the app's wizard sends it. */
	static String event(String[] u, String mode, String sub, String dep, double lat, double lng, String dest) throws Exception {
		// The destination lies 0.05 above the departure on both axes: a departure at 31.2304 gives
		// 31.2804. The start time is fixed in 2030.
		JSONObject r = http("POST", "/events.json", "usercode", u[3], "hash", u[2], "event[event_mode]", mode,
				"event[event_type_code]", "CAR", "event[event_sub_type_code]", sub, "event[car_type]", "CAR",
				"event[start_time]", "2030-01-01 08:00:00", "event[departure]", dep, "event[dep_latitude]", "" + lat,
				"event[dep_longitude]", "" + lng, "event[destination]", dest, "event[dest_latitude]", "" + (lat + 0.05),
				"event[dest_longitude]", "" + (lng + 0.05), "event[max_people_count]", "3");
		return r.getString("event_code");
	}

	/** Logs in through the register panel's login button and LoginActivity. */
	static void login(MainActivity main, String[] u) throws Exception {
		main.findViewById(R.id.btn_login).performClick();
		Activity login = TestApp.next(main);
		((EditText) login.findViewById(R.id.ed_lg_acct_inpt)).setText(u[0]);
		((EditText) login.findViewById(R.id.ed_lg_psswd_inpt)).setText(u[1]);
		login.findViewById(R.id.btn_register).performClick();
		// The wait is bounded at 100 × 50 ms, and it is not asserted that login finished.
		for (int i = 0; i < 100 && !login.isFinishing(); i++) {
			TestApp.idle(50);
		}
		// Main's pending request and the login screen's own result code are handed back by hand. A
		// failed login reaches main as that code.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, shadowOf(login).getResultCode(), null);
		TestApp.idle(300);
	}

	@Before
	public void signedOut() {
		// The reset must come before the launch, since the app reads these on start.
		AppConfig.getInstance().setLoggedIn(false);
		AppConfig.getInstance().setLat(0);
		AppConfig.getInstance().setLng(0);
		System.clearProperty("ppcar.location.lat");
		System.clearProperty("ppcar.location.lng");
	}

	/** The app from its launcher with a signed-in new user. */
	static MainActivity start(String[] me) throws Exception {
		MainActivity main = (MainActivity) TestApp.launch();
		TestApp.idle(500);
		login(main, me);
		return main;
	}

	private static void pull(View v) {
		// All events share one timestamp. The down at y 10, the small move and the long drag to
		// 600 make the list see a pull past its top, then a release.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 20, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 600, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 600, 0));
	}

	private static String shown(Activity a) {
		return TestApp.texts(a.getWindow().getDecorView());
	}

	/** Whether a loaded event leaves from the given departure. */
	static boolean listed(java.util.List<?> events, String departure) {
		for (Object e : events) {
			if (((WorkEvent) e).getDeparture().equals(departure)) {
				return true;
			}
		}
		return false;
	}

	/** The nearby list's row of the event leaving from the given departure, scrolled into view. */
	static View rowOf(MainActivity main, String departure) {
		// pendingItems is the list's data. Its index is used to scroll there, and then the
		// laid-out children are searched.
		ListView list = (ListView) main.findViewById(R.id.lst_event).findViewById(android.R.id.list);
		for (int i = 0; i < main.pendingItems.size(); i++) {
			if (((WorkEvent) main.pendingItems.get(i)).getDeparture().equals(departure)) {
				list.setSelection(i);
				TestApp.idle(100);
				for (int c = 0; c < list.getChildCount(); c++) {
					View row = list.getChildAt(c);
					if (TestApp.texts(row).contains(departure)) {
						// The click also expands the row, so its extra buttons can be pressed by
						// the caller.
						list.performItemClick(row, i, i);
						TestApp.idle(100);
						return row;
					}
				}
			}
		}
		throw new AssertionError(departure + " not listed");
	}

	static boolean favourite(String[] u, String code) throws Exception {
		// The event is fetched as this user, so is_favorite "1" is this user's favourite flag.
		return http("GET", "/events/" + code + ".json", "usercode", u[3], "hash", u[2]).getJSONObject("event")
				.getString("is_favorite").equals("1");
	}

	static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static void row(MainActivity main, int index) {
		ListView menu = main.menuFragment.getListView();
		// getChildAt needs the menu row to be laid out.
		menu.performItemClick(menu.getChildAt(index), index, index);
		TestApp.idle(500);
	}

	@Test
	public void b01_menuRowsSwitchScreensAndAskForSignIn() throws Exception {
		MainActivity main = (MainActivity) TestApp.launch();
		assertTrue(TestApp.texts(main.menuFragment.getView()).contains("附近拼车"));
		row(main, 1);
		// Before sign-in, menu row 1 asks to sign in, and the dialog's first item is the login
		// text.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("登录", ask.getListView().getAdapter().getItem(0));
		ask.dismiss();
		login(main, user("Cid", "M"));
		row(main, 1);
		assertTrue(main.currentFragment instanceof MyEventFragment);
		row(main, 3);
		assertTrue(main.currentFragment instanceof FriendsEntryFragment);
		row(main, 0);
		assertTrue(main.currentFragment instanceof MainDisplayFragment);
	}

	@Test
	public void b02_menuAdsAndEventCount() throws Exception {
		int ads = http("GET", "/assist/ad_list.json").getJSONArray("ad_list").length();
		int count = http("GET", "/events/total_event_count.json").getInt("event_count");
		MainActivity main = (MainActivity) TestApp.launch();
		TestApp.idle(1000);
		ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.ad_flipper);
		assertEquals(ads, flipper.getChildCount());
		// The count is shown with thousands grouping: 12345 becomes "12,345".
		assertEquals(new DecimalFormat(",###").format(count),
				((TextView) main.findViewById(R.id.tv_main_user_count)).getText().toString());
		// Starts recorded during launch are drained, so only the ad clicks below are seen.
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		flipper.getChildAt(0).performClick();
		// The first ad starts nothing, and the second opens its link with ACTION_VIEW.
		assertEquals(null, shadowOf(main).getNextStartedActivity());
		flipper.getChildAt(1).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://www.carpool.example", open.getDataString());
	}

	@Test
	public void b03_nearbyListRefreshAndLoadMore() throws Exception {
		String[] ann = user("Ann", "F");
		for (int i = 0; i < 11; i++) {
			// Eleven events, each 0.001 further north. The first page holds ten of them.
			event(ann, "OWNER", "NORMAL", "近处" + i, 31.2304 + i * 0.001, 121.4737, "远处" + i);
		}
		MainActivity main = (MainActivity) TestApp.launch();
		TestApp.idle(1000);
		assertEquals(10, main.pendingItems.size());
		assertTrue(listed(main.pendingItems, "近处0"));
		((View) main.findViewById(R.id.load_more_descp).getParent()).performClick();
		TestApp.idle(1000);
		assertTrue(main.pendingItems.size() > 10);
		event(ann, "OWNER", "NORMAL", "新来的", 31.2300, 121.4737, "远处");
		// The new event only appears after a pull-to-refresh.
		pull(main.findViewById(R.id.lst_event));
		TestApp.idle(1000);
		assertTrue(listed(main.pendingItems, "新来的"));
	}

	@Test
	public void b04_filterKeywordAndRouteSearch() throws Exception {
		String[] ann = user("Ann", "F");
		event(ann, "OWNER", "WORK", "甲地", 31.2305, 121.4737, "乙地");
		event(ann, "FINDER", "TRAVEL", "丙地", 31.2306, 121.4737, "丁地");
		MainActivity main = start(user("Dan", "M"));
		main.headerButton1.performClick();
		SegmentedButton type = (SegmentedButton) popup().findViewById(R.id.segbtn_filter_grp1);
		((ViewGroup) type).getChildAt(2).performClick();
		popup().findViewById(R.id.btn_filter_dlg_confirm).performClick();
		TestApp.idle(1000);
		assertTrue(((TextView) main.findViewById(R.id.tv_filter_tip)).getText().toString().contains(main.getString(R.string.filter_travel)));
		assertTrue(listed(main.pendingItems, "丙地"));
		assertFalse(listed(main.pendingItems, "甲地"));
		main.headerButton1.performClick();
		popup().findViewById(R.id.btn_filter_dlg_clear).performClick();
		main.searchInput.setText("乙地");
		// Enter on key-up runs the keyword search, which finds events by destination.
		main.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		TestApp.idle(1000);
		assertTrue(listed(main.pendingItems, "甲地"));
		assertFalse(listed(main.pendingItems, "丙地"));
		// The route search takes two keywords, one for departure and one for destination.
		main.getAllButton.performClick();
		main.routeLink.performClick();
		main.keywordInputOne.setText("丙");
		main.keywordInputTwo.setText("丁");
		main.keywordInputTwo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		TestApp.idle(1000);
		assertTrue(listed(main.pendingItems, "丙地"));
		assertFalse(listed(main.pendingItems, "甲地"));
		// extraButton brings the full list back.
		main.extraButton.performClick();
		TestApp.idle(1000);
		assertTrue(listed(main.pendingItems, "甲地"));
	}

	@Test
	public void b06_eventDetails() throws Exception {
		String[] ann = user("Ann", "F");
		event(ann, "OWNER", "NORMAL", "详情起点", 31.2304, 121.4737, "详情终点");
		MainActivity main = start(user("Eve", "F"));
		rowOf(main, "详情起点").findViewById(R.id.btn_evt_list_item_ext_evt_dt).performClick();
		Activity detail = TestApp.next(main);
		TestApp.idle(1500);
		String text = shown(detail);
		assertTrue(text, text.contains("Ann") && text.contains("详情起点") && text.contains("详情终点"));
		// The age shown is computed from the registered birthday with the app's AgeUtil.
		assertEquals(String.valueOf(AgeUtil.getAge("1990-05-01")),
				((TextView) detail.findViewById(R.id.tv_evt_itm_age)).getText().toString());
		detail.findViewById(R.id.pinche_detail_telephone).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestApp.idle(100);
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals("android.intent.action.CALL", call.getAction());
		// After confirmation, the phone button calls the sponsor's mobile.
		assertEquals("tel:" + ann[0], call.getDataString());
		detail.findViewById(R.id.pinche_detail_partsix).performClick();
		Activity map = TestApp.next(detail);
		TestApp.idle(500);
		assertEquals(map.getString(R.string.route_search_title), ((TextView) map.findViewById(R.id.header_2_title)).getText());
		MapView route = (MapView) map.findViewById(R.id.position_map_view);
		// The route map's first overlay is a RouteOverlay.
		assertTrue(route.getOverlays().get(0) instanceof RouteOverlay);
	}

	@Test
	public void b07_favouriteAndUnfavourite() throws Exception {
		String[] ann = user("Ann", "F");
		String code = event(ann, "OWNER", "NORMAL", "收藏起点", 31.2304, 121.4737, "收藏终点");
		String[] me = user("Fay", "F");
		MainActivity main = start(me);
		View row = rowOf(main, "收藏起点"), star = row.findViewById(R.id.btn_evt_list_item_fvt);
		star.performClick();
		TestApp.idle(1000);
		// The first tap favourites at once. The second one asks first and then removes it.
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertTrue(favourite(me, code));
		star.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestApp.idle(1000);
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		assertFalse(favourite(me, code));
		// The favourite is set again over HTTP, so the detail screen opens with the cancel label.
		http("POST", "/users/" + me[3] + "/add_favorite_events.json", "hash", me[2], "event_code", code);
		row.findViewById(R.id.btn_evt_list_item_ext_evt_dt).performClick();
		Activity detail = TestApp.next(main);
		TestApp.idle(1500);
		assertEquals(main.getString(R.string.cancel_favorite),
				((TextView) detail.findViewById(R.id.pinche_detail_main_fav_desc)).getText().toString());
		detail.findViewById(R.id.pinche_detail_main_button2).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestApp.idle(1000);
		assertFalse(favourite(me, code));
	}

	@Test
	public void b08_endAndDeleteMyEvent() throws Exception {
		String[] me = user("Gus", "M");
		String code = event(me, "OWNER", "NORMAL", "结束起点", 31.2304, 121.4737, "结束终点");
		String other = event(me, "OWNER", "NORMAL", "详情结束", 31.2305, 121.4737, "结束终点");
		MainActivity main = start(me);
		// On my own event the match button reads as an end button, checked by its exact text.
		assertTrue(TestApp.texts(rowOf(main, "结束起点")).contains("结束 | "));
		rowOf(main, "结束起点").findViewById(R.id.btn_evt_list_item_match).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestApp.idle(1500);
		assertEquals("CLOSE", http("GET", "/events/" + code + ".json").getJSONObject("event").getString("status"));
		assertFalse(listed(main.pendingItems, "结束起点"));
		row(main, 1);
		ListView mine = (ListView) main.findViewById(R.id.tab_1_cont).findViewById(android.R.id.list);
		assertTrue(TestApp.texts(mine).contains("结束起点"));
		// Past the h header rows, at is whichever of the first two rows holds the second event.
		// With h = 1 it is 1 or 2.
		int h = mine.getHeaderViewsCount(), at = TestApp.texts(mine.getChildAt(h)).contains("详情结束") ? h : h + 1;
		mine.performItemClick(mine.getChildAt(at), at, at - h);
		TestApp.idle(100);
		mine.getChildAt(at).findViewById(R.id.btn_evt_list_item_ext_evt_dt).performClick();
		Activity detail = TestApp.next(main);
		TestApp.idle(1500);
		detail.findViewById(R.id.pinche_detail_main_finishbtn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestApp.idle(1500);
		assertEquals("CLOSE", http("GET", "/events/" + other + ".json").getJSONObject("event").getString("status"));
		// 2h + 1 − at is the other of the two rows: with h = 1, at 1 gives 2 and at 2 gives 1. It
		// is the first event, which is long-pressed and deleted.
		mine.getChildAt(2 * h + 1 - at).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		TestApp.idle(1500);
		// After deletion the server answers with an error message for the code, and the list no
		// longer shows it.
		assertEquals("拼车事件不存在", http("GET", "/events/" + code + ".json").getString("error_message"));
		assertFalse(TestApp.texts(mine).contains("结束起点"));
	}

	@Test
	public void b09_myPublishedAndFavouriteEvents() throws Exception {
		String[] ann = user("Ann", "F");
		String code = event(ann, "OWNER", "NORMAL", "别人的", 31.2304, 121.4737, "某处");
		String[] me = user("Hal", "M");
		event(me, "FINDER", "NORMAL", "我发的", 31.2304, 121.4737, "某处");
		http("POST", "/users/" + me[3] + "/add_favorite_events.json", "hash", me[2], "event_code", code);
		MainActivity main = start(me);
		row(main, 1);
		assertTrue(TestApp.texts(main.findViewById(R.id.tab_1_cont)).contains("我发的"));
		TabHost tabs = (TabHost) main.findViewById(R.id.tab_host);
		// Tab 1 holds favourites. Only the real TabHost switches it, which is why the empty
		// shadows are installed.
		tabs.setCurrentTab(1);
		TestApp.idle(1000);
		assertTrue(TestApp.texts(main.findViewById(R.id.tab_2_cont)).contains("别人的"));
		ListView favourites = (ListView) main.findViewById(R.id.tab_2_cont).findViewById(android.R.id.list);
		View row = favourites.getChildAt(favourites.getHeaderViewsCount());
		// A favourite of another user's event hides the match button.
		assertEquals(View.GONE, row.findViewById(R.id.btn_evt_list_item_match).getVisibility());
	}

	@Test
	public void b10_matchingEvents() throws Exception {
		String[] ann = user("Ann", "F");
		String code = event(ann, "OWNER", "NORMAL", "匹配车主", 30.5, 121.4737, "匹配终点");
		String[] me = user("Ivy", "F");
		event(me, "FINDER", "NORMAL", "匹配乘客", 30.5, 121.4737, "匹配终点");
		// The property, cleared before each test, is set to the events' latitude.
		System.setProperty("ppcar.location.lat", "30.5");
		MainActivity main = start(me);
		// On my own row the chat button opens the matches screen for that event.
		rowOf(main, "匹配乘客").findViewById(R.id.btn_evt_list_item_chat).performClick();
		Activity match = TestApp.next(main);
		TestApp.idle(1500);
		assertTrue(shown(match).contains("匹配乘客"));
		ListView list = (ListView) match.findViewById(android.R.id.list);
		assertTrue(TestApp.texts(list).contains("匹配车主"));
		list.performItemClick(list.getChildAt(0), 0, 0);
		TestApp.idle(100);
		// The match row is expanded first, and its favourite button marks the match as my
		// favourite.
		list.getChildAt(0).findViewById(R.id.match_list_ext_cont_fav).performClick();
		TestApp.idle(1000);
		assertTrue(favourite(me, code));
	}

	@Test
	public void b11_anotherUsersEvents() throws Exception {
		String[] ann = user("Ann", "F");
		event(ann, "OWNER", "NORMAL", "她的起点", 31.2304, 121.4737, "她的终点");
		MainActivity main = start(user("Jon", "M"));
		// The sponsor image opens the profile, which lists that user's events, and a row opens its
		// detail.
		rowOf(main, "她的起点").findViewById(R.id.imv_sponsor).performClick();
		Activity profile = TestApp.next(main);
		TestApp.idle(1000);
		profile.findViewById(R.id.view_profile_button_ppcar).performClick();
		Activity ta = TestApp.next(profile);
		TestApp.idle(1500);
		ListView list = (ListView) ta.findViewById(android.R.id.list);
		assertTrue(TestApp.texts(list).contains("她的起点"));
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity detail = TestApp.next(ta);
		TestApp.idle(1500);
		assertTrue(shown(detail).contains("她的终点"));
	}

	@Test
	public void b13_commonRoutesListAndRefresh() throws Exception {
		String[] me = user("Kim", "F");
		http("POST", "/users/" + me[3] + "/route_add.json", "hash", me[2], "route[name]", "上班路",
				"route[event_sub_type_code]", "NORMAL", "route[departure]", "家", "route[destination]", "公司");
		MainActivity main = start(me);
		row(main, 1);
		// On my events screen the second header button opens the common routes.
		main.headerButton2.performClick();
		Activity routes = TestApp.next(main);
		TestApp.idle(1500);
		assertTrue(shown(routes).contains("上班路"));
		http("POST", "/users/" + me[3] + "/route_add.json", "hash", me[2], "route[name]", "回家路",
				"route[event_sub_type_code]", "NORMAL", "route[departure]", "公司", "route[destination]", "家");
		// The route added after the screen opened only shows after a pull.
		pull(routes.findViewById(R.id.commonrouteslistview));
		TestApp.idle(1500);
		assertTrue(shown(routes).contains("回家路"));
	}

	@Test
	public void b17_backAsksBeforeQuitting() throws Exception {
		MainActivity main = (MainActivity) TestApp.launch();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// A back press alone does not finish. It shows quit_msg, and only the positive button
		// finishes.
		assertFalse(main.isFinishing());
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.quit_msg), shadowOf(quit).getMessage().toString());
		quit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestApp.idle(100);
		assertTrue(main.isFinishing());
	}
}
