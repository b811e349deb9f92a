package com.bratetia.ppcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.bratetia.ppcar.activity.MainActivity;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.ui.MyEventFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { EventJobsTest.RealTabHost.class, EventJobsTest.RealTabSpec.class })
public class PublishScratchTest {
	private static int seq = (int) (System.nanoTime() % 100000) + 50000;

	private static JSONObject http(String method, String path, String... kv) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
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

	/** A new user (register.json): {mobile, password, hash, usercode}. */
	private static String[] user(String nickname) throws Exception {
		String mobile = "138" + String.format("%08d", seq++);
		JSONObject r = http("POST", "/users/register.json", "user[mobilephone]", mobile, "user[password]", "pw123456",
				"user[nickname]", nickname, "user[gender]", "M", "user[birthday]", "1990-05-01", "user[company]", "ACME");
		return new String[] { mobile, "pw123456", r.getString("login_hash"), r.getString("usercode") };
	}

	/** The app from its launcher, signed in through the register panel's login button. */
	private static MainActivity start(String[] u) throws Exception {
		MainActivity main = (MainActivity) TestApp.launch();
		TestApp.idle(500);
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
		return main;
	}

	@Before
	public void signedOut() {
		AppConfig.getInstance().setLocked(false);
		AppConfig.getInstance().setLat(0);
		AppConfig.getInstance().setLng(0);
		System.clearProperty("ppcar.location.lat");
		System.clearProperty("ppcar.wechat.installed");
	}

	/** My events as the server stored them. */
	private static JSONArray mine(String[] u) throws Exception {
		return http("GET", "/events.json", "usercode", u[3], "hash", u[2], "type", "OWNER", "start", "0", "page_size", "10")
				.getJSONArray("events");
	}

	private static void next(Activity pub) {
		pub.findViewById(R.id.btn_gen_forward).performClick();
		TestApp.idle(300);
	}

	/** Types a place into the map step's search field and presses Enter. */
	private static void place(Activity pub, String name) {
		EditText search = (EditText) pub.findViewById(R.id.dept_select_search_et);
		search.setText(name);
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		TestApp.idle(300);
	}


	private static void dump(String tag, Activity pub) {
		System.out.println(tag + ": " + TestApp.texts(pub.getWindow().getDecorView()));
	}

	private static Activity finder(String[] me) throws Exception {
		MainActivity main = start(me);
		main.findViewById(R.id.btn_main_passenger).performClick();
		Activity pub = TestApp.next(main);
		TestApp.idle(500);
		return pub;
	}

	private static void publish(Activity pub, String[] me, String tag) throws Exception {
		dump(tag + " PREVIEW", pub);
		pub.findViewById(R.id.imbtn_pub_final).performClick();
		TestApp.idle(1500);
		System.out.println(tag + " finishing=" + pub.isFinishing() + " toast=" + ShadowToast.getTextOfLatestToast());
		JSONArray a = mine(me);
		System.out.println(tag + " EVENT: " + (a.length() > 0 ? a.getJSONObject(0) : "none"));
	}

	@Test
	public void share() throws Exception {
		String[] me = user("S");
		System.setProperty("ppcar.wechat.installed", "true");
		Activity pub = finder(me);
		pub.findViewById(R.id.evt_type_select_airport_btn).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		TestApp.idle(300);
		place(pub, "徐汇区");
		next(pub);
		dump("S airport", pub);
		next(pub);
		next(pub);
		((android.widget.CompoundButton) pub.findViewById(R.id.swtch_weibo_share)).setChecked(true);
		pub.findViewById(R.id.imbtn_pub_final).performClick();
		TestApp.idle(300);
		View pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		pop.findViewById(R.id.iv_weixin).performClick();
		TestApp.idle(1500);
		System.out.println("S finishing=" + pub.isFinishing() + " toast=" + ShadowToast.getTextOfLatestToast());
		com.tencent.mm.sdk.openapi.SendMessageToWX.Req r = (com.tencent.mm.sdk.openapi.SendMessageToWX.Req) com.tencent.mm.sdk.openapi.WXAPIFactory.sent;
		System.out.println("S sent: " + (r == null ? null : r.message.description));
		System.out.println("S EVENT: " + mine(me));
	}

