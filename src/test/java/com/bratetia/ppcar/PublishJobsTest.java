/*
 * Drives the event-publishing wizard and the screens around it. The tests cover a driver's
 * commute, common routes, the career picker, sharing an airport ride to WeChat, and the wizard's
 * checks on distance and passenger count. It borrows start, http and the TabHost shadows from
 * EventJobsTest and registers users directly through register.json. After the UI steps it reads
 * events, routes or user fields back from the server. signedOut runs before every test and clears
 * AppConfig's login, location and car choices and the system properties the tests set, so nothing
 * carries over from an earlier test.
 */
package com.bratetia.ppcar;

import static com.bratetia.ppcar.EventJobsTest.http;
import static com.bratetia.ppcar.EventJobsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.bratetia.ppcar.activity.MainActivity;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.ui.MyEventFragment;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
@Config(shadows = { EventJobsTest.RealTabHost.class, EventJobsTest.RealTabSpec.class })
public class PublishJobsTest {
	/** Numbers of the users it registers; each test class has its own block, as they all share one server. */
	private static int seq = (int) (System.nanoTime() % 1000000) + 20000000;

	/** A new user (register.json): {mobile, password, hash, usercode}. */
	private static String[] user(String nickname) throws Exception {
		// Post-increment uses seq before moving it, so seq 20000500 gives 13820000500. The "138"
		// prefix keeps these numbers apart from ProfileJobsTest's "139" ones.
		String mobile = "138" + String.format("%08d", seq++);
		// This registration sends no auth_key, but it does send gender, birthday and company along
		// with the account.
		JSONObject r = http("POST", "/users/register.json", "user[mobilephone]", mobile, "user[password]", "pw123456",
				"user[nickname]", nickname, "user[gender]", "M", "user[birthday]", "1990-05-01", "user[company]", "ACME");
		return new String[] { mobile, "pw123456", r.getString("login_hash"), r.getString("usercode") };
	}

	@Before
	public void signedOut() {
		AppConfig c = AppConfig.getInstance();
		c.setLoggedIn(false);
		c.setLat(0);
		c.setLng(0);
		// no car picked in an earlier wizard
		c.setKind("");
		c.setStartDate("");
		c.setType("");
		System.clearProperty("ppcar.location.lat");
		System.clearProperty("ppcar.location.lng");
		System.clearProperty("ppcar.wechat.installed");
	}

	private static JSONArray mine(String[] u) throws Exception {
		// Lists the user's own events as owner, one page of ten; tests read index 0 as the event
		// just published.
		return http("GET", "/events.json", "usercode", u[3], "hash", u[2], "type", "OWNER", "start", "0", "page_size", "10")
				.getJSONArray("events");
	}

	private static JSONArray routes(String[] u) throws Exception {
		// The server names its array favorite_route, and a page of 16 covers the routes any test
		// here makes.
		return http("GET", "/users/" + u[3] + "/favorite_routes.json", "usercode", u[3], "hash", u[2], "start", "0",
				"page_size", "16").getJSONArray("favorite_route");
	}

	private static String shown(Activity a) {
		return TestApp.texts(a.getWindow().getDecorView());
	}

	private static void next(Activity pub) {
		// The forward button moves the wizard on by one step, and the idle lets the next step
		// show.
		pub.findViewById(R.id.btn_gen_forward).performClick();
		TestApp.idle(300);
	}

	/** Types a place into the map step's search field and presses Enter. */
	private static void place(Activity pub, String name) {
		EditText search = (EditText) pub.findViewById(R.id.dept_select_search_et);
		search.setText(name);
		// Only the ACTION_UP of Enter is dispatched, and the idle lets the search set the place.
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		TestApp.idle(300);
	}

	/** The wizard as a passenger ("recruit"), at its event type step. */
	private static Activity recruit(MainActivity main) throws Exception {
		// btn_main_passenger starts the wizard in passenger mode at its event type step.
		main.findViewById(R.id.btn_main_passenger).performClick();
		Activity pub = TestApp.next(main);
		TestApp.idle(500);
		return pub;
	}

	private static void item(int which) {
		// clickOnItem picks item `which` of the latest AlertDialog's list.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		TestApp.idle(300);
	}

	private static void answer(String text) {
		// The latest dialog's custom view is an EditText. The text is typed into it and confirmed
		// with BUTTON_POSITIVE, and the idle covers the server call that follows.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText(text);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestApp.idle(1000);
	}

