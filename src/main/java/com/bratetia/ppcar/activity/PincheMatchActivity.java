/*
 * Shows the user's own ride summary in a header and a pull-to-refresh list of matching rides below
 * it, loaded a page at a time by background requests. onCreate reads the ride code and a caller
 * tag from the intent and may build the header profile from extras. initViews then wires the list
 * and starts the first fetch. Each ProgressAsyncTask gets a Message from the shared MatchHandler,
 * and that message's what code picks which activity method applies the result. Results coming back
 * from chat update a chat summary row through a content provider, and a newly inserted row starts
 * a friend lookup whose reply fills in the peer's profile columns.
 */
package com.bratetia.ppcar.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.Analytics;
import com.bratetia.ppcar.R;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.model.BaseRecord;
import com.bratetia.ppcar.model.WorkEvent;
import com.bratetia.ppcar.provider.ChatMsgProvider;
import com.bratetia.ppcar.request.ApiRequest;
import com.bratetia.ppcar.request.EventDetailFetchRequest;
import com.bratetia.ppcar.request.EventListRequest;
import com.bratetia.ppcar.request.FavoriteEventRequest;
import com.bratetia.ppcar.request.FriendSearchTask;
import com.bratetia.ppcar.task.ProgressAsyncTask;
import com.bratetia.ppcar.ui.BaseListAdapter;
import com.bratetia.ppcar.ui.PullToRefreshListView;
import com.bratetia.ppcar.ui.TagCheckedImageCallback;
import com.bratetia.ppcar.ui.UserProfile;
import com.bratetia.ppcar.util.AgeUtil;

import java.util.ArrayList;

public class PincheMatchActivity extends BaseActivity implements android.view.View.OnClickListener
{
	/**
	 * Sends each result Message by its what code to the activity it holds. Codes 8, 9, 10, 12, 13,
	 * 15, 16, 18, 19 and any unknown code do nothing here, and every message then goes on to the
	 * base handler.
	 */
	private static class MatchHandler extends Handler
	{

		public void handleMessage(Message message)
		{
			switch(message.what)
			{
			default:
				break;
			case 0: // '\0'
				activity.refreshProfile();
				break;

			case 11: // '\013'
				// toString is called on obj, so messages with code 11 or 7 must carry a non-null
				// obj.
				activity.finishLoadMore(message.obj.toString());
				break;

			case 7: // '\007'
				activity.finishRefresh(message.obj.toString());
				break;

			case 17: // '\021'
				// Code 17 is the message requestMoreMatches gives its EventListRequest, and obj
				// holds the next page, which is appended.
				activity.appendMatchList((ArrayList)message.obj);
				break;

			case 14: // '\016'
				// Code 14 is the message requestNearby gives out, and obj holds the first page,
				// which replaces the whole list.
				activity.setMatchList((ArrayList)message.obj);
				break;

			case 1: // '\001'
				Toast.makeText(PincheMatchActivity.appContext, PincheMatchActivity.appContext.getString(R.string.favorite_ok), Toast.LENGTH_SHORT).show();
				break;

			case 3: // '\003'
				// Code 3 comes from the FavoriteEventRequest sent by requestMatchList, and obj is
				// the boxed adapter position to flag.
				activity.markFavorite((Integer)message.obj);
				break;

			case 2: // '\002'
				// For code 2, arg1 is the list position and obj holds the message text.
				activity.showFavoriteError(message.arg1, (String)message.obj);
				break;

			case 5: // '\005'
				Toast.makeText(PincheMatchActivity.appContext, PincheMatchActivity.appContext.getString(R.string.cancel_favorite_ok), Toast.LENGTH_SHORT).show();
				break;

			case 6: // '\006'
				// Code 6 comes from requestMatchListMore, and obj is the boxed adapter position to
				// unflag.
				activity.unmarkFavorite((Integer)message.obj);
				break;

			case 4: // '\004'
				// Code 4 carries the ride fetched by requestProfile.
				activity.myProfile = (WorkEvent)message.obj;
				activity.refreshProfile();
				break;

			case 20: // '\024'
				// Code 20 follows requestFriendInfo after saveChatRecord inserts a new chat row. The
				// request filled eventInfo; its values go to the UserProfile slots that saveUserInfo
				// reads.
				UserProfile userProfile = new UserProfile();
				userProfile.setUserCode(activity.eventInfo.getUserCode());
				userProfile.setNickname(activity.eventInfo.getNickname());
				userProfile.setGender(activity.eventInfo.getGender());
				userProfile.setBirthday(activity.eventInfo.getBirthday());
				// getRelation "0" means not a friend.
				userProfile.setFriend(!activity.eventInfo.getRelation().equals("0"));
				userProfile.setPhotoUrl(activity.eventInfo.getPhotoThumbnailUrl());
				// Coordinates are stored as their double text, so 31.5 becomes "31.5".
				userProfile.setLatitude(Double.toString(activity.eventInfo.getLatitude()));
				userProfile.setLongitude(Double.toString(activity.eventInfo.getLongitude()));
				activity.saveUserInfo(userProfile);
				break;

			case 10: // '\n'
			case 8: // '\b'
			case 9: // '\t'
			case 12: // '\f'
			case 13: // '\r'
			case 15: // '\017'
			case 16: // '\020'
			case 18: // '\022'
			case 19: // '\023'
				break;
			}
			super.handleMessage(message);
		}