	@Test
	public void routes() throws Exception {
		String[] me = user("R");
		MainActivity main = start(me);
		ListView menu = main.menuFragment.getListView();
		menu.performItemClick(menu.getChildAt(1), 1, 1);
		TestApp.idle(500);
		main.headerButton2.performClick();
		Activity routes = TestApp.next(main);
		TestApp.idle(1000);
		dump("R list", routes);
		routes.findViewById(R.id.common_routes_addbtn).performClick();
		Activity pub = TestApp.next(routes);
		TestApp.idle(500);
		dump("R type", pub);
		pub.findViewById(R.id.evt_type_select_normal_btn).performClick();
		TestApp.idle(300);
		place(pub, "徐汇区");
		next(pub);
		place(pub, "浦东新区");
		next(pub);
		System.out.println("R pub finishing=" + pub.isFinishing());
		shadowOf(routes).receiveResult(shadowOf(routes).getNextStartedActivityForResult().intent, shadowOf(pub).getResultCode(), shadowOf(pub).getResultIntent());
		TestApp.idle(300);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText("上班");
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestApp.idle(1000);
		dump("R added", routes);
		System.out.println("R server: " + http("GET", "/users/" + me[3] + "/favorite_routes.json", "usercode", me[3], "hash", me[2], "start", "0", "page_size", "16"));
		ListView list = (ListView) routes.findViewById(R.id.commonrouteslistview);
		list.performItemClick(list.getChildAt(1), 1, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText("通勤");
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestApp.idle(1000);
		dump("R renamed", routes);
		System.out.println("R server: " + http("GET", "/users/" + me[3] + "/favorite_routes.json", "usercode", me[3], "hash", me[2], "start", "0", "page_size", "16"));
		// use in wizard
		main.findViewById(R.id.btn_main_passenger).performClick();
		pub = TestApp.next(main);
		TestApp.idle(500);
		pub.findViewById(R.id.evt_type_select_from_route).performClick();
		Activity pick = TestApp.next(pub);
		TestApp.idle(1000);
		dump("R pick", pick);
		ListView l2 = (ListView) pick.findViewById(R.id.commonrouteslistview);
		l2.performItemClick(l2.getChildAt(1), 1, 1);
		System.out.println("R pick finishing=" + pick.isFinishing());
		shadowOf(pub).receiveResult(shadowOf(pub).getNextStartedActivityForResult().intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		TestApp.idle(300);
		dump("R time", pub);
		next(pub);
		dump("R preview", pub);
		// delete
		list.performItemClick(list.getChildAt(1), 1, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		TestApp.idle(1000);
		dump("R deleted", routes);
		System.out.println("R server: " + http("GET", "/users/" + me[3] + "/favorite_routes.json", "usercode", me[3], "hash", me[2], "start", "0", "page_size", "16"));
	}

	@Test
	public void work() throws Exception {
		String[] me = user("W");
		Activity pub = finder(me);
		dump("W type", pub);
		pub.findViewById(R.id.evt_type_select_work_btn).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		TestApp.idle(300);
		place(pub, "徐汇区");
		next(pub);
		place(pub, "浦东新区");
		next(pub);
		dump("W time", pub);
		next(pub);
		publish(pub, me, "W");
	}

	@Test
	public void goWork() throws Exception {
		String[] me = user("G");
		Activity pub = finder(me);
		pub.findViewById(R.id.evt_type_select_work_btn).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		TestApp.idle(300);
		place(pub, "徐汇区");
		next(pub);
		place(pub, "浦东新区");
		next(pub);
		dump("G time", pub);
		next(pub);
		publish(pub, me, "G");
	}

	@Test
	public void goAirport() throws Exception {
		String[] me = user("A");
		Activity pub = finder(me);
		pub.findViewById(R.id.evt_type_select_airport_btn).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		TestApp.idle(300);
		place(pub, "徐汇区");
		next(pub);
		dump("A airport", pub);
		next(pub);
		dump("A time", pub);
		next(pub);
		publish(pub, me, "A");
	}

	@Test
	public void offAirport() throws Exception {
		String[] me = user("O");
		Activity pub = finder(me);
		pub.findViewById(R.id.evt_type_select_airport_btn).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		TestApp.idle(300);
		dump("O airport", pub);
		next(pub);
		dump("O dest", pub);
		place(pub, "徐汇区");
		next(pub);
		dump("O time", pub);
		next(pub);
		publish(pub, me, "O");
	}

	@Test
	public void travel() throws Exception {
		String[] me = user("T");
		Activity pub = finder(me);
		pub.findViewById(R.id.evt_type_select_travel_btn).performClick();
		TestApp.idle(300);
		place(pub, "徐汇区");
		next(pub);
		dump("T dest", pub);
		next(pub);
		publish(pub, me, "T");
	}
}
