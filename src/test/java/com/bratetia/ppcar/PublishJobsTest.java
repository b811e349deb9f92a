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
public class PublishJobsTest {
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

	@Test
	public void b12_publishThroughTheWizard() throws Exception {
		String[] me = user("Pat");
		MainActivity main = start(me);
		main.findViewById(R.id.btn_main_owner).performClick();
		Activity pub = TestApp.next(main);
		TestApp.idle(1000);
		ListView brands = (ListView) pub.findViewById(R.id.car_select_brand_lv);
		brands.performItemClick(brands.getChildAt(1), 1, 1);
		((EditText) pub.findViewById(R.id.car_select_model_et)).setText("X5");
		pub.findViewById(R.id.btn_sel_car_fwd).performClick();
		TestApp.idle(300);
		pub.findViewById(R.id.evt_type_select_normal_btn).performClick();
		TestApp.idle(300);
		place(pub, "徐汇区");
		next(pub);
		place(pub, "浦东新区");
		next(pub);
		next(pub);
		System.out.println("PREVIEW: " + TestApp.texts(pub.getWindow().getDecorView()));
		pub.findViewById(R.id.imbtn_pub_final).performClick();
		TestApp.idle(300);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestApp.idle(1500);
		assertTrue(pub.isFinishing());
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, shadowOf(pub).getResultCode(), shadowOf(pub).getResultIntent());
		TestApp.idle(1000);
		assertEquals(main.getString(R.string.pub_evt_success), ShadowToast.getTextOfLatestToast());
		JSONObject e = mine(me).getJSONObject(0);
		System.out.println("EVENT: " + e);
		assertEquals("徐汇区", e.getString("departure"));
	}
}
