/*
 * Drives the main screen and the match screen under Robolectric against the shared server,
 * checking two things: that the nearby-search filters pick out the right events, and that the
 * match list's star adds and removes a favourite. Users and events are created through
 * EventJobsTest helpers before the activity starts. Each step is followed by TestApp.idle so
 * background loads finish before the lists are read.
 */
package com.bratetia.ppcar;

import static com.bratetia.ppcar.EventJobsTest.event;
import static com.bratetia.ppcar.EventJobsTest.favourite;
import static com.bratetia.ppcar.EventJobsTest.listed;
import static com.bratetia.ppcar.EventJobsTest.popup;
import static com.bratetia.ppcar.EventJobsTest.start;
import static com.bratetia.ppcar.EventJobsTest.user;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bratetia.ppcar.activity.MainActivity;
import com.bratetia.ppcar.model.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EventRulesTest {
	@Before
	public void signedOut() {
		AppConfig.getInstance().setLoggedIn(false);
		AppConfig.getInstance().setLat(0);
		AppConfig.getInstance().setLng(0);
		System.clearProperty("ppcar.location.lat");
		System.clearProperty("ppcar.location.lng");
	}

	/**
	 * Clicks the child at the given zero-based index of a segmented group inside the filter popup
	 * that is currently shown.
	 */
	private static void choose(int group, int index) {
		((ViewGroup) popup().findViewById(group)).getChildAt(index).performClick();
	}

	/** Role (private car owner / passenger) and gender filters reach the nearby search. */
	@Test
	public void roleAndGenderFiltersAreSent() throws Exception {
		String[] ann = user("Ann", "F");
		String[] bob = user("Bob", "M");
		// All three events share one departure point, so only the filters can separate them, not
		// distance; they differ in role and in the poster's gender.
		event(ann, "OWNER", "NORMAL", "女车主", 31.2304, 121.4737, "某地");
		event(bob, "OWNER", "NORMAL", "男车主", 31.2304, 121.4737, "某地");
		event(ann, "FINDER", "NORMAL", "女乘客", 31.2304, 121.4737, "某地");
		MainActivity main = start(user("Lin", "M"));
		main.headerButton1.performClick();
		// The second option of group 2 together with the third option of group 3 must leave only
		// Ann's owner event in the list.
		choose(R.id.segbtn_filter_grp2, 1);
		choose(R.id.segbtn_filter_grp3, 2);
		popup().findViewById(R.id.btn_filter_dlg_confirm).performClick();
		TestApp.idle(1500);
		assertTrue(listed(main.pendingItems, "女车主"));
		assertFalse(listed(main.pendingItems, "男车主") || listed(main.pendingItems, "女乘客"));
		main.headerButton1.performClick();
		// Only group 2 changes here and group 3 keeps its earlier choice, so Bob's event stays out
		// while the result switches from Ann's owner event to her passenger event.
		choose(R.id.segbtn_filter_grp2, 3);
		popup().findViewById(R.id.btn_filter_dlg_confirm).performClick();
		TestApp.idle(1500);
		assertTrue(listed(main.pendingItems, "女乘客"));
		assertFalse(listed(main.pendingItems, "女车主"));
	}

	/** The match list's star adds a favourite at once and removes it only after the confirmation. */
	@Test
	public void matchFavouriteToggles() throws Exception {
		String[] ann = user("Ann", "F");
		String code = event(ann, "OWNER", "NORMAL", "切换车主", 30.6, 121.4737, "切换终点");
		String[] me = user("Max", "M");
		event(me, "FINDER", "NORMAL", "切换乘客", 30.6, 121.4737, "切换终点");
		// Puts the device on the departure latitude that both events share.
		System.setProperty("ppcar.location.lat", "30.6");
		MainActivity main = start(me);
		EventJobsTest.rowOf(main, "切换乘客").findViewById(R.id.btn_evt_list_item_chat).performClick();
		Activity match = TestApp.next(main);
		TestApp.idle(1500);
		ListView list = (ListView) match.findViewById(android.R.id.list);
		// Clicking the first match row opens its extra panel, which holds the star.
		list.performItemClick(list.getChildAt(0), 0, 0);
		TestApp.idle(100);
		View star = list.getChildAt(0).findViewById(R.id.match_list_ext_cont_fav);
		star.performClick();
		TestApp.idle(1000);
		assertTrue(favourite(me, code));
		// Looks the star up again in the current first row instead of reusing the earlier
		// reference.
		star = list.getChildAt(0).findViewById(R.id.match_list_ext_cont_fav);
		star.performClick();
		TestApp.idle(100);
		// The second tap only asks for confirmation, so the favourite must still exist until the
		// positive button below is pressed.
		assertTrue(favourite(me, code));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestApp.idle(1000);
		assertFalse(favourite(me, code));
	}
}
