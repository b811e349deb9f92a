/*
 * Exercises the map screen, the nearby users screen and the position picker end to end under
 * Robolectric, against a server that other test classes also use. Each test first moves the device
 * to its own coordinates through system properties and registers users and posts events over HTTP.
 * It then starts the main activity and drives views with clicks, drags and long presses. Map
 * reloads are debounced and loads run in the background, so every interaction is followed by
 * idling until the markers, lists or results that the asserts read have arrived; the location
 * properties are cleared after each test.
 */
package com.bratetia.ppcar;

import static com.bratetia.ppcar.EventJobsTest.http;
import static com.bratetia.ppcar.EventJobsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.bratetia.ppcar.activity.ChatMsgActivity;
import com.bratetia.ppcar.activity.MainActivity;
import com.bratetia.ppcar.activity.NearUsersActivity;
import com.bratetia.ppcar.activity.PositionMapActivity;
import com.bratetia.ppcar.activity.ViewProfileInfoActivity;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.model.BaseRecord;
import com.bratetia.ppcar.ui.MainMapFragment;
import com.bratetia.ppcar.ui.SegmentedButton;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Map jobs: events on the map, nearby users, a position on a map. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { EventJobsTest.RealTabHost.class, EventJobsTest.RealTabSpec.class })
public class MapJobsTest {
	/** Degrees per pixel across the map at the map screen's zoom 14. */
	private static final double PX = 360.0 / 256 / (1 << 14);

	@Before
	public void signedOut() {
		// Starts each test signed out with the stored position zeroed, so the shared AppConfig
		// singleton carries nothing over from another test.
		AppConfig.getInstance().setLoggedIn(false);
		AppConfig.getInstance().setLat(0);
		AppConfig.getInstance().setLng(0);
	}

	@After
	public void home() {
		// Clears the position set by at() so it cannot leak into the next test.
		System.clearProperty("ppcar.location.lat");
		System.clearProperty("ppcar.location.lng");
	}

	/** Puts the device far from the other test classes' users and events. */
	private static void at(double lat, double lng) {
		System.setProperty("ppcar.location.lat", "" + lat);
		System.setProperty("ppcar.location.lng", "" + lng);
	}

	/** Numbers of the users it registers; each test class has its own block, as they all share one server. */
	private static int seq = (int) (System.nanoTime() % 1000000) + 10000000;

	/** A new user who signed up at the given place (or nowhere), with a car type; returns {mobile, password, hash, usercode}. */
	private static String[] user(String nickname, String gender, String carType, double lat, double lng) throws Exception {
		// With seq at 10000123 the mobile becomes 13810000123; seq++ gives each later user in this
		// class a new number.
		String mobile = "138" + String.format("%08d", seq++);
		JSONObject r = http("POST", "/users/register.json", "user[mobilephone]", mobile,
				"user[password]", "pw123456", "user[nickname]", nickname, "user[gender]", gender, "user[birthday]",
				"1990-05-01", "user[car_type]", carType, "user[latitude]", "" + lat, "user[longitude]", "" + lng);
		// Callers index this order: event() reads u[2] as the hash and u[3] as the usercode.
		return new String[] { mobile, "pw123456", r.getString("login_hash"), r.getString("usercode") };
	}

	/** A user's event, posted as the app's wizard sends it. */
	private static void event(String[] u, String mode, String dep, double lat, double lng, String dest) throws Exception {
		// The destination is always 0.05° north and east of the departure, and every event gets
		// the same future start time and a limit of three people, so events differ only in mode,
		// place and labels.
		http("POST", "/events.json", "usercode", u[3], "hash", u[2], "event[event_mode]", mode, "event[event_type_code]", "CAR",
				"event[event_sub_type_code]", "NORMAL", "event[car_type]", "CAR", "event[start_time]", "2030-01-01 08:00:00",
				"event[departure]", dep, "event[dep_latitude]", "" + lat, "event[dep_longitude]", "" + lng,
				"event[destination]", dest, "event[dest_latitude]", "" + (lat + 0.05), "event[dest_longitude]", "" + (lng + 0.05),
				"event[max_people_count]", "3");
	}