		/**
		 * Set once in the constructor, and every case reads and writes the activity's
		 * package-visible fields through it.
		 */
		private PincheMatchActivity	activity;

		MatchHandler(PincheMatchActivity activity)
		{
			super();
			this.activity = activity;
		}
	}


	/**
	 * Set to this activity in onCreate and used as the Context for toasts, including those shown
	 * by the handler. It is null until then.
	 */
	public static Context appContext = null;
	private final int codeEight = 8;
	private final int codeEighteen = 18;

	private final int codeEleven = 11;
	private final int codeFifteen = 15;
	private final int codeFive = 5;
	private final int codeFour = 4;
	private final int codeFourteen = 14;
	BaseListAdapter adapter;
	PullToRefreshListView pullRefreshList;
	/**
	 * A single instance, filled by the FriendSearchTask in requestFriendInfo and read by handler
	 * code 20. It is reused for every lookup.
	 */
	BaseRecord eventInfo;
	/**
	 * Task fetching the next page. It is cleared when the page arrives or finishLoadMore runs, so
	 * requestMoreMatches only cancels a task that is still running.
	 */
	private ProgressAsyncTask loadTask;
	ListView listView;
	/**
	 * Backing list of the adapter. setMatchList replaces both the list and the adapter, while
	 * appendMatchList grows the list in place.
	 */
	ArrayList matches;
	private Button backButton;
	private String eventCode;

	WorkEvent myProfile;
	TextView emptyView;
	/**
	 * Task fetching the first page. It is cleared by setMatchList and finishRefresh, and
	 * requestNearby cancels it while it is running.
	 */
	private ProgressAsyncTask refreshTask;

	/**
	 * Request code that onActivityResult treats as a return from the chat screen.
	 */
	public final int chatRequestCode = 1024;
	/**
	 * Caller tag from the "activatedfrom" extra. onCreate and initAdapter call equals on it, so
	 * the extra must be present.
	 */
	private String activatedFrom;

	private final int codeOne = 1;

	private final int codeSeven = 7;

	private final int codeSeventeen = 17;

	private final int codeSix = 6;

	private final int codeSixteen = 16;

	private final int codeTen = 10;

	private final int codeTenAlt = 10;

	private final int codeThirteen = 13;
	private final int codeThree = 3;
	private final int codeTwelve = 12;

	private final int codeTwo = 2;
	private final int codeZero = 0;

	final int requestCodeEmpty = 20;

	private Handler handler;

	/**
	 * The handler is created here, so it is bound to the thread that constructs the activity, and
	 * every result message is handled on that thread.
	 */
	public PincheMatchActivity()
	{
		matches = new ArrayList();
		backButton = null;
		eventCode = null;
		myProfile = null;
		activatedFrom = null;
		eventInfo = new BaseRecord();
		refreshTask = null;
		loadTask = null;
		handler = new MatchHandler(this);
	}

