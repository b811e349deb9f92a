/*
 * Runs the app's main screen inside a sliding-menu activity. onCreate reads the most recent row of
 * the local current_users table into the AppConfig singleton. If that row marks a logged-in user,
 * it also starts the XMPP service, and it then shows either the owner panel or the register panel.
 * Center fragments are swapped through showFragment, and a Baidu location client and geocoding
 * search run while the screen is active. Numbered ApiRequests run on ProgressAsyncTask, and their
 * results come back to the shared handler by message code. The user's chat rows live in the
 * ChatMsgProvider chats table and are read back into chatList and the unread badges.
 */
package com.bratetia.ppcar.activity;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.bratetia.ppcar.R;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.db.CurrentUsersSchema;
import com.bratetia.ppcar.db.PPCarDbHelper;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.model.FilterConditions;
import com.bratetia.ppcar.provider.ChatMsgProvider;
import com.bratetia.ppcar.request.ApiRequest;
import com.bratetia.ppcar.task.ProgressAsyncTask;
import com.bratetia.ppcar.task.UpdateDownloadTask;
import com.bratetia.ppcar.ui.BDMapViewWithLongClick;
import com.bratetia.ppcar.ui.ChatListFragment;
import com.bratetia.ppcar.ui.MainDisplayFragment;
import com.bratetia.ppcar.ui.MainMapFragment;
import com.bratetia.ppcar.ui.MenuListFragment;
import com.bratetia.ppcar.ui.MyEventFragment;
import com.bratetia.ppcar.ui.SegmentedButton;
import com.bratetia.ppcar.ui.UserProfile;
import com.bratetia.ppcar.util.AgeUtil;
import com.bratetia.ppcar.util.AppPreferences;
import com.bratetia.ppcar.util.DensityUtil;
import com.bratetia.ppcar.util.DeviceIdProvider;
import com.bratetia.ppcar.util.DistanceCalculator;
import com.bratetia.ppcar.xmpp.XMPPService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

public class MainActivity extends SlideMenuActivity {

	/**
	 * Set in onCreate and cleared as the last step of onDestroy. reloadChatList reads strings
	 * through it, so it is null before creation and after destruction.
	 */
	public static MainActivity instance = null;

	final String packageName = "com.bratetia.ppcar";

	/**
	 * Positions into the columns projection below. Each value must equal the index of its name in
	 * that array, because every cursor built from columns is read by position.
	 */
	public static int columnId = 0;
	public static int columnUserCode = 1;
	public static int columnFriendCode = 2;
	public static int columnLastMsg = 3;
	public static int columnNickname = 4;
	public static int columnLastTime = 5;
	public static int columnSex = 6;
	public static int columnAge = 7;
	public static int columnPhotoUrl = 8;
	public static int columnAttentioned = 9;
	public static int columnNewMsgNum = 10;
	public static int columnLatitude = 11;
	public static int columnLongitude = 12;

	public final int typeAll = 0;
	public final int typeOwner = 1;
	public final int typePassenger = 2;
	public final int typeFive = 5;

	public final int typeDefault = typeAll;
	public final int typeSeven = 7;

	/**
	 * Projection used by every chats query in this class. The order fixes the columnX indices
	 * above, so adding or reordering a name means changing those indices as well.
	 */
	public static final String columns[] = { "_id", // 0
			"usercode", // 1
			"friendcode", // 2
			"lastmsg", // 3
			"nickname", // 4
			"lasttime", // 5
			"sex", // 6
			"age", // 7
			"photourl", // 8
			"attentioned", // 9
			"newmsgnum", // 10
			"latitude", // 11
			"longitude", // 12
	};

	/**
	 * Unread badge bound from the owner panel in showOwnerPanel. It stays null until that panel
	 * has been shown, which setChatBadge checks before touching it.
	 */
	TextView messageIndicator;

	TextView userCountView;

	TextView searchMark;

	public ViewGroup searchBarContainer;

	TextView filterTip;

	PopupWindow filterPopup;

	SegmentedButton filterGroup1;

	SegmentedButton filterGroup2;

	SegmentedButton filterGroup3;

	/**
	 * Kept so that onDestroy can cancel it while it runs. refreshRegistrationCount also cancels a
	 * running userCountTask before it starts a new one.
	 */
	ProgressAsyncTask userCountTask;

	ProgressAsyncTask eventTask;

	ProgressAsyncTask friendTask;

	public BDMapViewWithLongClick mapView;

	/**
	 * Created and scheduled in onCreate, cancelled in onDestroy.
	 */
	Timer refreshTimer;

	public Intent initialIntent;

	public Intent mainIntent;

	DownloadManager downloadManager;

	/**
	 * Holds the id that DownloadManager.enqueue returned in downloadUpdate.
	 */
	long downloadId;

	/**
	 * Rebuilt by reloadChatList. The system chat (friend code 0) comes first, then the other chats
	 * in descending lasttime order.
	 */
	public List chatList;

	public ArrayList pendingItems;

	ProgressDialog progressDialog;

	/**
	 * 定位数据
	 */
	LocationData locationData = null;

	/**
	 * 百度定位服务
	 */
	public LocationClient locationClient = null;

	/**
	 * 实现BDLocationListener的类
	 */
	public MyLocationListener locationListener = null;

	/**
	 * 地理编码查询
	 */
	public MKSearch searchEngine;

	/**
	 * 当前中心内容的Fragment
	 */
	public Fragment currentFragment;

	public ViewGroup headerButtonContainer;

	public Button headerButton2;

	public ImageButton headerButton3;

	public Button headerButton1;

	public TextView headerTitle;

	public final int tenCount = 10;

	public final int elevenCount = 11;

	public final int twentyCount = 20;

	public ViewGroup ownerPanel = null;

	public ViewGroup registerPanel = null;

	// Search panel content

	public ViewGroup searchContainer;

	public EditText searchInput;

	public TextView routeLink;

	public Button getAllButton;

	public ViewGroup filterContainer;

	public EditText keywordInputOne;

	public EditText keywordInputTwo;

	public Button extraButton;

	public MenuListFragment menuFragment;

	String draftOne = "";

	String draftTwo = "";

	String draftThree = "";

	/**
	 * When not empty, showFragment shows it through the filter_tip format string while the main
	 * display fragment is current.
	 */
	String filterSummary = "";

