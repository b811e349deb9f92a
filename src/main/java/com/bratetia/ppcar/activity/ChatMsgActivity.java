/*
 * Shows a one-to-one chat with a peer user, keeping the conversation both in a per-pair SQLite
 * database and in an in-memory list that backs the list adapter. onCreate reads the peer code,
 * friend flag and nickname from the launching intent and registers the message receiver. It then
 * runs initViews before loadMessages, because loading attaches the adapter to the list view that
 * initViews finds. Outgoing text and positions play a sound and queue work on a five-thread
 * executor. The store-and-append methods and the sending/failed flag updates all act on the shared
 * messages list and refresh the adapter. Leaving through back or the header button returns a
 * summary of the last message to the caller.
 */
package com.bratetia.ppcar.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.db.ChatMsgSchema;
import com.bratetia.ppcar.db.DatabaseHelper;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.ui.ChatListRefreshListener;
import com.bratetia.ppcar.ui.ChatMessageAdapter;
import com.bratetia.ppcar.ui.ChatMsgListView;
import com.bratetia.ppcar.ui.ChatMsgRelativeLayout;
import com.bratetia.ppcar.ui.ChatMessage;
import com.bratetia.ppcar.util.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChatMsgActivity extends BaseActivity implements View.OnClickListener {
	private final int stateZero = 0;
	private final int stateOne = 1;
	private final int stateTwo = 2;

	private Intent intent;
	private Button backButton;
	private Button optionButton;
	private ImageButton sendPositionButton;
	ChatMsgListView listView;
	private Button sendButton;
	EditText messageInput;
	List messages = new ArrayList();
	ChatMessageAdapter adapter;
	/**
	 * Set to the live activity in onCreate and cleared in onDestroy only if it still points here,
	 * so other code can reach the open chat; it is null when none is open.
	 */
	public static ChatMsgActivity instance;

	/**
	 * Runs outgoing send tasks and is shut down in onDestroy; after that, submit throws
	 * RejectedExecutionException, which the send methods catch and print.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(5);

	/**
	 * Cursor indexes into columns below; each must match the position of its name in that array,
	 * e.g. columnTime 5 is "time".
	 */
	public static int columnId = 0;
	public static int columnMsgType = 1;
	public static int columnContent = 2;
	public static int columnLongitude = 3;
	public static int columnLatitude = 4;
	public static int columnTime = 5;
	public static int columnPhotoUrl = 6;

	public static final String[] columns = { "_id",
			"msgtype", "content",
			"longitude", "latitude",
			"time", "photourl" };

	/**
	 * Peer user's code from the intent extra userCode; it forms the second half of the database
	 * name and tags received messages.
	 */
	int peerUserCode = 0;

	private boolean isFriend = false;
	private String nickname = "";
	private ChatMsgRelativeLayout rootLayout;
	private int state = 0;

	boolean initialized = true;
	private String pendingText = null;
	AlertDialog positionDialog = null;
	private final int requestCodeOne = 20;
	private final int requestCodeTwo = 21;
	private final int requestCodeThree = 22;
	/**
	 * List position of the message whose context menu is open, taken from the long-pressed view's
	 * tag and used by deleteSelectedMessage.
	 */
	private int selectedPosition;

	private BroadcastReceiver messageReceiver = new ChatBroadcastReceiver(this);

	/**
	 * Decides whether a message shows its timestamp by comparing it with the newest message in the
	 * list that already shows one; both times use the yyyy-MM-dd HH:mm:ss form that currentTime
	 * writes.
	 */
	private void updateTimeVisibility(ChatMessage message) {

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Every caller runs this before adding the message to the list, so the search only sees
		// earlier messages.
		ChatMessage lastMessage = findLastTimedMessage();
		// With no timed message yet, the flag is left as it was; loadMessages forces the first
		// loaded message to show its time so later ones have a reference.
		if (lastMessage != null) {
			try {
				Date lastDate = format.parse(lastMessage.getTime());
				long last = lastDate.getTime();

				Date currDate = format.parse(message.getTime());

				long curr = currDate.getTime();

				// Example: last shown time 10:00:00 and this one 10:04:59 gives 299000 ms, below
				// 300000, so the time is hidden; 10:05:00 reaches the limit and is shown.
				long dur = curr - last;

				// 5 minutes, notify time on screen
				if (dur >= 1000 * 60 * 5) {
					message.setShowTime(true);
				} else {
					message.setShowTime(false);
				}

			} catch (Exception e) {
			}
		}

	}

	/**
	 * Stores a just-sent text as a type 1 row and appends it to the list marked as sending; the
	 * message id becomes the insert's row id, which is -1 if the insert fails.
	 */
	void sendTextMessage(String text) {
		ChatMessage msg = new ChatMessage();
		msg.setContent(text);
		msg.setTime(currentTime());
		updateTimeVisibility(msg);
		msg.setMsgType(1);
		msg.setUserCode(AppConfig.getInstance().getUserCode());
		msg.setSending(true);
		msg.setFailed(false);
		ChatMsgSchema chatMsgSchema = new ChatMsgSchema();
		int userCode = AppConfig.getInstance().getUserId();
		// Overrides the user code set above, so sent messages carry the local user id, matching
		// what loadMessages assigns to outgoing rows.
		msg.setUserCode(userCode);
		// One database per user pair: user 12 chatting with peer 34 uses "12_34.db"; loadMessages,
		// sendPosition and deleteSelectedMessage build the same name.
		String name = Integer.toString(userCode) + "_"
				+ Integer.toString(peerUserCode) + ".db";

		DatabaseHelper dbHelper = new DatabaseHelper(this, name, 2,
				chatMsgSchema);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("msgtype", msg.getMsgType());
		values.put("content", msg.getContent());
		values.put("time", msg.getTime());
		values.put("photourl", msg.getPhotoUrl());

		long insertRowId = db.insert("chatmsg", null,
				values);
		msg.setId((int) insertRowId);
		db.close();

		messages.add(msg);
		adapter.notifyDataSetChanged();
		listView.setSelection(listView.getCount() - 1);
	}

	// handle received message (text or position)
	final void addReceivedMessage(boolean positionMessage, String[] data) {
		// data holds content, time, photo url and row id for text, or position text, time, photo
		// url, latitude, longitude and row id for positions; the message gets type 0 or 2 and the
		// peer's code, and a malformed number throws NumberFormatException.
		ChatMessage msg = new ChatMessage();
		// text message
		if (!positionMessage) {
			msg.setContent(data[0]);
			msg.setTime(data[1]);
			// set photo url
			msg.setPhotoUrl(data[2]);
			msg.setId(Integer.parseInt(data[3]));
			msg.setMsgType(0);
		} else {
			// position message
			msg.setPositionText(data[0]);
			msg.setTime(data[1]);
			// set photo url
			msg.setPhotoUrl(data[2]);
			msg.setLatitude(Double.parseDouble(data[3]));
			msg.setLongitude(Double.parseDouble(data[4]));
			msg.setId(Integer.parseInt(data[5]));
			msg.setMsgType(2);
		}
		msg.setUserCode(peerUserCode);
		updateTimeVisibility(msg);
		messages.add(msg);
		adapter.notifyDataSetChanged();
		listView.setSelection(listView.getCount() - 1);
	}

	// init views
	public void initViews() {
		// The title shows the nickname from the intent, falling back to the default chat title
		// when it is null or empty.
		TextView content = (TextView) this.findViewById(R.id.header_2_title);
		if (nickname != null && nickname.length() > 0) {
			content.setText(nickname);
		} else {
			content.setText(R.string.chat_dialog);
		}
		listView = (ChatMsgListView) this.findViewById(R.id.listview);
		listView.setonRefreshListener(refreshListener);
		sendButton = (Button) this.findViewById(R.id.btn_send);
		sendButton.setOnClickListener(this);
		sendPositionButton = (ImageButton) this
				.findViewById(R.id.btn_send_position);
		sendPositionButton.setOnClickListener(this);
		backButton = (Button) this.findViewById(R.id.header_2_btn1);
		backButton.setOnClickListener(this);
		// The header's second button is hidden for friends; for anyone else it is shown and,
		// through onClick, starts a request to the peer.
		if (isFriend) {
			optionButton = (Button) this.findViewById(R.id.header_2_btn2);
			optionButton.setVisibility(View.INVISIBLE);
		} else {
			optionButton = (Button) this.findViewById(R.id.header_2_btn2);
			optionButton.setVisibility(View.VISIBLE);
			optionButton.setOnClickListener(this);
		}

		messageInput = (EditText) this.findViewById(R.id.et_sendmessage);

		rootLayout = (ChatMsgRelativeLayout) findViewById(R.id.root_container);

		// Resize events from the root layout, such as the soft keyboard opening, go to
		// SoftKeyboardListener.
		rootLayout.setOnResizeListener(new SoftKeyboardListener(this));
	}

	// init data
	public void loadMessages() {
		// Reads every row of the chatmsg table, in query order, into messages, then creates the
		// adapter and jumps to the last row.
		ChatMsgSchema chatMsgSchema = new ChatMsgSchema();
		int userCode = AppConfig.getInstance().getUserId();
		String name = Integer.toString(userCode) + "_"
				+ Integer.toString(peerUserCode) + ".db";
		DatabaseHelper dbHelper = new DatabaseHelper(this, name, 2,
				chatMsgSchema);

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			// load database data
			cursor = db.query("chatmsg", columns, null, null,
					null, null, null, null);
			while (cursor.moveToNext()) {
				ChatMessage msg = new ChatMessage();

				// Types 0 and 2 were received and are tagged with the peer's code; types 1 and 3
				// were sent and get the local user id.
				int msgType = cursor.getInt(columnMsgType);
				// received message
				if (msgType == 2 || msgType == 0) {
					// set peerusercode as remote
					msg.setUserCode(peerUserCode);

				} else {
					// set userCode as local
					msg.setUserCode(userCode);
				}
				msg.setMsgType(msgType);
				msg.setContent(cursor.getString(columnContent));
				msg.setPhotoUrl(cursor.getString(columnPhotoUrl));
				msg.setTime(cursor.getString(columnTime));
				updateTimeVisibility(msg);
				// Types 2 and 3 are positions: the content column holds the position text and the
				// coordinate columns are parsed as decimals, so a non-numeric value throws here.
				if (msgType == 2 || msgType == 3) {
					// position message
					msg.setPositionText(cursor.getString(columnContent));
					msg.setLatitude(Double.parseDouble(cursor
							.getString(columnLongitude)));
					msg.setLongitude(Double.parseDouble(cursor
							.getString(columnLatitude)));
				}
				msg.setId(cursor.getInt(columnId));
				// The first loaded message always shows its time, giving updateTimeVisibility a
				// reference for the rest.
				if (messages.size() == 0) {
					msg.setShowTime(true);
				}
				messages.add(msg);
			}
		} finally {
			{
				if (cursor != null)
					cursor.close();
			}
		}

		// The database is closed after the cursor, which the finally block closes even if reading
		// throws.
		db.close();
		adapter = new ChatMessageAdapter(this, messages);
		listView.setAdapter(adapter);
		if (listView.getCount() != 0) {
			listView.setSelection(listView.getCount() - 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {

		// Only the result code is checked, so any activity that returns RESULT_OK with data is
		// treated as a chosen departure; missing coordinates default to 0.
		switch (resultCode) {
		case RESULT_OK:
			if (intent != null) {
				// send position message
				departure = intent.getStringExtra("Departure");
				departureLongitude = intent.getDoubleExtra("dept_longitude", 0);
				departureLatitude = intent.getDoubleExtra("dept_latitude", 0);
				sendDeparture();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Back finishes with a summary, the header's second button requests the peer, the position
	 * button opens the send-position dialog, and the send button sends the typed text.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.header_2_btn1:
			finishWithResult();
			break;
		case R.id.header_2_btn2:
			requestRemote(Integer.toString(peerUserCode));
			break;
		case R.id.btn_send_position:
			showSendLocationDialog();
			break;
		case R.id.btn_send:
			sendInputText();
			break;
		}

	}

	/**
	 * Item 0 deletes the message picked in onCreateContextMenu.
	 */
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			deleteSelectedMessage();
			break;
		case 1:
			placeholderAction();
			break;
		}

		return super.onContextItemSelected(item);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		instance = this;

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.chat_main);

		initialized = true;
		state = stateZero;

		// register receiver for incoming messages
		IntentFilter intentFilter = new IntentFilter(
				"com.bratetia.ppcar.activity.ChatMsgActivity.MSG_RECEIVED");

		// Registered here and unregistered in onDestroy, so broadcasts with this action reach
		// messageReceiver while the activity exists.
		registerReceiver(messageReceiver, intentFilter);

		intent = this.getIntent();
		Bundle data = intent.getExtras();

		// getExtras returns null when the launching intent carries no extras, which fails here;
		// callers must supply userCode, isFriend and nickname.
		peerUserCode = data.getInt("userCode");
		isFriend = data.getBoolean("isFriend");
		nickname = data.getString("nickname");

		AppConfig pcUserInfo = AppConfig.getInstance();
		Log.e("kgy", "pcUserInfo="+pcUserInfo+",userId="+pcUserInfo.getUserId()+",jid="+pcUserInfo.getJid());
		
		// initViews must run before loadMessages, which attaches the adapter to the list view that
		// initViews finds.
		initViews();
		loadMessages();

	}

	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		// Each long-pressable row view must carry its Integer list position as its tag.
		selectedPosition = ((Integer) v.getTag()).intValue();

		menu.add(0, 0, 0, R.string.delete_msg);
	}

	protected void onDestroy() {
		// Only clears instance if it still points here, so a newer chat screen that has already
		// replaced it keeps its reference.
		if (instance == this)
			instance = null;
		// shutdown lets already-queued send tasks finish but rejects new ones.
		executor.shutdown();
		unregisterReceiver(messageReceiver);
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns the last-message summary to the caller; false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			finishWithResult();
		return false;
	}

	protected void onResume() {
		super.onResume();
		// adapter is null until loadMessages has run.
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	protected void onStart() {
		super.onStart();
		com.analytics.agent.Analytics.startSession(this, "YOUR_ANALYTICS_API_KEY");

	}

	protected void onStop() {
		super.onStop();
		com.analytics.agent.Analytics.endSession(this);
	}

	/**
	 * Adds one to the shared unread count in AppConfig and hides the option button.
	 */
	final void clearUnread() {
		int unreadCount = AppConfig.getInstance().getUnreadCount();
		unreadCount = unreadCount + 1;

		AppConfig.getInstance().setUnreadCount(unreadCount);

		optionButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * Clears the sending flag on every message still marked as sending and redraws the list.
	 */
	final void clearSending() {
		for (int i = 0; i < messages.size(); i++) {
			if (((ChatMessage) messages.get(i)).isSending()) {
				((ChatMessage) messages.get(i)).setSending(false);
			}
		}

		adapter.notifyDataSetChanged();

	}

	/**
	 * Same walk as clearSending, but each message still sending is also marked failed.
	 */
	final void markSendingFailed() {
		for (int i = 0; i < messages.size(); i++) {
			if (((ChatMessage) messages.get(i)).isSending()) {
				((ChatMessage) messages.get(i)).setSending(false);
				((ChatMessage) messages.get(i)).setFailed(true);
			}
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * Stores the departure set in onActivityResult as a type 3 row in the same per-pair database
	 * as sendTextMessage, then appends it marked as sending.
	 */
	final void sendPosition() {
		ChatMessage msg = new ChatMessage();

		msg.setPositionText(departure);
		msg.setTime(currentTime());
		updateTimeVisibility(msg);
		msg.setSending(true);
		msg.setFailed(false);
		msg.setLatitude(departureLongitude);
		msg.setLongitude(departureLatitude);
		msg.setMsgType(3);

		msg.setUserCode(AppConfig.getInstance().getUserCode());
		ChatMsgSchema chatMsgSchema = new ChatMsgSchema();
		int userCode = AppConfig.getInstance().getUserId();
		msg.setUserCode(userCode);
		String name = Integer.toString(userCode) + "_"
				+ Integer.toString(peerUserCode) + ".db";

		DatabaseHelper dbHelper = new DatabaseHelper(this, name, 2,
				chatMsgSchema);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("msgtype", msg.getMsgType());
		values.put("longitude", msg.getLatitude());
		values.put("latitude", msg.getLongitude());
		values.put("content", msg.getPositionText());
		values.put("time", msg.getTime());
		values.put("photourl", msg.getPhotoUrl());
		long insertRowId = db.insert("chatmsg", null,
				values);
		msg.setId((int) insertRowId);
		db.close();
		messages.add(msg);
		adapter.notifyDataSetChanged();
		listView.setSelection(listView.getCount() - 1);
	}

	/**
	 * Formats the current time as yyyy-MM-dd HH:mm:ss, the form that updateTimeVisibility parses.
	 */
	private String currentTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date());
	}

	private void placeholderAction() {
	}

	// delete selected message (long click)
	private void deleteSelectedMessage() {
		// Removes the message at selectedPosition from the list and its row from the per-pair
		// database.
		ChatMsgSchema chatMsgSchema = new ChatMsgSchema();
		int userCode = AppConfig.getInstance().getUserId();
		String name = Integer.toString(userCode) + "_"
				+ Integer.toString(peerUserCode) + ".db";
		DatabaseHelper dbHelper = new DatabaseHelper(this, name, 2,
				chatMsgSchema);
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		ChatMessage item = ((ChatMessage) messages.remove(selectedPosition));
		// A nonzero id deletes by row id; otherwise one row matching type, time and content is
		// deleted, and the subquery's limit 1 keeps duplicate rows from all being removed.
		if (item.getId() != 0) {
			db.delete("chatmsg", "_id=?", new String[] { Integer.toString(item.getId()) });
		} else {
			// received while open: ChatBroadcastReceiver gives no row id, so delete its one row
			String content = item.getMsgType() == 2 ? item.getPositionText() : item.getContent();
			db.delete("chatmsg", "_id=(select _id from chatmsg where msgtype=? and time=? and content=? limit 1)",
					new String[] { Integer.toString(item.getMsgType()), item.getTime(), content });
		}
		db.close();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Walks backwards so the newest message showing its time wins; returns null when none does.
	 */
	private ChatMessage findLastTimedMessage() {
		ChatMessage lastMessage = null;
		for (int i = messages.size() - 1; i >= 0; i--) {
			ChatMessage message = (ChatMessage) messages.get(i);
			if (message.isShowTime()) {
				lastMessage = message;
				break;
			}
		}

		return lastMessage;
	}

	/**
	 * send position dialog.
	 * */
	private void showSendLocationDialog() {
		String[] items = new String[] { "发送位置", "取消" };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(items, new ChatDialogClickListener(this));

		positionDialog = builder.create();

		Window window = positionDialog.getWindow();
		window.setGravity(android.view.Gravity.BOTTOM);

		positionDialog.show();
	}

	/**
	 * Finishes with RESULT_CANCELED; with no messages no data is returned, otherwise the extras
	 * describe the last message and carry the peer code.
	 */
	private void finishWithResult() {
		if (messages.size() <= 0) {
			setResult(RESULT_CANCELED);
			this.finish();
		} else {
			ChatMessage lastMessage = (ChatMessage) messages
					.get(messages.size() - 1);

			Bundle data = new Bundle();

			// Types 0 and 1 are text and send their content; any other type is a position and
			// sends its position text, with isPosition telling the caller which.
			if (lastMessage.getMsgType() == 0 || lastMessage.getMsgType() == 1) {
				data.putBoolean("isPosition", false);
				data.putString("lastmsg", lastMessage.getContent());
				// set timestamp as lastime
				data.putString("lastime", lastMessage.getTime());
			} else {
				// position message
				data.putBoolean("isPosition", true);
				data.putString("lastmsg", lastMessage.getPositionText());
				// set timestamp as lastime
				data.putString("lastime", lastMessage.getTime());
			}
			data.putInt("tousercode", peerUserCode);
			Intent result = new Intent();
			result.putExtras(data);

			setResult(RESULT_CANCELED, result);
			ChatMsgActivity.this.finish();
		}
	}

	/**
	 * Empty input returns with no sound; otherwise the send sound plays unless muted, and
	 * SendTextTask is queued on the executor.
	 */
	private void sendInputText() {
		String content = messageInput.getText().toString();

		if (content == null || content.length() == 0) {
			return;
		} else {

			if (!AppPreferences.isMuteOn()) {
				// Each send creates a new MediaPlayer, which releaseOnCompletion frees when
				// playback ends.
				MediaPlayer mp = MediaPlayer.create(this, R.raw.ms_send);
				mp.setOnCompletionListener(releaseOnCompletion);
				mp.start();
			}

			try {
				executor.submit(new SendTextTask(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private void sendDeparture() {

		if (!AppPreferences.isMuteOn()) {
			MediaPlayer mp = MediaPlayer.create(this, R.raw.ms_send);
			mp.setOnCompletionListener(releaseOnCompletion);
			mp.start();
		}

		try {
			executor.submit(new SendPositionRunnable(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs AddFriendRunnable for the peer on its own thread rather than on the executor.
	 */
	private void requestRemote(String usercode) {
		new Thread(new AddFriendRunnable(this, usercode)).start();
	}

	/**
	 * Departure text and coordinates, set by onActivityResult just before sendDeparture queues the
	 * send.
	 */
	String departure;
	double departureLongitude;
	double departureLatitude;

	Handler handler = new ChatHandler(this);

	private ChatListRefreshListener refreshListener = new ChatRefreshListener(
			this);

	/**
	 * Releases each send-sound player once it finishes playing, so players created per send are
	 * not left held.
	 */
	private final MediaPlayer.OnCompletionListener releaseOnCompletion = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer player) {
			player.release();
		}
	};
}