	private static View find(View v, String text) {
		// Depth-first search that checks a view before its children and returns the first TextView
		// whose whole text equals the given string, or null when nothing matches.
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

	/** Runs the posted and the delayed work (the map's 800 ms debounce) and the background loads. */
	private static void settle() {
		TestApp.idle(1200);
		// The first idle lets posted work run; idling the main looper for 900 ms then passes the
		// map's 800 ms debounce so the delayed reload fires, and the last idle waits for the loads
		// it starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		TestApp.idle(1000);
	}

	/** The event counts of the markers shown on the map. */
	private static List<Integer> markers(MainMapFragment map) throws Exception {
		// Reads the fragment's private itemList by reflection, then each item's public int field
		// count, in list order; if either field is renamed, this throws NoSuchFieldException.
		java.lang.reflect.Field f = MainMapFragment.class.getDeclaredField("itemList");
		f.setAccessible(true);
		List<Integer> counts = new ArrayList<Integer>();
		for (Object item : (List<?>) f.get(map)) {
			counts.add(item.getClass().getField("count").getInt(item));
		}
		return counts;
	}

	/** Drags the map by dx pixels with one finger, as the user pans it. */
	private static void drag(View map, int dx) {
		long t = SystemClock.uptimeMillis();
		// Down, one move and up all carry the same timestamp t; a negative dx moves the map centre
		// east, as the -300 drag below shows.
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200 + dx, 200, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200 + dx, 200, 0));
		settle();
	}

	private static MainMapFragment openMap(MainActivity main) {
		// headerButton2 switches the main screen to the map fragment, and settle() lets its first
		// load finish before currentFragment is cast.
		main.headerButton2.performClick();
		settle();
		return (MainMapFragment) main.currentFragment;
	}

	@Test
	public void b05_eventsOnTheMapAndUnderAMarker() throws Exception {
		at(36.06, 103.83);
		String[] ann = user("Ann", "F", "", 0, 0);
		// Eleven owner events at one point collapse into one marker with count 11, while the
		// passenger event about 0.01° away gets its own marker with count 1.
		for (int i = 0; i < 11; i++) {
			event(ann, "OWNER", "兰州甲" + i, 36.061, 103.831, "兰州乙");
		}
		event(ann, "FINDER", "兰州丙", 36.055, 103.822, "兰州丁");
		MainActivity main = start(user("Max", "M", "", 0, 0));
		MainMapFragment map = openMap(main);
		List<Integer> counts = markers(map);
		assertEquals(2, counts.size());
		assertTrue(counts.contains(11) && counts.contains(1));

		// Taps the overlay item at the index the 11-count marker has in itemList, which opens the
		// detail panel for that group.
		map.markerOverlay.onTap(counts.indexOf(11));
		TestApp.idle(1500);
		String panel = TestApp.texts(main.findViewById(R.id.mm_evt_detl_cont));
		assertTrue(panel, panel.contains("Ann") && panel.contains("兰州甲") && panel.contains("兰州乙"));
		// The group sits 0.001° north and east of the device, about 0.14 km away; the label must
		// read as the distance string formatted with 0.1.
		assertEquals(String.format(main.getString(R.string.distance), 0.1),
				((TextView) main.findViewById(R.id.tv_mm_dist)).getText().toString());
		ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.sclv_mm_sponsors)).getChildAt(0);
		// The strip holds two children besides the event entries; the first page shows ten of the
		// eleven events, and load more adds the last one and then hides itself.
		assertEquals(10 + 2, strip.getChildCount());
		main.findViewById(R.id.tv_mm_load_more).performClick();
		TestApp.idle(1500);
		assertEquals(11 + 2, strip.getChildCount());
		assertEquals(View.GONE, main.findViewById(R.id.tv_mm_load_more).getVisibility());

		MapView mv = main.mapView;
		// At zoom 14 a 300 px drag moves the centre about 300 × 8.58e-5 ≈ 0.026° east, to roughly
		// 103.856, which is past the 103.84 bound.
		drag(mv, -300);
		assertTrue(mv.getMapCenter().getLongitudeE6() > 103.84e6);
		// The locate button must bring the centre back to the device position, within 1e-5°.
		main.findViewById(R.id.btn_mm_loc).performClick();
		settle();
		assertEquals(36.06, mv.getMapCenter().getLatitudeE6() / 1e6, 1e-5);
		assertEquals(103.83, mv.getMapCenter().getLongitudeE6() / 1e6, 1e-5);
		String addr = ((TextView) main.findViewById(R.id.tv_mm_addr)).getText().toString();
		// The address line must hold text other than the locating placeholder, meaning the address
		// lookup has finished.
		assertTrue(addr, addr.length() > 0 && !addr.equals(main.getString(R.string.locating)));
	}

	/** The map reloads once a pan uncovers more than 30 % of the last loaded area; small pans add up. */
	@Test
	public void mapReloadThreshold() throws Exception {
		at(38.0, 106.0);
		String[] ann = user("Ann", "F", "", 0, 0);
		event(ann, "OWNER", "银川甲", 38.0, 106.0, "银川乙");
		MainActivity main = start(user("Ned", "M", "", 0, 0));
		MainMapFragment map = openMap(main);
		assertEquals(1, markers(map).size());
		// This event is posted after the first load and lies 190 px, about 0.0163°, east of the
		// centre, so only a reload can put it on the map.
		event(ann, "OWNER", "银川丙", 38.0, 106.0 + 190 * PX, "银川丁");
		// A 60 px pan stays under the 30 % threshold, so the marker count stays 1; the second 60
		// px pan brings the total to 120 px, crosses the threshold, and the reload picks up the
		// new event.
		drag(main.mapView, -60);
		assertEquals(1, markers(map).size());
		drag(main.mapView, -60);
		assertEquals(2, markers(map).size());
	}

	/** The nearby users screen, opened from the friends hub (menu row 3). */
	private static NearUsersActivity nearUsers(String[] me) throws Exception {
		MainActivity main = start(me);
		ListView menu = main.menuFragment.getListView();
		// Row 3 of the side menu opens the friends hub, whose nearby users entry then starts
		// NearUsersActivity.
		menu.performItemClick(menu.getChildAt(3), 3, 3);
		TestApp.idle(500);
		main.findViewById(R.id.tv_nrby_usrs_descp).performClick();
		NearUsersActivity near = (NearUsersActivity) TestApp.next(main);
		TestApp.idle(1500);
		return near;
	}

	private static List<String> nicknames(NearUsersActivity near) {
		// Collects getCode() of every record in nearbyUsers, in list order.
		List<String> names = new ArrayList<String>();
		for (Object u : near.nearbyUsers) {
			names.add(((BaseRecord) u).getCode());
		}
		return names;
	}

	@Test
	public void b14_nearbyUsersGridAndList() throws Exception {
		at(40.5, 95.0);
		// Bea signed up 0.001° north of the device, about 111 m, so the first grid cell shows
		// 0.11km; Cal, at 0.002°, comes second.
		String[] bea = user("Bea", "F", "CAR", 40.501, 95.0);
		String[] cal = user("Cal", "M", "TAXI", 40.502, 95.0);
		NearUsersActivity near = nearUsers(user("Zoe", "F", "", 0, 0));
		assertEquals(Arrays.asList("Bea", "Cal"), nicknames(near).subList(0, 2));
		AbsListView grid = (AbsListView) near.findViewById(R.id.grdv_users);
		assertEquals("0.11km", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_user_dist)).getText().toString());
		// Tapping the first cell starts the profile screen with Bea's usercode as the userid
		// extra.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent profile = shadowOf(near).getNextStartedActivity();
		assertEquals(ViewProfileInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(bea[3], profile.getStringExtra("userid"));

		near.findViewById(R.id.imbtn_usr_header_switch).performClick();
		TestApp.idle(1500);
		ListView list = (ListView) near.findViewById(R.id.lst_users).findViewById(android.R.id.list);
		String rows = TestApp.texts(list);
		assertTrue(rows, rows.indexOf("Bea") >= 0 && rows.indexOf("Cal") > rows.indexOf("Bea"));
		// Skips the list's header views to reach the second user, Cal; the chat intent carries the
		// usercode as an int.
		int pos = 1 + list.getHeaderViewsCount();
		list.performItemClick(list.getChildAt(pos), pos, pos);
		Intent chat = shadowOf(near).getNextStartedActivity();
		assertEquals(ChatMsgActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(Integer.parseInt(cal[3]), chat.getIntExtra("userCode", 0));
	}

	/** The gender and owner/passenger filters reach the search and stay chosen. */
	@Test
	public void nearbyUserFilters() throws Exception {
		at(41.5, 96.0);
		user("Dee", "F", "CAR", 41.501, 96.0);
		user("Eli", "M", "TAXI", 41.502, 96.0);
		NearUsersActivity near = nearUsers(user("Fox", "M", "", 0, 0));
		assertTrue(nicknames(near).containsAll(Arrays.asList("Dee", "Eli")));
		// The popup's content view is kept from this first opening and reused after each
		// reopening, so the later steps assume the same views come back.
		near.findViewById(R.id.tv_usr_header_title).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		SegmentedButton type = (SegmentedButton) popup.findViewById(R.id.sgbtn_usr_filter2);
		((ViewGroup) type).getChildAt(1).performClick();
		// The second option of group 2 keeps Dee and drops Eli.
		popup.findViewById(R.id.btn_usr_filter_confirm).performClick();
		TestApp.idle(1500);
		assertTrue(nicknames(near).contains("Dee"));
		assertFalse(nicknames(near).contains("Eli"));
		near.findViewById(R.id.tv_usr_header_title).performClick();
		((ViewGroup) type).getChildAt(2).performClick();
		((ViewGroup) popup.findViewById(R.id.sgbtn_usr_filter1)).getChildAt(2).performClick();
		// The third options in both groups together leave neither user.
		popup.findViewById(R.id.btn_usr_filter_confirm).performClick();
		TestApp.idle(1500);
		assertFalse(nicknames(near).contains("Dee") || nicknames(near).contains("Eli"));
		near.findViewById(R.id.tv_usr_header_title).performClick();
		((ViewGroup) popup.findViewById(R.id.sgbtn_usr_filter1)).getChildAt(1).performClick();
		// Only group 1 changes this time; group 2 still holds its third option, and that pair must
		// put Eli first and leave Dee out.
		popup.findViewById(R.id.btn_usr_filter_confirm).performClick();
		TestApp.idle(1500);
		assertEquals("Eli", nicknames(near).get(0));
		assertFalse(nicknames(near).contains("Dee"));
	}

	@Test
	public void b15_pickAndViewAPositionOnAMap() throws Exception {
		at(42.5, 97.0);
		// Every media data source reports a 100 ms duration with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		user("Gus", "M", "CAR", 42.501, 97.0);
		NearUsersActivity near = nearUsers(user("Hal", "M", "", 0, 0));
		near.findViewById(R.id.imbtn_usr_header_switch).performClick();
		TestApp.idle(1500);
		ListView list = (ListView) near.findViewById(R.id.lst_users).findViewById(android.R.id.list);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity chat = TestApp.next(near);
		TestApp.idle(1000);
		chat.findViewById(R.id.btn_send_position).performClick();
		// The first item of the send-position dialog opens the picker.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		PositionMapActivity pick = (PositionMapActivity) TestApp.next(chat);
		TestApp.idle(500);
		View mv = pick.findViewById(R.id.position_map_view);
		int[] at = new int[2];
		mv.getLocationOnScreen(at);
		long t = SystemClock.uptimeMillis();
		MotionEvent press = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 60, at[1] + 100, 0);
		// The press is built at screen coordinates and shifted back by the view's screen offset,
		// so the map sees it at local pixel (60, 100).
		press.offsetLocation(-at[0], -at[1]);
		mv.dispatchTouchEvent(press);
		// Holding past the long-press timeout lets the map's long press fire and pick the point.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		TestApp.idle(300);
		// The expected point is the projection of that same pixel.
		GeoPoint picked = ((MapView) mv).getProjection().fromPixels(60, 100);
		pick.findViewById(R.id.header_2_btn2).performClick();
		assertTrue(pick.isFinishing());
		Intent result = shadowOf(pick).getResultIntent();
		// The coordinates come back as doubles and are compared with the E6 point within 1e-6°,
		// one E6 unit.
		assertEquals(picked.getLatitudeE6() / 1e6, result.getDoubleExtra("dept_latitude", 0), 1e-6);
		assertEquals(picked.getLongitudeE6() / 1e6, result.getDoubleExtra("dept_longitude", 0), 1e-6);
		String address = result.getStringExtra("Departure");
		// Hands the picker's result back to the chat screen as RESULT_OK for the request the chat
		// screen started.
		shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
		TestApp.idle(1500);
		// Finds the new position bubble by the returned Departure address.
		View bubble = find(chat.getWindow().getDecorView(), address);
		((View) bubble.getParent()).findViewById(R.id.tv_chatposition_send).performClick();
		// Opening the bubble starts the picker again in view mode; its confirm button must be
		// hidden and the map centred on the picked point within 2 E6 units.
		PositionMapActivity view = (PositionMapActivity) TestApp.next(chat);
		TestApp.idle(500);
		assertEquals(View.GONE, view.findViewById(R.id.header_2_btn2).getVisibility());
		GeoPoint centre = ((MapView) view.findViewById(R.id.position_map_view)).getMapCenter();
		assertEquals(picked.getLatitudeE6(), centre.getLatitudeE6(), 2);
		assertEquals(picked.getLongitudeE6(), centre.getLongitudeE6(), 2);
	}
}