	/**
	 * Read by selectCategory, selectDateAndTime and selectGender to preselect the filter popup's
	 * segments each time the popup opens.
	 */
	public FilterConditions filterConditions = new FilterConditions();

	public boolean dialogShown = false;

	public boolean pendingRefresh = false;

	public boolean showLatestNotice = false;

	boolean locationFound = false;

	public boolean eventPublished = false;

	/**
	 * Shared by every ProgressAsyncTask and UpdateDownloadTask started here. Each call passes a
	 * Message whose what code says which result arrives: 20 user count, 21 friends, 22 events, 23
	 * update download.
	 */
	Handler handler = new MainHandler(this);

	/**
	 * Registered in onCreate and unregistered in onDestroy. It uses the same message-received
	 * action as noticeReceiver.
	 */
	private BroadcastReceiver chatReceiver = new ChatMessageReceiver(this);

	BroadcastReceiver downloadReceiver = new DownloadCompleteReceiver(this);

	private BroadcastReceiver noticeReceiver = new NoticeReceiver(this);

	/**
	 * SharedPreferences, 初始化为null
	 */
	private SharedPreferences preferences = null;

	/**
	 * Read from the preferences file named by prefsName under firstRunKey. The default of true
	 * makes a fresh install open the guide.
	 */
	private boolean firstRun = true;

	private String firstRunKey = "firstrun";

	public static String prefsName = "firstrun";

	/**
	 * Passes the app name resource to the sliding-menu base class.
	 */
	public MainActivity() {
		super(R.string.app_name);
	}

	/**
	 * Hands the downloaded package to the system installer through an ACTION_VIEW intent with the
	 * package-archive MIME type. FLAG_ACTIVITY_NEW_TASK opens that intent in its own task.
	 */
	void installApk(Uri uri) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Friend code 0 is the system chat, so no lookup runs for it. Any other id runs FindFriendTask
	 * on a plain background thread.
	 */
	private void findFriend(int id) {
		if (id != 0)
			new Thread(new FindFriendTask(this, id)).start();
	}

	/**
	 * Uses the default locale and time zone. The fields are zero-padded with a 24-hour clock, so
	 * these strings sort by text in the same order as by time, which the "lasttime desc" queries
	 * depend on.
	 */
	private String currentTime() {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
        return dateFormat.format (new Date ());
    }

	/**
	 * Maps a server notice type to the stored system-message code. add_friend gives 0,
	 * owner_finish_event 1, user_login and register 3, recommend_events 4, and chat 0 because it
	 * keeps the initial value. Any other string gives -1. A null type throws NullPointerException,
	 * since equals is called on it.
	 */
	public int systemMsgType(String type) {
		byte msgType = 0;
		if (type.equals("add_friend"))
			msgType = 0;
		else if (type.equals("user_login"))
			msgType = 3;
		else if (type.equals("owner_finish_event"))
			msgType = 1;
		else if (type.equals("recommend_events"))
			msgType = 4;
		else if (type.equals("register"))
			msgType = 3;
		else if (!type.equals("chat"))
			msgType = -1;
		return msgType;
	}

	void fetchEventList() {
		// The result of API 1102 reaches handler as message 22 once the background task finishes.
		Message msg = handler.obtainMessage(22);
		eventTask = new ProgressAsyncTask(this, handler, false);
		ApiRequest request = new ApiRequest(1102, msg, this);
		ApiRequest requests[] = new ApiRequest[1];
		requests[0] = request;
		eventTask.execute(requests);
		return;
	}

	public void setChatBadge(int unreadCount) {
		// Acts only after the owner panel has bound messageIndicator and while the user is logged
		// in. A count of 0 hides the badge but still updates its text, so the two never disagree.
		if (messageIndicator != null && AppConfig.getInstance().isLoggedIn()) {
			if (unreadCount == 0) {
				messageIndicator.setVisibility(View.INVISIBLE);
				messageIndicator.setText(Integer.toString(unreadCount));
			} else {
				messageIndicator.setVisibility(View.VISIBLE);
				messageIndicator.setText(Integer.toString(unreadCount));
			}
		}
		return;
	}

	/**
	 * Writes one row to the system messages table, with systemmsgtype taken from systemMsgType.
	 * Any exception, including the NullPointerException from a null type, is swallowed, so callers
	 * cannot tell that an insert failed.
	 */
	public void insertSystemMsg (int friendcode, String eventcode, String msg, String time, String type) {
		ContentResolver cr = getContentResolver();
		int usercode = AppConfig.getInstance().getUserId();

		try {
			ContentValues values = new ContentValues();
			values.put ("usercode", Integer.valueOf(usercode));
			values.put ("friendcode", friendcode);
			values.put ("lastmsg", msg);
			values.put ("lasttime", time);
			values.put ("systemmsgtype", Integer.valueOf(systemMsgType(type)));
			values.put ("eventcode", eventcode);
			cr.insert (ChatMsgProvider.SYSTEMMSGS_URI, values);

		} catch (Exception exception) {

		}
	}

	/**
	 * Upserts the chat summary row for the current user and friendcode. Nothing is written when
	 * friendcode is 0 or no user id is set. When isPosition is true, the stored text is the
	 * localized position string instead of msg.
	 */
	public void updateChatSummary(int friendcode, String msg, String time, boolean isPosition, boolean increase) {
		if (friendcode != 0) {
			ContentResolver cr = getContentResolver();
			int usercode = AppConfig.getInstance().getUserId();
			if (usercode != 0) {

				String[] whereClause = new String[2];
				whereClause = (new String[] { Integer.toString(usercode),
						Integer.toString(friendcode) });

				Cursor c = null;
				try {
					c = cr.query(ChatMsgProvider.CHATS_URI, columns,
							"usercode=? and friendcode=?", whereClause, null);
					if (c != null && c.moveToFirst()) {

						ContentValues values = new ContentValues();

						String posStr = getResources().getString(R.string.position);
						if (isPosition) {
							values.put("lastmsg", posStr);
						} else {
							values.put("lastmsg", msg);
						}

						// An existing row's count goes up by one for an incoming message, for
						// example from 2 to 3. Otherwise it is reset to 0, which marks the chat as
						// read.
						if (increase) {
							values.put("newmsgnum",
									Integer.valueOf(c.getInt(columnNewMsgNum) + 1));
						} else {
							values.put("newmsgnum", Integer.valueOf(0));
						}

						values.put("lasttime", time);
						cr.update(ChatMsgProvider.CHATS_URI, values,
								"usercode=? and friendcode=?", whereClause);
					} else {
						ContentValues values = new ContentValues();
						values.put("usercode", Integer.valueOf(usercode));
						values.put("friendcode", Integer.valueOf(friendcode));

						String posStr = getResources().getString(R.string.position);
						if (isPosition) {
							values.put("lastmsg", posStr);
						} else {
							values.put("lastmsg", msg);
						}

						// A new row starts at 1 only when increase is true. Otherwise newmsgnum is
						// left out of the insert.
						if (increase) {
							values.put("newmsgnum", Integer.valueOf(1));
						}

						values.put("lasttime", time);
						cr.insert(ChatMsgProvider.CHATS_URI, values);

						// A friend seen for the first time gets a row before the background lookup
						// for its details starts.
						findFriend(friendcode);
					}
				} finally {
					if (c != null) {
						c.close();
					}
				}
			}
		}

		return;
	}

