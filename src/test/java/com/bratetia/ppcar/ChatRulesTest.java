/*
 * Further chat checks that reuse ChatJobsTest's static helpers and its instance flows through the
 * field j, so me, peer and main live on that object. Before each test the media stub is installed
 * and every MediaPlayer the app creates is recorded in played, which stands for the sounds heard.
 * After each test the XMPP services are destroyed.
 */
package com.bratetia.ppcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.bratetia.ppcar.activity.ChatMsgActivity;
import com.bratetia.ppcar.provider.ChatMsgProvider;
import com.bratetia.ppcar.ui.ChatListFragment;
import com.bratetia.ppcar.util.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;

import java.util.ArrayList;
import java.util.List;

import static com.bratetia.ppcar.ChatJobsTest.*;

@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {
	/**
	 * JUnit does not run the hooks of this instance, so its setUp and stopServices are called from
	 * this class's own hooks.
	 */
	final ChatJobsTest j = new ChatJobsTest();
	List<Object> played = new ArrayList<Object>();

	@Before
	public void countSounds() {
		j.setUp();
		// Each player the app creates is added to the list, so played.size() counts sounds.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(player));
	}

	@After
	public void stopServices() {
		j.stopServices();
	}

	@Test
	public void theEmptyTextIsRefused() throws Exception {
		ChatMsgActivity chat = j.openChat();
		// The message list's row count before the send is compared after it.
		int before = ((ListView) chat.findViewById(R.id.listview)).getCount();
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("");
		chat.findViewById(R.id.btn_send).performClick();
		TestApp.idle(500);
		assertEquals(before, ((ListView) chat.findViewById(R.id.listview)).getCount());
		// No sent row, msgtype 1, may be stored for the empty text.
		assertEquals(0, count(j.me[0] + "_" + j.peer[0] + ".db", "msgtype=1"));
	}

	@Test
	public void unreadCountsAndDeletingOneAndSeveralConversations() throws Exception {
		j.signInPair();
		// Two more peers are added. Together with the first peer they give three conversations.
		String[] second = signUp("pass2"), third = signUp("pass3");
		peerSays(j.peer, j.me, "p1");
		peerSays(second, j.me, "s1");
		peerSays(second, j.me, "s2");
		peerSays(third, j.me, "t1");
		ChatListFragment fragment = chatList(j.main);
		// The list must reach four entries before the unread counts are read.
		assertTrue(shown(j.main), await(() -> j.main.chatList.size() == 4));
		ListView list = (ListView) j.main.findViewById(R.id.chat_list_listview);
		// The peer that sent two messages shows 2 unread, and the others show 1.
		assertEquals("2", unread(list, "s2"));
		assertEquals("1", unread(list, "p1"));
		assertEquals("1", unread(list, "t1"));

		int row = rowOf(list, "p1");
		// The menu item's info names the row, as a long press on it would. Item id 0 is what the
		// fragment takes as delete.
		RoboMenuItem delete = new RoboMenuItem(0) {
			@Override
			public android.view.ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, row, row);
			}
		};
		fragment.onContextItemSelected(delete);
		// Deleting the conversation empties the peer's whole message file.
		assertEquals(0, count(j.me[0] + "_" + j.peer[0] + ".db", "1=1"));
		assertEquals(3, j.main.chatList.size());

		// The third header button starts a selection, the two rows are picked, and the second
		// header button deletes them.
		j.main.headerButton3.performClick();
		list.performItemClick(null, rowOf(list, "s2"), 0);
		list.performItemClick(null, rowOf(list, "t1"), 0);
		j.main.headerButton2.performClick();
		TestApp.idle(200);
		assertEquals(1, j.main.chatList.size());
		// One conversation row is left for me in the provider.
		assertEquals(1, chats());
		assertEquals(0, count(j.me[0] + "_" + third[0] + ".db", "1=1"));
	}

	@Test
	public void noticeTypesAreStoredAndListed() throws Exception {
		j.signInPair();
		// The contact's mobile uses the 137 prefix, so it never clashes with the 139 users.
		String contact = "137" + String.format("%08d", (int) (System.nanoTime() % 100000000));
		post("/users/find_friends_by_address_book.json", "hash", j.me[1], "addresses",
				"[{\"index\":\"0\",\"mobilephone\":\"" + contact + "\"}]");
		// The contact registers after appearing in my address book upload.
		post("/users/register.json", "user[mobilephone]", contact, "user[password]", "pw");
		post("/users/add_friend.json", "hash", j.peer[1], "friend_code", j.me[0]);
		publish(j.me, "DRIVER");
		String theirs = publish(j.peer, "PASSENGER");
		post("/users/" + j.me[0] + "/add_favorite_events.json", "hash", j.me[1], "event_code", theirs);
		post("/events/finish_event.json", "hash", j.peer[1], "event_code", theirs);
		assertTrue(await(() -> systemTypes().split(",").length >= 4));
		// Types are sorted ascending, so the exact string also rules out duplicates and any other
		// type.
		assertEquals("0,1,3,4", systemTypes());
		chatList(j.main);
		// The system notices row is found by its string resource text.
		Activity notices = tapRow(j.main, j.main.getString(R.string.ppcar_sectory));
		String seen = shown(notices);
		assertTrue(seen, seen.contains("加入了拼拼车") && seen.contains("关注了你") && seen.contains("已结束")
				&& seen.contains("行程匹配"));
	}

	@Test
	public void theSoundSettingsAreHonoured() throws Exception {
		ChatMsgActivity chat = j.openChat();
		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Application.VIBRATOR_SERVICE);
		// The opening message already played a sound and vibrated for 300 ms.
		assertTrue("default: sound and vibration on a message", played.size() >= 1 && shadowOf(vibrator).getMilliseconds() == 300);
		played.clear();
		AppPreferences.setMute("on");
		AppPreferences.setVibrate("off");
		// The vibration record is reset so only what happens after the switch counts.
		ShadowVibrator.reset();
		peerSays(j.peer, j.me, "quiet please");
		assertTrue(await(() -> shown(chat).contains("quiet please")));
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("ok");
		chat.findViewById(R.id.btn_send).performClick();
		TestApp.idle(300);
		// With mute on and vibrate off, neither a received nor a sent message plays or vibrates.
		assertEquals(0, played.size());
		assertEquals(0, shadowOf(vibrator).getMilliseconds());

		AppPreferences.setMute("off");
		AppPreferences.setVibrate("on");
		front(false);
		peerSays(j.peer, j.me, "behind");
		assertTrue(await(() -> count(j.me[0] + "_" + j.peer[0] + ".db", "content='behind'") == 1));
		TestApp.idle(300);
		// With sound back on and the app behind, the stored message plays a sound and vibrates 300
		// ms.
		assertTrue("behind, with defaults: sound", played.size() >= 1);
		assertEquals(300, shadowOf(vibrator).getMilliseconds());
	}

	private static int rowOf(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (TestApp.texts(list.getAdapter().getView(i, null, list)).contains(text)) {
				return i;
			}
		}
		// -1 means no row, and callers pass it on to the adapter as a position.
		return -1;
	}

	private static String unread(ListView list, String text) {
		View row = list.getAdapter().getView(rowOf(list, text), null, list);
		return ((android.widget.TextView) row.findViewById(R.id.chat_list_unread)).getText().toString();
	}

	private int chats() {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ChatMsgProvider.CHATS_URI, null,
				"usercode=?", new String[] { j.me[0] }, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	private String systemTypes() {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ChatMsgProvider.SYSTEMMSGS_URI, null,
				"usercode=?", new String[] { j.me[0] }, "systemmsgtype");
		String s = "";
		while (c.moveToNext()) {
			// Types are joined in order, such as "0,1,3,4". With no rows the result is "", which
			// splits into one empty piece, so a count of 4 needs four rows.
			s += (s.isEmpty() ? "" : ",") + c.getInt(c.getColumnIndex("systemmsgtype"));
		}
		c.close();
		return s;
	}
}