	private static void tapRow(Activity a, int position) {
		// Rows are taken from the list's current children, so position must be a row that is
		// already laid out.
		ListView list = (ListView) a.findViewById(R.id.commonrouteslistview);
		list.performItemClick(list.getChildAt(position), position, position);
		TestApp.idle(300);
	}

	@Test
	public void b12_publishACommuteAsDriver() throws Exception {
		String[] me = user("Pat");
		MainActivity main = start(me);
		// btn_main_owner starts the wizard as driver, beginning with the car step.
		main.findViewById(R.id.btn_main_owner).performClick();
		Activity pub = TestApp.next(main);
		TestApp.idle(1000);
		ListView brands = (ListView) pub.findViewById(R.id.car_select_brand_lv);
		// Brand row 1 and model X5 are what the saved event later shows as car_type CAR and
		// car_model X5.
		brands.performItemClick(brands.getChildAt(1), 1, 1);
		((EditText) pub.findViewById(R.id.car_select_model_et)).setText("X5");
		pub.findViewById(R.id.btn_sel_car_fwd).performClick();
		TestApp.idle(300);
		// Commute type, then item 2 of the dialog that opens. The preview afterwards shows
		// 08:00-18:00 as the departure time.
		pub.findViewById(R.id.evt_type_select_work_btn).performClick();
		item(2);
		place(pub, "徐汇区");
		next(pub);
		place(pub, "浦东新区");
		next(pub);
		// After the two place steps, the third forward reaches the preview.
		next(pub);
		assertTrue(shown(pub), shown(pub).contains("徐汇区 | 目的地: | 浦东新区 | 出发时间: | 08:00-18:00"));
		// Saturday is ticked and a remark is added before publishing, and both appear in the saved
		// event.
		pub.findViewById(R.id.cb_sat).performClick();
		pub.findViewById(R.id.btn_evt_put_add_remark).performClick();
		((EditText) pub.findViewById(R.id.ed_post)).setText("带伞");
		pub.findViewById(R.id.imbtn_pub_final).performClick();
		TestApp.idle(1500);
		// main started the wizard for a result, so that result is handed back by hand. main then
		// shows the success toast and switches to MyEventFragment.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, shadowOf(pub).getResultCode(),
				shadowOf(pub).getResultIntent());
		TestApp.idle(500);
		assertEquals(main.getString(R.string.pub_evt_success), ShadowToast.getTextOfLatestToast());
		assertTrue(main.currentFragment instanceof MyEventFragment);
		JSONObject e = mine(me).getJSONObject(0);
		assertEquals("OWNER WORK CAR X5 123456 带伞 31.1885 121.5447", e.getString("event_mode") + " "
				+ e.getString("event_sub_type_code") + " " + e.getString("car_type") + " " + e.getString("car_model") + " "
				+ e.getString("period") + " " + e.getString("remark") + " " + e.getDouble("dep_latitude") + " "
				+ e.getDouble("dest_longitude"));
		// The patterns accept any date and pin only the times.
		assertTrue(e.getString("start_time").matches("\\d{4}-\\d\\d-\\d\\d 08:00:00"));
		assertTrue(e.getString("end_time").matches("\\d{4}-\\d\\d-\\d\\d 18:00:00"));
	}

	@Test
	public void b13_commonRoutesAddRenameDeleteAndUse() throws Exception {
		String[] me = user("Ray");
		MainActivity main = start(me);
		ListView menu = main.menuFragment.getListView();
		// Menu row 1's page places the routes screen behind headerButton2.
		menu.performItemClick(menu.getChildAt(1), 1, 1);
		TestApp.idle(500);
		main.headerButton2.performClick();
		Activity routes = TestApp.next(main);
		TestApp.idle(1000);
		// Adding a route runs the same wizard from its type step.
		routes.findViewById(R.id.common_routes_addbtn).performClick();
		Activity pub = TestApp.next(routes);
		TestApp.idle(500);
		pub.findViewById(R.id.evt_type_select_normal_btn).performClick();
		TestApp.idle(300);
		place(pub, "徐汇区");
		next(pub);
		place(pub, "浦东新区");
		next(pub);
		// The wizard's result goes back to routes by hand, and routes then asks for a name in a
		// dialog.
		shadowOf(routes).receiveResult(shadowOf(routes).getNextStartedActivityForResult().intent, shadowOf(pub).getResultCode(),
				shadowOf(pub).getResultIntent());
		TestApp.idle(300);
		answer("上班");
		assertTrue(shown(routes).contains("上班 | 普通拼车 | 起点： | 徐汇区 | 终点： | 浦东新区"));
		assertEquals("上班 徐汇区 31.1885", routes(me).getJSONObject(0).getString("name") + " "
				+ routes(me).getJSONObject(0).getString("departure") + " " + routes(me).getJSONObject(0).getString("dep_latitude"));
		// Row 1 holds the new route, and item 0 of its menu renames it.
		tapRow(routes, 1);
		item(0);
		answer("通勤");
		assertTrue(shown(routes).contains("通勤"));
		assertEquals("通勤", routes(me).getJSONObject(0).getString("name"));
		// use it in the wizard: straight to the time step, then the preview
		pub = recruit(main);
		// evt_type_select_from_route opens the route picker for a result.
		pub.findViewById(R.id.evt_type_select_from_route).performClick();
		Activity pick = TestApp.next(pub);
		TestApp.idle(1000);
		// Row 1 is picked and the picker's result is handed back, after which the wizard is at the
		// time step.
		tapRow(pick, 1);
		shadowOf(pub).receiveResult(shadowOf(pub).getNextStartedActivityForResult().intent, shadowOf(pick).getResultCode(),
				shadowOf(pick).getResultIntent());
		TestApp.idle(300);
		assertTrue(shown(pub).contains(pub.getString(R.string.title_start_time)));
		next(pub);
		assertTrue(shown(pub), shown(pub).contains("出发地 | 徐汇区 | 目的地 | 浦东新区"));
		// Back on routes, item 1 of the same row's menu deletes the route, both on screen and on
		// the server.
		tapRow(routes, 1);
		item(1);
		TestApp.idle(700);
		assertFalse(shown(routes).contains("通勤"));
		assertEquals(0, routes(me).length());
	}

	@Test
	public void b16_chooseACareer() throws Exception {
		String[] me = user("Cai");
		MainActivity main = start(me);
		ListView menu = main.menuFragment.getListView();
		// Row 4's page holds the profile entry, and header_2_btn2 on the profile opens the edit
		// screen.
		menu.performItemClick(menu.getAdapter().getView(4, null, menu), 4, 4);
		TestApp.idle(100);
		main.findViewById(R.id.tv_frnd_prfl_descp).performClick();
		Activity profile = TestApp.next(main);
		TestApp.idle(1000);
		profile.findViewById(R.id.header_2_btn2).performClick();
		Activity modify = TestApp.next(profile);
		TestApp.idle(1000);
		modify.findViewById(R.id.profile_ui_career_md).performClick();
		Activity careers = TestApp.next(modify);
		ListView list = (ListView) careers.findViewById(android.R.id.list);
		// Row 11 of the career list is "其他", and row 1 is "金融/银行".
		assertEquals("其他", TestApp.texts(list.getAdapter().getView(11, null, list)).replace(" | ", ""));
		list.performItemClick(list.getChildAt(1), 1, 1);
		// The left header button ends the picker with the picked row as its result, which is then
		// handed back to modify.
		careers.findViewById(R.id.header_1_lft_btn1).performClick();
		assertTrue(careers.isFinishing());
		shadowOf(modify).receiveResult(shadowOf(modify).getNextStartedActivityForResult().intent,
				shadowOf(careers).getResultCode(), shadowOf(careers).getResultIntent());
		assertEquals("金融/银行", ((android.widget.TextView) modify.findViewById(R.id.profile_ui_career_md)).getText().toString());
		modify.findViewById(R.id.profile_ui_career_md).performClick();
		careers = TestApp.next(modify);
		list = (ListView) careers.findViewById(android.R.id.list);
		// Picking row 11 lets a name be typed into carrer_name, and that typed name is what is
		// saved as the career.
		list.performItemClick(list.getChildAt(11), 11, 11);
		((EditText) careers.findViewById(R.id.carrer_name)).setText("飞行员");
		careers.findViewById(R.id.header_1_lft_btn1).performClick();
		shadowOf(modify).receiveResult(shadowOf(modify).getNextStartedActivityForResult().intent,
				shadowOf(careers).getResultCode(), shadowOf(careers).getResultIntent());
		modify.findViewById(R.id.header_2_btn2).performClick();
		// Waits up to 100 rounds of idle(50) for the save to finish, without asserting it; the
		// server check below shows the outcome.
		for (int i = 0; i < 100 && !modify.isFinishing(); i++) {
			TestApp.idle(50);
		}
		// The career is read back by having find_friend.json search for the user's own code.
		assertEquals("飞行员", http("POST", "/users/find_friend.json", "usercode", me[3], "hash", me[2], "find_value", me[3])
				.getJSONObject("user").getString("career"));
	}

	@Test
	public void c13_shareAnAirportRideToWeChat() throws Exception {
		String[] me = user("Wes");
		MainActivity main = start(me);
		Activity pub = recruit(main);
		// Airport type, then item 0 of its dialog, and a single place is searched.
		pub.findViewById(R.id.evt_type_select_airport_btn).performClick();
		item(0);
		place(pub, "徐汇区");
		next(pub);
		next(pub);
		// Three forward steps reach the preview.
		next(pub);
		// the airport nearest to me (Shanghai) was preselected
		assertTrue(shown(pub), shown(pub).contains("机场 | 上海 "));
		((CompoundButton) pub.findViewById(R.id.swtch_weibo_share)).setChecked(true);
		// With the share switch on, publishing opens a popup, found as the application's latest
		// popup window.
		pub.findViewById(R.id.imbtn_pub_final).performClick();
		View share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		share.findViewById(R.id.iv_weixin).performClick();
		TestApp.idle(1000);
		// Without ppcar.wechat.installed, the WeChat choice only toasts, and no event is saved.
		assertEquals("请先安装微信!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, mine(me).length());
		// Setting the property lets the same popup view's WeChat choice go through. The event is
		// saved, the wizard finishes, and the sent request is read from WXAPIFactory.sent.
		System.setProperty("ppcar.wechat.installed", "true");
		pub.findViewById(R.id.imbtn_pub_final).performClick();
		share.findViewById(R.id.iv_weixin).performClick();
		TestApp.idle(1500);
		assertTrue(pub.isFinishing());
		String text = ((SendMessageToWX.Req) WXAPIFactory.sent).message.description;
		JSONObject e = mine(me).getJSONObject(0);
		// The shared description must name the searched departure and the server's destination,
		// which starts with "上海 ".
		assertTrue(text, text.contains("从徐汇区到" + e.getString("destination")) && e.getString("destination").startsWith("上海 "));
		assertEquals("GO_AIRPORT ALL", e.getString("event_sub_type_code") + " " + e.getString("car_type"));
	}

	/** Departure and destination under 0.5 km apart are refused; passengers 3 to 9. */
	@Test
	public void wizardRefusesCloseEndsAndOutOfRangePassengers() throws Exception {
		String[] me = user("Rui");
		Activity pub = recruit(start(me));
		pub.findViewById(R.id.evt_type_select_normal_btn).performClick();
		TestApp.idle(300);
		// The same place twice leaves departure and destination under the 0.5 km limit. Publishing
		// is then refused with a toast, and no event is saved.
		place(pub, "徐汇区");
		next(pub);
		place(pub, "徐汇区");
		next(pub);
		next(pub);
		pub.findViewById(R.id.imbtn_pub_final).performClick();
		TestApp.idle(1000);
		assertEquals("出发点与到达点距离太近", ShadowToast.getTextOfLatestToast());
		assertEquals(0, mine(me).length());
		// The preview's departure text goes back to that step, and one forward after the new place
		// returns to the preview. The destination works the same way.
		pub.findViewById(R.id.tv_dept_epreview).performClick();
		TestApp.idle(300);
		place(pub, "浦东新区");
		next(pub);
		pub.findViewById(R.id.tv_dest_epreview).performClick();
		TestApp.idle(300);
		place(pub, "长宁区");
		next(pub);
		EditText count = (EditText) pub.findViewById(R.id.ed_pasng_count);
		// A count below 3 toasts the range and sets the field back to 3, and typing 32 also leaves
		// 3.
		count.setText("2");
		assertEquals("只能输入3-9 3", ShadowToast.getTextOfLatestToast() + " " + count.getText());
		count.setText("32");
		assertEquals("3", count.getText().toString());
		// 7 is in range, and it is saved as max_people_count together with the two new places.
		count.setText("7");
		pub.findViewById(R.id.imbtn_pub_final).performClick();
		TestApp.idle(1500);
		JSONObject e = mine(me).getJSONObject(0);
		assertEquals("浦东新区 长宁区 7", e.getString("departure") + " " + e.getString("destination") + " "
				+ e.getInt("max_people_count"));
	}
}