	/**
	 * Stores the fragment first, so that lifecycle and chat code can test currentFragment's type.
	 * It then adjusts the header and search bar, swaps R.id.stub_frame with a fade and closes the
	 * sliding menu. headerButton1 and filterTip are bound in onCreate before its own showFragment
	 * call, so this method must not run before that point.
	 */
	public void showFragment(Fragment fragment) {
		currentFragment = fragment;

		if (fragment instanceof MainDisplayFragment
				|| fragment instanceof MainDisplayFragment) {
			headerButton1.setOnClickListener(new UserMenuClickListener (this));
			if (searchContainer != null) {
				searchContainer.setVisibility(View.VISIBLE);
			}
			// When filterSummary is empty the tip is left as it was, not hidden.
			if (!filterSummary.isEmpty()) {
				filterTip.setVisibility(View.VISIBLE);
				filterTip.setText(String.format(getString(R.string.filter_tip),
						filterSummary));
			}
		} else {
			if (filterContainer != null) {
				filterContainer.setVisibility(View.GONE);
			}
			if (searchContainer != null) {
				searchContainer.setVisibility(View.GONE);
			}
			filterTip.setVisibility(View.GONE);
		}

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.setCustomAnimations(android.R.anim.fade_in,
				android.R.anim.fade_out);
		// commitAllowingStateLoss lets this run from onActivityResult or after state has been
		// saved, without the IllegalStateException that commit would throw.
		transaction.replace(R.id.stub_frame, fragment).commitAllowingStateLoss();

		getSlidingMenu().showContent();
		return;
	}

	/**
	 * Maps the category filter to a segment index: ALL 0, WORK 1, TRAVEL 2, NORMAL 3, GO_AIRPORT
	 * 4, anything else 0. The order must match the five labels set on filterGroup1 in
	 * showFilterDialog.
	 */
	void selectCategory(SegmentedButton button) {
		if (filterConditions.getCategory().equals("ALL")) {
			button.setPushedButtonIndex(0);
		} else if (filterConditions.getCategory().equals("WORK")) {
			button.setPushedButtonIndex(1);
		} else if (filterConditions.getCategory().equals("TRAVEL")) {
			button.setPushedButtonIndex(2);
		} else if (filterConditions.getCategory().equals("NORMAL")) {
			button.setPushedButtonIndex(3);
		} else if (filterConditions.getCategory().equals("GO_AIRPORT")) {
			button.setPushedButtonIndex(4);
		} else {
			button.setPushedButtonIndex(0);
		}
	}

