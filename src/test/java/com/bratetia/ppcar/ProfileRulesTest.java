/*
 * Checks the rules that the profile and friend screens rest on. These are a follow refused when
 * the other user blocked me, A to Z pinyin order of friends, photo order kept after drags, the
 * search messages, and the upload screen. It reuses ProfileJobsTest's helpers, so its users come
 * from that class's numbering and sign in the same way. Results are checked on the server, in
 * AppConfig's friend count, or in toasts.
 */
package com.bratetia.ppcar;

import static com.bratetia.ppcar.ProfileJobsTest.http;
import static com.bratetia.ppcar.ProfileJobsTest.jpeg;
import static com.bratetia.ppcar.ProfileJobsTest.menu;
import static com.bratetia.ppcar.ProfileJobsTest.newUser;
import static com.bratetia.ppcar.ProfileJobsTest.search;
import static com.bratetia.ppcar.ProfileJobsTest.signIn;
import static com.bratetia.ppcar.ProfileJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bratetia.ppcar.activity.UploadPhotoActivity;
import com.bratetia.ppcar.model.AppConfig;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The rules that section C's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest {

	@Test
	public void followingAUserWhoBlockedMeIsRefusedAndFollowingChangesTheLabelAndCount() throws Exception {
		String[] me = newUser("小明"), blocker = newUser("小红");
		// The blocker blacklists me over HTTP before me opens the blocker's screen.
		http("/users/" + blocker[1] + "/blacklist_add.json", "hash=" + blocker[2] + "&friend_code=" + me[1]);
		Activity view = search(signIn(me), blocker[1]);
		// AppConfig's friend count is read before any follow, so both outcomes can be compared
		// against it.
		int count = AppConfig.getInstance().getFriendCount();
		view.findViewById(R.id.add_friend_con).performClick();
		TestApp.idle(1500);
		// The refusal leaves both the count and the server's friend list unchanged.
		assertEquals("对方已将您加入黑名单，无法进行此操作", ShadowToast.getTextOfLatestToast());
		assertEquals(count, AppConfig.getInstance().getFriendCount());
		assertEquals(0, http("/users/all_friends.json", "hash=" + me[2]).getJSONArray("users").length());
		// Once the blocker restores me, the same button follows. The count then rises by one, the
		// label switches to the cancel text, and header_2_btn2 is hidden.
		http("/users/" + blocker[1] + "/blacklist_recover.json", "hash=" + blocker[2] + "&friend_code=" + me[1]);
		view.findViewById(R.id.add_friend_con).performClick();
		TestApp.idle(1500);
		assertEquals(count + 1, AppConfig.getInstance().getFriendCount());
		assertEquals(view.getString(R.string.cancle_ppcar_friend), ((TextView) view.findViewById(R.id.add_friend_text)).getText());
		assertEquals(View.GONE, view.findViewById(R.id.header_2_btn2).getVisibility());
	}

	@Test
	public void friendsAreListedAToZByPinyin() throws Exception {
		String[] me = newUser("小明");
		// Names starting with a Chinese character and with a Latin letter are mixed, to check
		// grouping by pinyin initial.
		for (String name : new String[] { "张三", "Bob", "安妮" }) {
			http("/users/add_friend.json", "hash=" + me[2] + "&friend_code=" + newUser(name)[1]);
		}
		Activity friends = menu(signIn(me), 3, R.id.tv_my_pp_friend_descp);
		String shown = texts(friends);
		// Each group letter must come right before its name, in the order A, B, Z, and "(3)" shows
		// the count.
		assertTrue(shown, shown.matches(".*A \\| 安妮 \\|.*B \\| Bob \\|.*Z \\| 张三 \\|.*"));
		assertTrue(shown, shown.contains("(3)"));
	}

	@Test
	public void photosAreSavedInTheOrderShownAfterADrag() throws Exception {
		String[] me = newUser("小明");
		http("/users/" + me[1] + "/upload.json", "hash=" + me[2], jpeg());
		http("/users/" + me[1] + "/upload.json", "hash=" + me[2], jpeg());
		JSONArray before = ProfileJobsTest.user(me[1]).getJSONArray("photos");
		Activity modify = ProfileJobsTest.click(menu(signIn(me), 4, R.id.tv_frnd_prfl_descp), R.id.header_2_btn2);
		// The extra idle lets the edit screen fill its photo grid before the tiles are found.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		ViewGroup grid = (ViewGroup) modify.findViewById(R.id.profile_hz_img_cont);
		// The two photos carry ids 0 and 1, and the third child is the add tile.
		View first = grid.findViewById(0), second = grid.findViewById(1), add = grid.getChildAt(2);
		// dropped on the add tile, a photo goes back to its place
		drag(first, first.getLeft() + 5, add.getLeft() + 5);
		// The second photo dropped on the first one's place swaps them, so the saved order is
		// reversed: after[0] is before[1] and after[1] is before[0].
		drag(second, second.getLeft() + 5, first.getLeft() + 5);
		modify.findViewById(R.id.header_2_btn2).performClick();
		ProfileJobsTest.waitFor(modify);
		JSONArray after = ProfileJobsTest.user(me[1]).getJSONArray("photos");
		assertEquals(before.getJSONObject(1).getString("photo_url"), after.getJSONObject(0).getString("photo_url"));
		assertEquals(before.getJSONObject(0).getString("photo_url"), after.getJSONObject(1).getString("photo_url"));
	}

	static void drag(View v, float fromX, float toX) {
		// All three events share one down time and keep y at 10. x goes from fromX to toX in a
		// single move, and the coordinates are relative to the dragged view.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, toX, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, 10, 0));
	}

	@Test
	public void anEmptyOrUnknownAccountSearchGivesItsMessage() throws Exception {
		String[] me = newUser("小明");
		Activity add = menu(signIn(me), 3, R.id.tv_add_frnd_descp);
		// With the field empty, the tip toast appears with no idle, so no server reply is needed.
		// An unknown account gets the server's message only after the idle.
		add.findViewById(R.id.ok_btn).performClick();
		assertEquals(add.getString(R.string.user_not_exsit_tip), ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.edit_friend_account)).setText("nobody-here");
		add.findViewById(R.id.ok_btn).performClick();
		TestApp.idle(1500);
		assertEquals("查找的用户不存在", ShadowToast.getTextOfLatestToast());
	}

	/** The upload screen (nothing in the app starts it) sends its photo by PUT; the server stores it. */
	@Test
	public void theUploadScreenSendsThePhotoByPut() throws Exception {
		String[] me = newUser("小明");
		signIn(me);
		// Sign-in comes first, so the screen sends the photo as this user.
		Activity upload = Robolectric.buildActivity(UploadPhotoActivity.class).setup().get();
		upload.findViewById(R.id.btn_gen_forward).performClick();
		TestApp.idle(1500);
		// One photo on the server shows that the PUT reached it.
		assertEquals(1, ProfileJobsTest.user(me[1]).getJSONArray("photos").length());
	}
}
