package com.bratetia.ppcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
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

import com.bratetia.ppcar.activity.MainActivity;
import com.bratetia.ppcar.model.WorkEvent;
import com.bratetia.ppcar.ui.FriendsEntryFragment;
import com.bratetia.ppcar.ui.MainDisplayFragment;
import com.bratetia.ppcar.ui.MyEventFragment;
import com.bratetia.ppcar.ui.SegmentedButton;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Scanner;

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

	private static int seq = (int) (System.nanoTime() % 100000);

	/** Calls the server replacement the way the app does (form body, JSON reply). */
	private static JSONObject http(String method, String path, String... kv) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8").replace("+", "%20"));
		}
		String url = TestApp.server().url() + path + (method.equals("GET") ? "?" + body : "");
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod(method);
		if (method.equals("POST")) {
			c.setDoOutput(true);
			OutputStream out = c.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
		}
		InputStream in = c.getInputStream();
		String s = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return new JSONObject(s);
	}

	/** Registers a user through register.json; returns {mobile, password, hash, usercode}. */
	private static String[] user(String nickname, String gender) throws Exception {
		String mobile = "139" + String.format("%08d", seq++);
		JSONObject r = http("POST", "/users/register.json", "user[mobilephone]", mobile, "user[password]", "pw123456",
				"user[nickname]", nickname, "user[gender]", gender, "user[birthday]", "1990-05-01", "user[company]", "ACME");
		return new String[] { mobile, "pw123456", r.getString("login_hash"), r.getString("usercode") };
	}

	/** Another user's event, posted as the app's wizard sends it. */
	private static String event(String[] u, String mode, String sub, String dep, double lat, double lng, String dest) throws Exception {
		JSONObject r = http("POST", "/events.json", "usercode", u[3], "hash", u[2], "event[event_mode]", mode,
				"event[event_type_code]", "CAR", "event[event_sub_type_code]", sub, "event[car_type]", "CAR",
				"event[start_time]", "2030-01-01 08:00:00", "event[departure]", dep, "event[dep_latitude]", "" + lat,
				"event[dep_longitude]", "" + lng, "event[destination]", dest, "event[dest_latitude]", "" + (lat + 0.05),
				"event[dest_longitude]", "" + (lng + 0.05), "event[max_people_count]", "3");
		return r.getString("event_code");
	}

	/** Logs in through the register panel's login button and LoginActivity. */
	private static void login(MainActivity main, String[] u) throws Exception {
		main.findViewById(R.id.btn_login).performClick();
		Activity login = TestApp.next(main);
		((EditText) login.findViewById(R.id.ed_lg_acct_inpt)).setText(u[0]);
		((EditText) login.findViewById(R.id.ed_lg_psswd_inpt)).setText(u[1]);
		login.findViewById(R.id.btn_register).performClick();
		for (int i = 0; i < 100 && !login.isFinishing(); i++) {
			TestApp.idle(50);
		}
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, shadowOf(login).getResultCode(), null);
		TestApp.idle(300);
	}

	/** The app from its launcher with a signed-in new user. */
	private static MainActivity start(String[] me) throws Exception {
		MainActivity main = (MainActivity) TestApp.launch();
		TestApp.idle(500);
		login(main, me);
		return main;
	}

	private static void pull(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 20, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 600, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 600, 0));
	}

	private static String shown(Activity a) {
		return TestApp.texts(a.getWindow().getDecorView());
	}

	private static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static void row(MainActivity main, int index) {
		ListView menu = main.menuFragment.getListView();
		menu.performItemClick(menu.getChildAt(index), index, index);
		TestApp.idle(500);
	}

	@Test
	public void b01_menuRowsSwitchScreensAndAskForSignIn() throws Exception {
		MainActivity main = (MainActivity) TestApp.launch();
		assertTrue(TestApp.texts(main.menuFragment.getView()).contains("附近拼车"));
		row(main, 1);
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
		System.out.println("ADS " + com.bratetia.ppcar.baidumap.PPCarBMapApiApp.pendingList.size() + " " + ((ViewFlipper) main.menuFragment.getView().findViewById(R.id.ad_flipper)).getChildCount());
		ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.ad_flipper);
		assertEquals(ads, flipper.getChildCount());
		assertEquals(new DecimalFormat(",###").format(count),
				((TextView) main.findViewById(R.id.tv_main_user_count)).getText().toString());
	}

	@Test
	public void b03_nearbyListRefreshAndLoadMore() throws Exception {
		String[] ann = user("Ann", "F");
		for (int i = 0; i < 11; i++) {
			event(ann, "OWNER", "NORMAL", "近处" + i, 31.2304 + i * 0.001, 121.4737, "远处" + i);
		}
		MainActivity main = (MainActivity) TestApp.launch();
		TestApp.idle(1000);
		assertEquals(10, main.pendingItems.size());
		assertTrue(shown(main).contains("近处0"));
		((View) main.findViewById(R.id.load_more_descp).getParent()).performClick();
		TestApp.idle(1000);
		assertTrue(main.pendingItems.size() > 10);
		event(ann, "OWNER", "NORMAL", "新来的", 31.2300, 121.4737, "远处");
		pull(main.findViewById(R.id.lst_event));
		TestApp.idle(1000);
		assertEquals("新来的", ((WorkEvent) main.pendingItems.get(1)).getLongitude());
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
		assertTrue(shown(main).contains("丙地"));
		assertFalse(shown(main).contains("甲地"));
		main.headerButton1.performClick();
		popup().findViewById(R.id.btn_filter_dlg_clear).performClick();
		main.searchInput.setText("乙地");
		main.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		TestApp.idle(1000);
		assertTrue(shown(main).contains("甲地"));
		assertFalse(shown(main).contains("丙地"));
		main.getAllButton.performClick();
		main.routeLink.performClick();
		main.keywordInputOne.setText("丙");
		main.keywordInputTwo.setText("丁");
		main.keywordInputTwo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		TestApp.idle(1000);
		assertTrue(shown(main).contains("丙地"));
		assertFalse(shown(main).contains("甲地"));
	}

	@Test
	public void b17_backAsksBeforeQuitting() throws Exception {
		MainActivity main = (MainActivity) TestApp.launch();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(main.isFinishing());
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.quit_msg), shadowOf(quit).getMessage().toString());
		quit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestApp.idle(100);
		assertTrue(main.isFinishing());
	}
}