	/**
	 * Upserts the chat row for profile with attentioned set to 1. lasttime takes the profile's
	 * location value. An existing row's newmsgnum goes up by one, and a new row starts at 1.
	 */
	public void saveAttentionChat(UserProfile profile) {
		ContentResolver cr = getContentResolver();
		int ownerId = AppConfig.getInstance().getUserId();

		String[] array = new String[2];
		array = new String[] { Integer.toString(ownerId),
				Integer.toString(profile.getUserCode()) };

		Cursor c = null;
		try {
			c = cr.query(ChatMsgProvider.CHATS_URI, columns,
					"usercode=? and friendcode=?", array, null);
			ContentValues values = new ContentValues();
			values.put("nickname", profile.getNickname());
			values.put("sex", profile.getGender());
			values.put("age", Integer.valueOf(profile.getAge()));
			values.put("usercode", Integer.valueOf(ownerId));
			values.put("friendcode", Integer.valueOf(profile.getUserCode()));
			values.put("lastmsg", profile.getLastMsg());
			values.put("lasttime", profile.getLocation());
			values.put("attentioned", Integer.valueOf(1));

			if (c != null && c.moveToFirst()) {
				values.put("newmsgnum", Integer.valueOf(c.getInt(columnNewMsgNum) + 1));
				cr.update(ChatMsgProvider.CHATS_URI, values,
						"usercode=? and friendcode=?", array);
			} else {
				values.put("newmsgnum", Integer.valueOf(1));
				cr.insert(ChatMsgProvider.CHATS_URI, values);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * 下载更新的APK
	 * @param downloadedUrl 下载的APK的URL
	 * @param showProgress 为true时使用UpdateDownloadTask下载，否则使用系统DownloadManager
	 */
	void downloadUpdate(String downloadedUrl, boolean showProgress) {
		// With showProgress, UpdateDownloadTask fetches the file and reports through message 23.
		// Otherwise the system DownloadManager runs the transfer over mobile or Wi-Fi and shows a
		// running notification.
		if (showProgress) {
			Message msg = handler.obtainMessage(23);
			new UpdateDownloadTask(this, true, handler, msg).execute(downloadedUrl);
		} else {
			Uri uri = Uri.parse(downloadedUrl);
			DownloadManager.Request request = new DownloadManager.Request(uri);
			request.setAllowedNetworkTypes(
					DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
			request.setShowRunningNotification(true);
			// Makes sure the update directory exists and deletes any earlier ppcar.apk, so the new
			// download goes to the same fixed path.
			String dirPath = getExternalFilesDir(null) + "/update";
			File file = new File(dirPath);
			if (!file.exists()) {
				file.mkdirs();
			}
			file = new File(dirPath, "ppcar.apk");
			if (file.exists()) {
				file.delete();
			}
			// 下载到应用外部文件目录下的/update/ppcar.apk
			request.setDestinationInExternalFilesDir(this, null, "/update/ppcar.apk");
			// 对请求通知进行设置
			request.setTitle("\u62c9\u62c9\u62fc\u8f66\u66f4\u65b0\u4e2d");
			// The transfer runs in the system service outside this activity. Only its id is kept
			// here.
			downloadId = downloadManager.enqueue(request);
		}
	}

	public void fetchFriendList() {
		// The result of API 1101 reaches handler as message 21.
		Message msg = handler.obtainMessage(21);
		friendTask = new ProgressAsyncTask(this, handler, false);
		ApiRequest request = new ApiRequest(1101, msg, this);
		ApiRequest requests[] = new ApiRequest[1];
		requests[0] = request;
		friendTask.execute(requests);
		return;
	}

	/**
	 * Works like insertSystemMsg, but stores a photo URL and no event code. Failures are swallowed
	 * the same way.
	 */
	public void insertSystemMsgWithPhoto(int friendcode, String msg, String time, String type, String photoUrl) {
		ContentResolver cr = getContentResolver();
		int usercode = AppConfig.getInstance().getUserId();

		try {
			ContentValues values = new ContentValues();
			values.put("usercode", Integer.valueOf(usercode));
			values.put("friendcode", friendcode);
			values.put("lastmsg", msg);
			values.put("lasttime", time);
			values.put("systemmsgtype", Integer.valueOf(systemMsgType(type)));
			values.put("photourl", photoUrl);
			cr.insert(ChatMsgProvider.SYSTEMMSGS_URI, values);

		} catch (Exception exception) {

		}

		return;
	}

	/**
	 * Maps the date filter to a segment: CAR 1, TAXI 2, anything else 0. A time of FINDER then
	 * overrides this with 3, whatever the date. Indexes follow the four labels set on
	 * filterGroup2.
	 */
	void selectDateAndTime(SegmentedButton button) {
		if (filterConditions.getDate().equals("CAR")) {
			button.setPushedButtonIndex(1);
		} else if (filterConditions.getDate().equals("TAXI")) {
			button.setPushedButtonIndex(2);
		} else {
			button.setPushedButtonIndex(0);
		}
		if (filterConditions.getTime().equals("FINDER")) {
			button.setPushedButtonIndex(3);
		}
	}

	/**
	 * Inserts or refreshes the profile fields of a chat row without touching lastmsg, lasttime or
	 * newmsgnum. A new row always computes age from the birthday. An existing row uses 18 when the
	 * birthday is empty. attentioned is 1 for friends and 0 otherwise.
	 */
	public void upsertChat(UserProfile profile) {
		ContentResolver cr = getContentResolver();
		int userId = AppConfig.getInstance().getUserId();
		String wheres[] = new String[2];
		wheres = (new String[] { Integer.toString(userId), Integer.toString(profile.getUserCode()) });
		Cursor cursor = null;
		try {
			cursor = cr.query(ChatMsgProvider.CHATS_URI, columns,
					"usercode=? and friendcode=?", wheres, null);
			if (cursor == null || !cursor.moveToFirst()) {
				ContentValues values = new ContentValues();
				values.put("usercode", Integer.valueOf(userId));
				values.put("friendcode", Integer.valueOf(profile.getUserCode()));
				values.put("nickname", profile.getNickname());
				values.put("photourl", profile.getPhotoUrl());
				if (profile.isFriend())
					values.put("attentioned", Integer.valueOf(1));
				else
					values.put("attentioned", Integer.valueOf(0));
				values.put("latitude", profile.getLatitude());
				values.put("longitude", profile.getLongitude());
				values.put("sex", profile.getGender());
				values.put("age", Integer.valueOf(AgeUtil.getAge(profile
						.getBirthday())));
				cr.insert(ChatMsgProvider.CHATS_URI, values);
			} else {
				ContentValues values = new ContentValues();
				values.put("nickname", profile.getNickname());
				values.put("photourl", profile.getPhotoUrl());
				values.put("sex", profile.getGender());
				if (!profile.getBirthday().isEmpty())
					values.put("age",
							Integer.valueOf(AgeUtil.getAge(profile.getBirthday())));
				else
					values.put("age", Integer.valueOf(18));
				if (profile.isFriend())
					values.put("attentioned", Integer.valueOf(1));
				else
					values.put("attentioned", Integer.valueOf(0));
				values.put("latitude", profile.getLatitude());
				values.put("longitude", profile.getLongitude());
				cr.update(ChatMsgProvider.CHATS_URI, values,
						"usercode=? and friendcode=?", wheres);
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	public void showOwnerPanel() {
		// A ViewStub can be inflated only once, so the first call inflates it and later calls only
		// make the panel visible. Button listeners and messageIndicator are bound again on every
		// call.
		if (ownerPanel == null) {
			ViewStub stub = (ViewStub) findViewById(R.id.vstb_pub);
			ownerPanel = (ViewGroup) stub.inflate();
		} else {
			ownerPanel.setVisibility(View.VISIBLE);
		}
		if (registerPanel != null)
			registerPanel.setVisibility(View.GONE);
		Button button = (Button) ownerPanel.findViewById(R.id.btn_main_owner);
		button.setText(R.string.summon);
		button.setOnClickListener(new OwnerPublishClickListener(this));
		Button passengerButton = (Button) ownerPanel.findViewById(R.id.btn_main_passenger);
		passengerButton.setText(R.string.recruit);
		passengerButton.setOnClickListener(new FinderPublishClickListener(this));
		Button menuButton = (Button) ownerPanel
				.findViewById(R.id.btn_disp_menu_pub);
		menuButton.setOnClickListener(new ToggleDrawerClickListener(this));
		messageIndicator = (TextView) ownerPanel.findViewById(R.id.tv_msg_indication);
	}

	/**
	 * Maps the area filter to a segment of the third group: ALL 0, M 1, F 2, anything else 0.
	 */
	void selectGender(SegmentedButton button) {
		if (filterConditions.getArea().equals("ALL")) {
			button.setPushedButtonIndex(0);
		} else if (filterConditions.getArea().equals("M")) {
			button.setPushedButtonIndex(1);
		} else if (filterConditions.getArea().equals("F")) {
			button.setPushedButtonIndex(2);
		} else {
			button.setPushedButtonIndex(0);
		}
	}

	/**
	 * Logged-out counterpart of showOwnerPanel. It inflates its stub once, hides the owner panel
	 * and shows the stored count from PPCarBMapApiApp.eventCount. The register and login buttons
	 * are looked up from the activity, not from the panel.
	 */
	public void showRegisterPanel() {
		if (registerPanel == null) {
			ViewStub stub = (ViewStub) findViewById(R.id.vstb_reg);
			registerPanel = (ViewGroup) stub.inflate();
		} else {
			registerPanel.setVisibility(View.VISIBLE);
		}
		if (ownerPanel != null)
			ownerPanel.setVisibility(View.GONE);
		userCountView = (TextView) registerPanel.findViewById(R.id.tv_main_user_count);
		userCountView.setText(Integer.toString(PPCarBMapApiApp.eventCount));
		Button button = (Button) findViewById(R.id.btn_reg);
		button.setText(R.string.register);
		Button loginButton = (Button) findViewById(R.id.btn_login);
		loginButton.setText(R.string.login);
		button.setOnClickListener(new RegisterClickListener(this));
		loginButton.setOnClickListener(new LoginClickListener(this));
		Button menuButton = (Button) registerPanel
				.findViewById(R.id.btn_disp_menu_reg);
		menuButton.setOnClickListener(new MapToggleClickListener(this));
	}

	void showFilterDialog() {
		// The popup and its three segment groups are built only once. Every call then preselects
		// the segments from filterConditions, so a reopened popup reflects the current filters.
		if (filterPopup == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popupview = inflater.inflate(R.layout.filter_dialog, null);
			filterGroup1 = (SegmentedButton) popupview
					.findViewById(R.id.segbtn_filter_grp1);

			filterGroup1.setButtons(getString(R.string.filter_all),
					getString(R.string.filter_work),
					getString(R.string.filter_travel),
					getString(R.string.filter_normal),
					getString(R.string.filter_airport));
			filterGroup1.setOnClickListener(new TypeFilterListener(this));

			filterGroup2 = (SegmentedButton) popupview
					.findViewById(R.id.segbtn_filter_grp2);

			filterGroup2.setButtons(getString(R.string.filter_all),
					getString(R.string.filter_private),
					getString(R.string.filter_taxi),
					getString(R.string.filter_passenger));

			filterGroup2.setOnClickListener(new RoleFilterListener(this));
			filterGroup3 = (SegmentedButton) popupview
					.findViewById(R.id.segbtn_filter_grp3);

			filterGroup3.setButtons(getString(R.string.filter_all),
					getString(R.string.capital_off),
					getString(R.string.capital_on),
					getString(R.string.ppcar_friends));

			filterGroup3.setOnClickListener(new GenderFilterListener(this));
			Button button = (Button) popupview
					.findViewById(R.id.btn_filter_dlg_confirm);
			button.setOnClickListener(new FilterConfirmClickListener(this));
			Button clearButton = (Button) popupview
					.findViewById(R.id.btn_filter_dlg_clear);
			clearButton.setOnClickListener(new FilterResetClickListener(this));
			WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			// Full display width and 210 dp tall, converted to pixels for this screen's density.
			filterPopup = new PopupWindow(popupview,
					windowManager.getDefaultDisplay().getWidth(),
					DensityUtil.dpToPx(210F));
		}
		selectCategory(filterGroup1);
		selectDateAndTime(filterGroup2);
		selectGender(filterGroup3);
		filterPopup.setFocusable(true);
		// A background drawable is set so that outside touches and the back key can dismiss the
		// focusable popup.
		filterPopup.setBackgroundDrawable(new BitmapDrawable());
		filterPopup.setOutsideTouchable(true);
		filterPopup.showAsDropDown(searchBarContainer, 0, 0);
	}

	/**
	 * Writes the car, photo and location fields from AppConfig back to the current user's row in
	 * current_users. When the config has no city, the stored lastcity is kept. Afterwards the
	 * event count is saved to preferences. Called from onDestroy.
	 */
	void saveCurrentUser() {
		AppConfig config = AppConfig.getInstance();
		SQLiteDatabase db = (new PPCarDbHelper(this, 1, new CurrentUsersSchema()))
				.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("curCarBrand", config.getCarBrand());
		values.put("curCarBrandPhtUrl", config.getCarBrandPhotoUrl());
		values.put("curCarBrandSmallPhtUrl", config.getCarBrandSmallPhotoUrl());
		values.put("curCarModel", config.getCarModel());
		values.put("thmPhotoURL", config.getThumbPhotoUrl());
		values.put("latitude", Double.valueOf(config.getLatitude()));
		values.put("longitude", Double.valueOf(config.getLongitude()));
		if (!config.getLastCity().isEmpty()) {
			values.put("lastcity", config.getLastCity());
		}
		String whereArgs[] = { Integer.toString(config.getUserId()) };
		db.update("current_users", values, "usercode=?", whereArgs);
		db.close();
		AppPreferences.setEventCount(PPCarBMapApiApp.eventCount);
		return;
	}

	/**
	 * Sums newmsgnum over all of the user's chats and sends the total to the menu badge and the
	 * header badge. Any exception from the query or cursor leaves both badges unchanged.
	 */
	public void refreshChatBadge() {
		Cursor c = null;
		int unreadCount = 0;
		ContentResolver cr = getContentResolver();
		try {
			String[] whereChatsClause = { Integer.toString(AppConfig.getInstance()
					.getUserId()) };
			c = cr.query(ChatMsgProvider.CHATS_URI, columns, "usercode=?",
					whereChatsClause, "lasttime desc");
			while (c.moveToNext()) {
				unreadCount += c.getInt(columnNewMsgNum);
			}

			if (menuFragment != null) {
				menuFragment.setBadge(Integer.toString(unreadCount));
			}
			setChatBadge(unreadCount);
		} catch (Exception exception) {
			return;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * Rebuilds chatList from the chats table, newest first, and recomputes the unread total on the
	 * way. chatList is cleared first, so an exception partway through leaves it partly filled and
	 * the badges unchanged.
	 */
	public void reloadChatList() {
		chatList.clear();
		int unreadCount = 0;
		Cursor c = null;
		ContentResolver cr = getContentResolver();
		try {
			String[] whereChatsClause = { Integer.toString(AppConfig.getInstance()
					.getUserId()) };
			c = cr.query(ChatMsgProvider.CHATS_URI, columns, "usercode=?",
					whereChatsClause, "lasttime desc");
			while (c.moveToNext()) {
				UserProfile profile = new UserProfile();

				profile.setLastMsg(c.getString(columnLastMsg));
				profile.setNickname(c.getString(columnNickname));
				profile.setUserCode(c.getInt(columnFriendCode));
				// A distance is computed only for a real friend whose stored latitude and
				// longitude are both non-empty. Otherwise the location text is blank.
				if (profile.getUserCode() != 0 && !android.text.TextUtils.isEmpty(c.getString(columnLatitude))
						&& !android.text.TextUtils.isEmpty(c.getString(columnLongitude))) {
					// GeoPoint takes microdegrees. For example, 39.915 times 1E6 truncates to
					// 39915000. Both the user's own position and the friend's are converted the
					// same way.
					int mylatitude = (int) (AppConfig.getInstance().getLatitude() * 1E6);
					int mylongitude = (int) (AppConfig.getInstance().getLongitude() * 1E6);
					double strLatitude = Double.parseDouble(c
							.getString(columnLatitude));
					double strLongitude = Double.parseDouble(c
							.getString(columnLongitude));
					GeoPoint myPos = new GeoPoint(mylatitude, mylongitude);
					GeoPoint oppPos = new GeoPoint(
							(int) (strLatitude * 1E6),
							(int) (strLongitude * 1E6));
					double distance = DistanceCalculator.getDistanceKm(myPos, oppPos);

					profile.setLocation(String.format(
							instance.getString(R.string.msg_distance), distance));
				} else {
					profile.setLocation("");
				}

				profile.setPhotoUrl(c.getString(columnPhotoUrl));
				profile.setGender(c.getString(columnSex));
				profile.setAge(c.getInt(columnAge));
				profile.setUnreadCount(c.getInt(columnNewMsgNum));
				unreadCount += profile.getUnreadCount();
				profile.setChatId(c.getInt(columnId));
				profile.setFriend(c.getInt(columnAttentioned) == 1);
				if (c.getInt(columnFriendCode) == 0) {
					profile.setSystemChat(true);

					// Put at index 0 so the system chat stays above the time-ordered rows.
					chatList.add(0, profile);
				} else {
					chatList.add(profile);
				}
			}

			if (menuFragment != null) {
				menuFragment.setBadge(Integer.toString(unreadCount));
			}
			// While the chat list is showing, the header badge is left alone and the list
			// refreshes itself instead.
			if (!(currentFragment instanceof ChatListFragment)) {
				setChatBadge(unreadCount);
			}

			if (currentFragment instanceof ChatListFragment) {
				((ChatListFragment) currentFragment).refreshList();
			}
		} catch (Exception exception) {
			return;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	public void refreshRegistrationCount() {
		// Runs only while logged out with the register panel visible. A count task still running
		// is cancelled first, then API 1000 reports back as message 20.
		if (!AppConfig.getInstance().isLoggedIn() && registerPanel != null
				&& registerPanel.getVisibility() == View.VISIBLE) {
			if (userCountTask != null
					&& userCountTask.getStatus() == AsyncTask.Status.RUNNING) {
				userCountTask.cancel(true);
			}
			userCountTask = new ProgressAsyncTask(this, handler, false);
			Message msg = handler.obtainMessage(20);
			ApiRequest request = new ApiRequest(1000, msg, this);
			ApiRequest requests[] = new ApiRequest[1];
			requests[0] = request;
			userCountTask.execute(requests);
		}
		return;
	}

	/**
	 * Seeds the system chat (friend code 0), named by the ppcar_sectory resource, with lasttime
	 * set to the current time. If a row for this user and friend code 0 already exists, nothing is
	 * written.
	 */
	public void addWelcomeChat() {
		UserProfile profile = new UserProfile();
		profile.setLastMsg("welcome");
		profile.setLocation(currentTime());
		profile.setUserCode(0);
		profile.setAge(8);

		Resources res = getResources();
		profile.setGender("M");
		profile.setNickname(res.getString(R.string.ppcar_sectory));

		profile.setPhotoUrl(null);

		ContentResolver cr = getContentResolver();
		int ownerId = AppConfig.getInstance().getUserId();

		String[] array = new String[2];
		array = new String[] { Integer.toString(ownerId),
				Integer.toString(profile.getUserCode()) };

		Cursor c = null;
		try {
			c = cr.query(ChatMsgProvider.CHATS_URI, columns,
					"usercode=? and friendcode=?", array, null);
			ContentValues values = new ContentValues();
			values.put("nickname", profile.getNickname());
			values.put("photourl", profile.getPhotoUrl());
			values.put("sex", profile.getGender());
			values.put("age", Integer.valueOf(profile.getAge()));
			values.put("usercode", Integer.valueOf(ownerId));
			values.put("friendcode", Integer.valueOf(profile.getUserCode()));
			values.put("lastmsg", profile.getLastMsg());
			values.put("lasttime", profile.getLocation());
			values.put("attentioned", Integer.valueOf(1));

			if (c == null || !c.moveToFirst()) {
				values.put("newmsgnum", Integer.valueOf(0));
				cr.insert(ChatMsgProvider.CHATS_URI, values);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	// Intent result handler

	@Override
	protected void onActivityResult(int requestCode, int resultCodeState,
			Intent resultData) {
		super.onActivityResult(requestCode, resultCodeState, resultData);
		// Only RESULT_OK runs the request-specific branches. RESULT_CANCELED skips them, and any
		// other result code returns before the request 7 handling below.
		switch (resultCodeState) {
		case RESULT_OK:
			switch (requestCode) {
			// Request 2 means an event was published: it shows the user's event list and selects
			// menu item 1.
			case 2:
				eventPublished = true;
				Toast.makeText(this, R.string.pub_evt_success, Toast.LENGTH_LONG).show();
				showFragment(new MyEventFragment());
				menuFragment.setSelectedItem(1);
				break;

			// Requests 3 and 4 both finish a login. The stored user id and token become the saved
			// login name and password, the owner panel appears, and the main list reloads if it is
			// showing.
			case 3:
			case 4:
				String userCode = Integer.toString(AppConfig.getInstance().getUserId());
				String password = AppConfig.getInstance().getToken();
				AppConfig.getInstance().setLoggedIn(true);
				AppPreferences.setLoginName(userCode);
				AppPreferences.setPassword(password);
				AppPreferences.setLoginState(true);
				showOwnerPanel();
				if (currentFragment instanceof MainDisplayFragment) {
					((MainDisplayFragment) currentFragment).reloadEvents();
				}
				break;

			// Request 8 returns to the logged-out layout with the main display fragment and menu
			// item 0.
			case 8:
				showRegisterPanel();
				showFragment (new MainDisplayFragment());
				menuFragment.setSelectedItem(0);
				break;

			case 9:
				// Request 9 copies a favourite toggle back into the visible list by position and
				// event code.
				if (currentFragment instanceof MainDisplayFragment) {
					Bundle bundle = resultData.getExtras();
					int position = bundle.getInt("position");
					boolean isFavorite = bundle.getBoolean("is_favorite");
					String eventCode = bundle.getString("event_code");
					((MainDisplayFragment) currentFragment)
					.updateFavoriteState(position, isFavorite, eventCode);
				}
				break;
			}
			break;
		case RESULT_CANCELED:
			break;
		default:
			return;
		}
		// Runs for both OK and cancelled results. Whenever data comes back, the chat summary for
		// tousercode is updated and its unread count is reset to 0.
		switch (requestCode) {
		case 7:
			if (resultData != null) {
				Bundle bundle = resultData.getExtras();
				boolean isPosition = bundle.getBoolean("isPosition");
				String message = bundle.getString("lastmsg");
				String time = bundle.getString("lastime");
				updateChatSummary(bundle.getInt("tousercode"), message, time, isPosition, false);
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set when the stored row restores a logged-in user. It decides between the owner panel
		// and the register panel below.
		boolean targetFound = false;
		super.onCreate(savedInstanceState);
		instance = this;
		preferences = this.getSharedPreferences(prefsName, 0);
		// The flag is cleared at once, before the guide starts, so the guide opens only on the
		// first launch.
		firstRun = preferences.getBoolean(firstRunKey, true);
		if (firstRun) {
			Editor edit = preferences.edit();
			edit.putBoolean(firstRunKey, false);
			edit.commit();
			startActivityForResult(new Intent(this, GuideActivity.class), 0);
		}

		Log.e("kgy", "main onCreate");
		IntentFilter newMsgFiltere = new IntentFilter(
				"com.bratetia.ppcar.activity.ChatMsgActivity.MSG_RECEIVED");
		// Both receivers listen for the same chat message broadcast. All three receivers are
		// unregistered in onDestroy.
		registerReceiver(noticeReceiver, newMsgFiltere);
		registerReceiver(chatReceiver, newMsgFiltere);
		IntentFilter downloadFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		registerReceiver(downloadReceiver, downloadFilter);
		initialIntent = getIntent();
		chatList = new ArrayList();
		// A source extra opens on the chat list instead of the main display. The fragment is shown
		// only at the end of onCreate, once the header views exist.
		if (initialIntent.getStringExtra("source") == null) {
			currentFragment = new MainDisplayFragment();
		} else {
			currentFragment = new ChatListFragment();
		}
		setContentView(R.layout.main_frame);
		Intent intent = getIntent();
		mainIntent = intent;
		SQLiteDatabase db = (new PPCarDbHelper(this, 1, new CurrentUsersSchema()))
				.getReadableDatabase();
		// The limit of 1 with time DESC reads only the most recent row, so the loop body runs at
		// most once.
		Cursor cursor = db.query("current_users", null, null, null, null,
				null, "time DESC", "1");
		if (cursor.moveToFirst()) {
			do {
				// A nonzero column 18 restores the session. Columns are read by position, so this
				// block depends on the column order of the current_users table.
				if (cursor.getInt(18) != 0) {
					AppConfig.getInstance().setUserId(cursor.getInt(1));
					AppConfig.getInstance().setThumbPhotoUrl(cursor.getString(2));
					AppConfig.getInstance().setToken(cursor.getString(3));
					AppConfig.getInstance().setNickname(cursor.getString(4));
					AppConfig.getInstance().setSex(cursor.getString(5));
					AppConfig.getInstance().setBirthday(cursor.getString(6));
					AppConfig.getInstance().setMobilePhone(cursor.getString(7));
					AppConfig.getInstance().setLoginName(cursor.getString(8));
					// Null text columns become empty strings, so that later isEmpty calls, such as
					// the lastcity check in saveCurrentUser, do not throw.
					AppConfig.getInstance().setCarBrand(
							cursor.getString(9) == null ? "" : cursor.getString(9));
					AppConfig.getInstance().setCarBrandPhotoUrl(
							cursor.getString(10) == null ? "" : cursor.getString(10));
					AppConfig.getInstance().setCarBrandSmallPhotoUrl(
							cursor.getString(11) == null ? "" : cursor.getString(11));
					AppConfig.getInstance().setCarModel(
							cursor.getString(12) == null ? "" : cursor.getString(12));
					AppConfig.getInstance().setCurrentCarBrand(
							cursor.getString(13) == null ? "" : cursor.getString(13));
					AppConfig.getInstance().setCurrentCarBrandPhotoUrl(
							cursor.getString(14) == null ? "" : cursor.getString(14));
					AppConfig.getInstance().setCurrentCarBrandSmallPhotoUrl(
							cursor.getString(15) == null ? "" : cursor.getString(15));
					AppConfig.getInstance().setCurrentCarModel(
							cursor.getString(16) == null ? "" : cursor.getString(16));
					AppConfig.getInstance().setLoginHash(cursor.getString(17));
					AppConfig.getInstance().setVisible(cursor.getInt(19) != 0);
					AppConfig.getInstance().setLongitude(cursor.getDouble(20));
					AppConfig.getInstance().setLatitude(cursor.getDouble(21));
					AppConfig
					.getInstance()
					.setLastCity(
							cursor.getString(22) == null ? "" : cursor.getString(22));
					AppConfig.getInstance().setLoggedIn(true);
					AppConfig.getInstance().setThirdPartyLogin(cursor.getInt(23) != 0);
					AppConfig.getInstance().setDeviceId(
							(new DeviceIdProvider(this)).getDeviceId2());
					intent.putExtra("isLogined", true);
					AppPreferences.setLoginState(true);
					String name = AppConfig.getInstance().getUsername();
					String password = AppConfig.getInstance().getToken();
					// The database is closed here before the service starts. The isOpen check
					// below keeps it from being closed a second time.
					db.close();
					// Starts the XMPP service in this package with the restored user name and
					// token as its login.
					Intent serviceIntent = new Intent(
							"com.bratetia.ppcar.xmppService.action");
					serviceIntent.setPackage(getPackageName());

					Bundle bundle = new Bundle();

					bundle.putString("username", name);
					bundle.putString("password", password);

					serviceIntent.putExtras(bundle);
					serviceIntent.setPackage(getPackageName());

					startService(serviceIntent);

					targetFound = true;
				} else {
					intent.putExtra("isLogined", false);
					AppPreferences.setLoginState(false);
				}
			} while (cursor.moveToNext());
		} else {
			intent.putExtra("isLogined", false);
			AppPreferences.setLoginState(false);
		}
		cursor.close();
		if (db.isOpen()) {
			db.close();
		}
		if (targetFound) {
			showOwnerPanel();
		} else {
			showRegisterPanel();
		}
		// Header and filter views must be bound before showFragment runs at the end of this
		// method.
		headerButtonContainer = (ViewGroup) findViewById(R.id.header_2btn_cont);
		headerButton2 = (Button) findViewById(R.id.header_2_btn2);
		headerButton3 = (ImageButton) findViewById(R.id.header_2_btn3);
		headerButton1 = (Button) findViewById(R.id.header_2_btn1);
		headerTitle = (TextView) findViewById(R.id.header_2_title);
		filterTip = (TextView) findViewById(R.id.tv_filter_tip);
		this.downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

		pendingItems = new ArrayList ();
		searchBarContainer = (ViewGroup) findViewById(R.id.main_search_cont);
		ViewStub searchStub = (ViewStub) findViewById(R.id.vstb_txt_search);
		// The search stub is inflated here exactly once, so searchContainer is non-null after
		// onCreate.
		searchContainer = (ViewGroup) searchStub.inflate();
		searchInput = (EditText) searchContainer.findViewById(R.id.ed_main_search);
		searchMark = (TextView) searchContainer.findViewById(R.id.tv_search_mark);
		searchInput.setOnKeyListener(new SearchEnterKeyListener (this));

		searchInput.addTextChangedListener(new SearchTextWatcher (this));
		routeLink = (TextView) searchContainer.findViewById(R.id.tv_to_route);
		getAllButton = (Button) searchContainer.findViewById(R.id.btn_get_all);
		routeLink.setOnClickListener(new RouteSearchClickListener (this));
		getAllButton.setOnClickListener(new SearchClearListener (this));
		// Location updates use GPS, bd09ll coordinates and a 5000 ms scan span, and go to
		// MyLocationListener. onPause and onResume stop and start the client unless the map
		// fragment is showing.
		locationListener = new MyLocationListener(this);
		locationData = new LocationData();
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(5000);
		locationClient.setLocOption(option);
		locationClient.start();
		locationClient.requestLocation();

		// Binds geocoding to the app's shared map manager. onResume binds it again with a new
		// listener.
		this.searchEngine = new MKSearch ();
		this.searchEngine.init(PPCarBMapApiApp.getInstance().mapManager,
				new GeoSearchListener (this));

		refreshTimer = new Timer();
		// LocateToastTask first runs after 60 seconds and then every 10 seconds until onDestroy
		// cancels the timer.
		refreshTimer.schedule(new LocateToastTask (this), 60000L, 10000L);

		// The menu fragment goes into the behind view, 270 dp wide. After that the center fragment
		// is shown and the friend and event lists are requested.
		setBehindContentView(R.layout.menu_frame);
		menuFragment = new MenuListFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, menuFragment).commit();
		getSlidingMenu().setBehindWidth(DensityUtil.dpToPx(270F));
		showFragment(currentFragment);
		fetchFriendList();
		fetchEventList();
		return;
	}

	/**
	 * Unregisters the three receivers and stops the XMPP service when its status is 1. It then
	 * cancels any running API tasks and the timer, and saves the current user before clearing
	 * instance.
	 */
	@Override
	protected void onDestroy() {
		Log.e("kgy", "main onDestroy");
		unregisterReceiver(noticeReceiver);
		unregisterReceiver(chatReceiver);
		unregisterReceiver(downloadReceiver);
		XMPPService service = XMPPService.getInstance();
		if (service != null && service.getStatus() == 1)
			stopService(new Intent("com.bratetia.ppcar.xmppService.action").setPackage(getPackageName()));
		if (userCountTask != null
				&& userCountTask.getStatus() == AsyncTask.Status.RUNNING) {
			userCountTask.cancel(true);
		}
		if (eventTask != null
				&& eventTask.getStatus() == AsyncTask.Status.RUNNING) {
			eventTask.cancel(true);
		}
		if (friendTask != null
				&& friendTask.getStatus() == AsyncTask.Status.RUNNING) {
			friendTask.cancel(true);
		}
		if (refreshTimer != null)
			refreshTimer.cancel();
		saveCurrentUser();
		super.onDestroy();
		instance = null;
		return;
	}

	/**
	 * A back press that is not a repeat asks for confirmation in a dialog and consumes the key.
	 * Every other key goes to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			new AlertDialog.Builder(this)
					.setMessage(R.string.quit_msg)
					.setPositiveButton(R.string.confirm, new ExitDialogListener (this))
					.setNegativeButton(R.string.cancel, new NoOpDialogListener (this))
					.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Stops the shared map manager. The location client keeps running while MainMapFragment is
	 * current.
	 */
	@Override
	protected void onPause() {
		PPCarBMapApiApp app = PPCarBMapApiApp.getInstance();
		app.mapManager.stop();
		if (!(this.currentFragment instanceof MainMapFragment))
			locationClient.stop();
		super.onPause();
		return;
	}

	/**
	 * Recounts unread chats, binds geocoding again and restarts the map manager and the location
	 * client. It then refreshes the user count shown while logged out.
	 */
	@Override
	protected void onResume() {
		refreshChatBadge();
		this.searchEngine.init(PPCarBMapApiApp.getInstance().mapManager,
				new GeoSearchListener (this));
		PPCarBMapApiApp app = PPCarBMapApiApp.getInstance();
		app.mapManager.start();
		if (!(this.currentFragment instanceof MainMapFragment))
			locationClient.start();

		refreshRegistrationCount();
		super.onResume();
		return;
	}

	/**
	 * Opens an analytics session on each start. onStop closes it.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		com.analytics.agent.Analytics.startSession(this, "YOUR_ANALYTICS_API_KEY");
		return;
	}

	@Override
	protected void onStop() {
		super.onStop();
		com.analytics.agent.Analytics.endSession(this);
		return;
	}
}