	/**
	 * Returns the bundle's string for key, or defaultValue when none is stored. For example, a
	 * missing "gender" gives "M".
	 */
	private String getStringOrDefault(Bundle bundle, String key, String defaultValue)
	{
		String value = bundle.getString(key);
		if(value != null)
			defaultValue = value;
		return defaultValue;
	}

	/**
	 * A code of 0 does nothing. Otherwise the task gets a code-20 message, which is the branch
	 * that copies eventInfo into saveUserInfo.
	 */
	private void requestFriendInfo(int friendCode)
	{
		if(friendCode != 0)
		{
			Message message = handler.obtainMessage(20);
			new ProgressAsyncTask(this, handler, true).execute(new ApiRequest[] {
				new FriendSearchTask(1010, message, this, friendCode, eventInfo)
			});
		}
	}

	void showFavoriteError(int position, String errorText)
	{
		// errorText is appended straight after the favorite-failure string, with no separator.
		Toast.makeText(appContext, (new StringBuilder(String.valueOf(appContext.getString(R.string.favorite_fail)))).append(errorText).toString(), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Upserts the chat summary row keyed by the current user code and friendCode. It does
	 * nothing when either code is 0. When isPosition is set, the position string replaces the
	 * message text lastMsg. The cursor is closed in finally, even if the update or insert throws.
	 */
	private void saveChatRecord(int friendCode, String lastMsg, String lastTime, boolean isPosition, boolean unread)
	{
		if(friendCode != 0)
		{
			Cursor cursor = null;
			ContentResolver contentResolver = getContentResolver();
			int userCode = AppConfig.getInstance().getUserCode();
			if(userCode != 0)
			{
				String selectionArgs[] = new String[2];
				selectionArgs[0] = Integer.toString(userCode);
				selectionArgs[1] = Integer.toString(friendCode);
			try
			{
				// A first row means a summary for this user and friend pair already exists, so it
				// is updated. Otherwise a row is inserted.
				cursor = contentResolver.query(ChatMsgProvider.CHATS_URI, MainActivity.columns, "usercode=? and friendcode=?", selectionArgs, null);
				if(cursor != null && cursor.moveToFirst())
				{
					ContentValues values = new ContentValues();
					String positionText = getResources().getString(R.string.position);
					if(isPosition)
						values.put("lastmsg", positionText);
					else
						values.put("lastmsg", lastMsg);
					// An existing row's unread count goes up by one when unread is set. Otherwise
					// it is reset to 0. For example, a stored 3 becomes 4 or 0.
					if(unread)
					{
						int unreadCount = 1 + cursor.getInt(MainActivity.columnNewMsgNum);
						values.put("newmsgnum", Integer.valueOf(unreadCount));
					}
					else
						values.put("newmsgnum", Integer.valueOf(0));
					values.put("lasttime", lastTime);
					contentResolver.update(ChatMsgProvider.CHATS_URI, values, "usercode=? and friendcode=?", selectionArgs);
				}else{
					ContentValues values = new ContentValues();
					values.put("usercode", Integer.valueOf(userCode));
					values.put("friendcode", Integer.valueOf(friendCode));
					String positionText = getResources().getString(R.string.position);
					if(isPosition)
						values.put("lastmsg", positionText);
					else
						values.put("lastmsg", lastMsg);
					// A new row gets newmsgnum only when unread is set. Otherwise that column is
					// left for the provider to fill.
					if(unread)
						values.put("newmsgnum", Integer.valueOf(1));
					values.put("lasttime", lastTime);
					contentResolver.insert(ChatMsgProvider.CHATS_URI, values);
					// Only a newly inserted row starts a friend lookup, and its reply fills that
					// row's nickname, photo, age and location.
					requestFriendInfo(friendCode);
				}
			}finally{
			 // Runs whether the update or insert succeeds or throws.
			 if(cursor != null)
			 	cursor.close();
			}
			}
		}
	}

	/**
	 * An isFavorite of "1" marks the item at adapter position as favorite, and "" clears it.
	 */
	private void updateFavoriteItem(int position, boolean isFavorite, String matchEventCode)
	{
		// The item is changed in place and the adapter redrawn. position must be inside the
		// adapter's current range.
		WorkEvent event = (WorkEvent)adapter.getItem(position);
		if(isFavorite)
			event.setIsFavorite("1");
		else
			event.setIsFavorite("");
		adapter.notifyDataSetChanged();
	}

	/**
	 * Ends a refresh. It clears refreshTask and calls onRefreshStarted, then either shows the
	 * empty text for an empty list or hides the footer and reattaches the adapter.
	 */
	void finishRefresh(String errorText)
	{
		refreshTask = null;
		pullRefreshList.onRefreshStarted();
		if(matches.size() == 0)
		{
			emptyView.setVisibility(View.VISIBLE);
			listView.setEmptyView(emptyView);
		}else{
			pullRefreshList.hideFooter();
			listView.setAdapter(adapter);
		}
	}

	/**
	 * Sends a FavoriteEventRequest with code 1007 for matchEventCode. Its code-3 reply carries
	 * position, so markFavorite flags that row.
	 */
	void requestMatchList(String matchEventCode, int position)
	{
		Message message = handler.obtainMessage(3);
		new ProgressAsyncTask(this, handler, false).execute(new ApiRequest[] {
		new FavoriteEventRequest(1007, message, this, matchEventCode, position)
		});
	}

	/**
	 * The caller's page is copied into a new list behind a new adapter, so later appends never
	 * touch the page object.
	 */
	void setMatchList(ArrayList page)
	{
		refreshTask = null;
		matches = null;
		matches = new ArrayList();
		matches.addAll(page);
		adapter = null;
		adapter = new BaseListAdapter(this, matches);
		pullRefreshList.setListAdapter(adapter);
		adapter.reset();
		adapter.notifyDataSetChanged();
		if(page.size() == 0)
		{
			pullRefreshList.onRefreshStarted();
			emptyView.setVisibility(View.VISIBLE);
			listView.setEmptyView(emptyView);
		}else {
			emptyView.setVisibility(View.GONE);
			pullRefreshList.onRefreshStarted();
			// A page of fewer than 10 rows is treated as the last one and the footer is hidden.
			// For example, 7 rows hide it, while 10 rows leave it for load-more.
			if(page.size() < 10)
			{
				pullRefreshList.hideFooter();
				listView.setAdapter(adapter);
			}
		}
	}

	/**
	 * The toast here comes on top of any toast from handler code 1, because code 3 is handled
	 * separately.
	 */
	void markFavorite(int position)
	{
		WorkEvent event = (WorkEvent)adapter.getItem(position);
		event.setIsFavorite("1");
		Toast.makeText(appContext, appContext.getString(R.string.favorite_ok), Toast.LENGTH_SHORT).show();
		adapter.notifyDataSetChanged();
	}

	void showCancelFavoriteError(int position, String errorText)
	{
		// Unlike showFavoriteError, this puts a colon between the failure string and errorText.
		Toast.makeText(appContext, (new StringBuilder(String.valueOf(appContext.getString(R.string.cancel_favorite_fail)))).append(":").append(errorText).toString(), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Ends a load-more the same way finishRefresh ends a refresh, but it clears loadTask, and it
	 * calls onRefreshStarted only when the list is empty.
	 */
	void finishLoadMore(String errorText)
	{
		loadTask = null;
		if(matches.size() == 0)
		{
			pullRefreshList.onRefreshStarted();
			emptyView.setVisibility(View.VISIBLE);
			listView.setEmptyView(emptyView);
		}else{
			pullRefreshList.hideFooter();
			listView.setAdapter(adapter);
		}
	}

	/**
	 * Sends a FavoriteEventRequest with code 1008 for matchEventCode. Its code-6 reply carries
	 * position, so unmarkFavorite clears that row's flag.
	 */
	void requestMatchListMore(String matchEventCode, int position)
	{
		Message message = handler.obtainMessage(6);
		new ProgressAsyncTask(this, handler, false).execute(new ApiRequest[] {
		new FavoriteEventRequest(1008, message, this, matchEventCode, position)
		});
	}

	void appendMatchList(ArrayList page)
	{
		loadTask = null;
		boolean wasEmpty = false;
		// Taken before addAll, because after the add the size includes the new page.
		if(matches.size() == 0)
		{
			wasEmpty = true;
		}
		matches.addAll(page);
		adapter.notifyDataSetChanged();
		if(page.size() != 0)
		{
			emptyView.setVisibility(View.GONE);
			if(wasEmpty)
			{
				pullRefreshList.onRefreshStarted();
			}else{
				// With rows already shown, a short page ends loading. For example, 4 new rows call
				// onLoadComplete(true), and 10 call onLoadComplete(false).
				if(page.size() < 10)
					pullRefreshList.onLoadComplete(true);
				else
					pullRefreshList.onLoadComplete(false);
			}
		}else{
			// An empty page shows the empty text when nothing was shown before. Otherwise it hides
			// the footer and keeps the rows.
			pullRefreshList.onRefreshStarted();
			if(wasEmpty)
			{
				emptyView.setVisibility(View.VISIBLE);
				listView.setEmptyView(emptyView);
			}else{
				pullRefreshList.hideFooter();
				listView.setAdapter(adapter);
			}
		}

	}

	final void refreshProfile()
	{
		bindMyProfile();
	}

	final void unmarkFavorite(int position)
	{
		WorkEvent event = (WorkEvent)adapter.getItem(position);
		event.setIsFavorite("");
		Toast.makeText(appContext, appContext.getString(R.string.cancel_favorite_ok), Toast.LENGTH_SHORT).show();
		adapter.notifyDataSetChanged();
	}

	/**
	 * The list and the empty view must be found before initAdapter, which hands the adapter to
	 * pullRefreshList and starts the first fetch.
	 */
	private void initViews()
	{
		pullRefreshList = (PullToRefreshListView)findViewById(R.id.pdv_pinche_match);
		listView = (ListView)pullRefreshList.getRefreshableView();
		pullRefreshList.setLoadmoreListener(new MatchCallbackAdapter(this));
		pullRefreshList.setOnRefreshListener(new PincheMatchRefreshListener(this));
		emptyView = (TextView)findViewById(R.id.tv_match_empty);
		initAdapter();
		listView.setFadingEdgeLength(0);
		backButton = (Button)findViewById(R.id.pinche_match_main_backbtn);
		backButton.setOnClickListener(this);
		listView.setOnItemClickListener(new MatchItemClickListener(this));
		// Draws the profile onCreate built from extras. For other callers myProfile is still null
		// here, so the header stays blank until the code-4 reply.
		bindMyProfile();
	}

	private void initAdapter()
	{
		// Only a ChatSystemMsgViewAdapter caller fetches the ride detail, because onCreate builds
		// myProfile only for EventListAdapter callers.
		if(activatedFrom.equals("ChatSystemMsgViewAdapter"))
			requestProfile();
		adapter = new BaseListAdapter(this, matches);
		pullRefreshList.setListAdapter(adapter);
		loadMatches();

	}

	/**
	 * Returns early while myProfile is null. Otherwise its event mode, gender, departure,
	 * destination, kind and start time must be non-null, since methods are called on them
	 * directly.
	 */
	private void bindMyProfile()
	{
		if(myProfile == null)
			return;
		((TextView) findViewById(R.id.pinche_match_mynickname)).setText(myProfile.getNickname());
		ImageView carIcon = (ImageView)findViewById(R.id.pinche_match_mycaricon);
		// The car icon is shown only when the event mode equals "OWNER". Any other value
		// shows the passenger image.
		if(myProfile.getEventMode().equals("OWNER"))
		{
			String carIconUrl = myProfile.getSmallCarBrandUrl();
			Drawable defaultCar = PPCarBMapApiApp.appContext.getResources().getDrawable(R.drawable.ic_car);
			if(carIconUrl != null && carIconUrl.length() > 0)
			{
				carIcon.setTag(carIconUrl);
				carIcon.setImageDrawable(PPCarBMapApiApp.imageLoader.getDrawable(carIconUrl, new TagCheckedImageCallback(carIcon, carIconUrl), defaultCar));
			} else {
				carIcon.setImageDrawable(defaultCar);
			}
		}else{
			carIcon.setImageResource(R.drawable.icon_passenger_text);
		}
		((TextView)findViewById(R.id.pinche_match_myevttype)).setText(myProfile.getSubtypeResId());
		ImageView photoView = (ImageView)findViewById(R.id.pinche_match_myphoto);
		String photoUrl = myProfile.getPhotoUrl();
		Drawable defaultAvatar = PPCarBMapApiApp.appContext.getResources().getDrawable(R.drawable.mini_avatar_shadow);
		if(photoUrl != null && photoUrl.length() > 0)
		{
			photoView.setTag(photoUrl);
			photoView.setImageDrawable(PPCarBMapApiApp.imageLoader.getDrawable(photoUrl, new TagCheckedImageCallback(photoView, photoUrl), defaultAvatar));
		}else{
			photoView.setImageDrawable(defaultAvatar);
		}
		((TextView)findViewById(R.id.pinche_match_mycompany)).setText(myProfile.getCompany());
		TextView ageText = (TextView)findViewById(R.id.pinche_match_myage);
		try
		{
			// Any exception from AgeUtil, for example on an unparsable birthday, leaves the age
			// text empty.
			ageText.setText(Integer.toString(AgeUtil.getAge(myProfile.getBirthday())));
		}
		catch(Exception exception)
		{
			ageText.setText("");
		}
		ImageView genderIcon = (ImageView)findViewById(R.id.pinche_match_mygender);
		// Only "F" changes the icon. For any other value the image from the layout stays.
		if(myProfile.getSponsorGender().equals("F"))
			genderIcon.setImageResource(R.drawable.ic_female);
		String departure = myProfile.getDeparture();
		String destination = myProfile.getDestination();
		AppConfig config = AppConfig.getInstance();
		// A city prefix found at the very start is cut off. For example, with prefix "City",
		// "CityCentre" becomes "Centre". TRAVEL destinations keep their prefix.
		if(departure.indexOf(config.getCityPrefix()) == 0)
			departure = departure.substring(config.getCityPrefix().length());
		if(destination.indexOf(config.getCityPrefix()) == 0 && !myProfile.getEventKind().equals("TRAVEL"))
			destination = destination.substring(config.getCityPrefix().length());
		((TextView)findViewById(R.id.pinche_match_mydept)).setText(departure);
		((TextView)findViewById(R.id.pinche_match_mydest)).setText(destination);
		TextView timeText = (TextView)findViewById(R.id.pinche_match_mydept_time);
		String eventKind = myProfile.getEventKind();
		String startTime = myProfile.getStartTime();
		// The end time is read through getLatitude, which onCreate filled from the "endtime"
		// extra.
		String endTime = myProfile.getLatitude();
		// Commute kinds show only the clock part, for example "08:30" from "yyyy-MM-dd 08:30:00".
		// The start value must contain a space followed by at least five characters.
		if(eventKind.equals("GO_WORK") || eventKind.equals("OFF_WORK") || eventKind.equals("WORK"))
		{
			String startParts[] = startTime.split(" ");
			if(eventKind.equals("WORK"))
			{
				String endParts[] = endTime.split(" ");
				String endClock;
				// A WORK end value with no part after a space falls back to 18:00, giving for
				// example "08:30-18:00".
				if(endParts.length < 2)
					endClock = "18:00";
				else
					endClock = endParts[1].substring(0, 5);
				timeText.setText((new StringBuilder(String.valueOf(startParts[1].substring(0, 5)))).append("-").append(endClock).toString());
			}else{

				timeText.setText(startParts[1].substring(0, 5));
			}
		}else{
			// Other kinds drop the first five characters of the date part, so "yyyy-MM-dd
			// HH:mm:ss" shows as "MM-dd HH:mm".
			String startParts[] = startTime.split(" ");
			timeText.setText((new StringBuilder(String.valueOf(startParts[0].substring(5)))).append(" ").append(startParts[1].substring(0, 5)).toString());
		}
	}

	private void loadMatches()
	{
		requestNearby();
	}

	/**
	 * Fetches the ride detail for eventCode into a fresh WorkEvent. The code-4 reply stores it as
	 * myProfile and redraws the header.
	 */
	private void requestProfile()
	{
		WorkEvent event = new WorkEvent();
		Message message = handler.obtainMessage(4);
		new ProgressAsyncTask(this, handler, false).execute(new ApiRequest[] {
				new EventDetailFetchRequest(1017, message, this, eventCode, "no", event)
		});
	}

	/**
	 * Cancels a page load that is still running, then requests rides near the configured position.
	 * It passes matches.size() where requestNearby passes 0, so with 20 rows shown it sends 20.
	 */
	void requestMoreMatches()
	{
		if(loadTask != null && loadTask.getStatus() == android.os.AsyncTask.Status.RUNNING)
			loadTask.cancel(true);
		AppConfig config = AppConfig.getInstance();
		Message message = handler.obtainMessage(17);
		loadTask = new ProgressAsyncTask(this, handler, false);
		ApiRequest requests[] = new ApiRequest[1];
		requests[0] = new EventListRequest(1016, message, this, matches.size(), config.getLongitude(), config.getLatitude(), eventCode);
		loadTask.execute(requests);
	}

	/**
	 * Upserts the peer's profile into the chat row keyed by the current user code and the peer
	 * code from getUserCode(). The cursor is closed in finally.
	 */
	public void saveUserInfo(UserProfile userProfile)
	{
		Cursor cursor;
		cursor = null;
		ContentResolver contentResolver = getContentResolver();
		int userCode = AppConfig.getInstance().getUserCode();
			String selectionArgs[] = new String[2];
			selectionArgs[0] = Integer.toString(userCode);
			selectionArgs[1] = Integer.toString(userProfile.getUserCode());
		try
		{
			cursor = contentResolver.query(ChatMsgProvider.CHATS_URI, MainActivity.columns, "usercode=? and friendcode=?", selectionArgs, null);
			if(cursor != null && cursor.moveToFirst())
			{
				ContentValues values = new ContentValues();
				values.put("nickname", userProfile.getNickname());
				values.put("photourl", userProfile.getPhotoUrl());
				values.put("sex", userProfile.getGender());
				// On update, an empty value from getBirthday() stores an age of 18 instead of
				// parsing it.
				values.put("age", Integer.valueOf(!userProfile.getBirthday().isEmpty()?AgeUtil.getAge(userProfile.getBirthday()):18));
				// The friend flag is stored as 1 or 0 in the attentioned column.
				if(userProfile.isFriend())
					values.put("attentioned", Integer.valueOf(1));
				else
					values.put("attentioned", Integer.valueOf(0));
				values.put("latitude", userProfile.getLatitude());
				values.put("longitude", userProfile.getLongitude());
				contentResolver.update(ChatMsgProvider.CHATS_URI, values, "usercode=? and friendcode=?", selectionArgs);
			}else{
				ContentValues values = new ContentValues();
				values.put("usercode", Integer.valueOf(userCode));
				values.put("friendcode", Integer.valueOf(userProfile.getUserCode()));
				values.put("nickname", userProfile.getNickname());
				values.put("photourl", userProfile.getPhotoUrl());
				if(userProfile.isFriend())
					values.put("attentioned", Integer.valueOf(1));
				else
					values.put("attentioned", Integer.valueOf(0));
				values.put("sex", userProfile.getGender());
				// The insert path always parses the birthday and has no fallback for empty text.
				values.put("age", Integer.valueOf(AgeUtil.getAge(userProfile.getBirthday())));
				values.put("latitude", userProfile.getLatitude());
				values.put("longitude", userProfile.getLongitude());
				contentResolver.insert(ChatMsgProvider.CHATS_URI, values);
			}
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}

	}

	/**
	 * Starts over: cancels a refresh that is still running and requests the first page with 0, and
	 * the code-14 reply then replaces the list.
	 */
	void requestNearby()
	{
		if(refreshTask != null && refreshTask.getStatus() == android.os.AsyncTask.Status.RUNNING)
			refreshTask.cancel(true);
		AppConfig config = AppConfig.getInstance();
		Message message = handler.obtainMessage(14);
		refreshTask = new ProgressAsyncTask(this, handler, false);
		ApiRequest requests[] = new ApiRequest[1];
		requests[0] = new EventListRequest(1016, message, this, 0, config.getLongitude(), config.getLatitude(), eventCode);
		refreshTask.execute(requests);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK and RESULT_CANCELED reach the request-code switch below. Other
		// result codes return here.
		switch(resultCode)
		{
		case RESULT_OK:
			switch(requestCode)
			{
			// Code 50 returns a ride's favorite state, and the row at the returned position is
			// updated locally with no request sent.
			case 50:
				if(data != null){
					Bundle bundle = data.getExtras();
					int position = bundle.getInt("position");
					boolean isFavorite = bundle.getBoolean("is_favorite");
					String matchEventCode = bundle.getString("event_code");
					updateFavoriteItem(position, isFavorite, matchEventCode);
				}
				break;
			default:
				break;
			}
			break;
		case RESULT_CANCELED:
			break;
		default:
			return;
		}
		switch(requestCode)
		{
		default:
			break;

		// The chat result is saved even on RESULT_CANCELED, as long as data came back.
		case chatRequestCode:
			if(data != null)
			{
				Bundle bundle = data.getExtras();
				boolean isPosition = bundle.getBoolean("isPosition");
				String lastMsg = bundle.getString("lastmsg");
				String lastTime = bundle.getString("lastime");
				int friendCode = bundle.getInt("tousercode");
				// unread is passed as false, so returning from chat resets an existing row's
				// unread count to 0.
				saveChatRecord(friendCode, lastMsg, lastTime, isPosition, false);
			}
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId())
		{
		case R.id.pinche_match_main_backbtn:
			finish();
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		appContext = this;
		Intent intent = getIntent();
		eventCode = intent.getStringExtra("event_code");
		activatedFrom = intent.getStringExtra("activatedfrom");
		// An EventListAdapter caller sends the header profile as extras, so no fetch is needed.
		// Missing extras become empty text, or "M" for gender.
		if(activatedFrom.equals("EventListAdapter")){
			Bundle bundle = intent.getExtras();
			myProfile = new WorkEvent();
			myProfile.setNickname(getStringOrDefault(bundle, "nickname", ""));
			myProfile.setPhotoUrl(getStringOrDefault(bundle, "photo", ""));
			myProfile.setDeparture(getStringOrDefault(bundle, "departure", ""));
			myProfile.setDestination(getStringOrDefault(bundle, "destination", ""));
			myProfile.setStartTime(getStringOrDefault(bundle, "starttime", ""));
			myProfile.setLatitude(getStringOrDefault(bundle, "endtime", ""));
			myProfile.setEventSubTypeCode(getStringOrDefault(bundle, "event_sub_type_code", ""));
			myProfile.setEventMode(getStringOrDefault(bundle, "event_mode", ""));
			myProfile.setSponsorGender(getStringOrDefault(bundle, "gender", "M"));
			myProfile.setBirthday(getStringOrDefault(bundle, "birthday", "1990-01-01"));
			myProfile.setCompany(getStringOrDefault(bundle, "company", ""));
			myProfile.setSmallCarBrandUrl(getStringOrDefault(bundle, "smallcaricon", ""));

		} else if(activatedFrom.equals("ChatSystemMsgViewAdapter")){

		}

		// The layout must be set before initViews looks up its views.
		setContentView(R.layout.pinche_match_main);
		initViews();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// The session opened here is closed in onStop, so each start and stop pair brackets one
		// session.
		Analytics.startSession(this, "YOUR_ANALYTICS_API_KEY");
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		Analytics.endSession(this);
	}
}
