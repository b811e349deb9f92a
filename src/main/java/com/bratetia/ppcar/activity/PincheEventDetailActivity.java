/*
 * Shows the details of one carpool event, identified by the event code in the launching intent.
 * onCreate reads that code and the caller tag, then requestEventDetail hands a fetch request,
 * built with a Message from handler and the shared eventInfo, to a ProgressAsyncTask. refreshViews
 * takes the favourite flag from eventInfo, and bindEventData then fills every view through its
 * bind helpers. Taps on the registered views go through onClick to the back, finish-event, chat,
 * favourite and route-map actions; the confirmation dialogs and further requests follow the same
 * Message-and-task pattern. Chat-list rows in the chat provider are keyed by the pair of current
 * user code and friend code, and both updateChatRecord and saveChatUser write to them.
 */
package com.bratetia.ppcar.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.Analytics;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.bratetia.ppcar.R;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.model.WorkEvent;
import com.bratetia.ppcar.provider.ChatMsgProvider;
import com.bratetia.ppcar.request.ApiRequest;
import com.bratetia.ppcar.request.EventDetailFetchRequest;
import com.bratetia.ppcar.request.EventFinishRequest;
import com.bratetia.ppcar.request.FavoriteEventRequest;
import com.bratetia.ppcar.task.ProgressAsyncTask;
import com.bratetia.ppcar.ui.TagCheckedImageCallback;
import com.bratetia.ppcar.ui.UserProfile;
import com.bratetia.ppcar.util.AgeUtil;
import com.bratetia.ppcar.util.DistanceCalculator;
import com.bratetia.ppcar.util.ErrorMessages;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Acts as the click listener for the back, finish, chat, favourite and route views, and as the
 * host for the dialogs and listeners that call back into its package-private methods.
 */
public class PincheEventDetailActivity extends BaseActivity implements
View.OnClickListener {

	/**
	 * Set to this in onCreate and used as the Context for every toast, dialog and popup here;
	 * being static, it keeps pointing at the last created instance.
	 */
	public static Context currentActivity = null;

	private String eventCode = null;
	private Button backButton = null;
	private Button favButton = null;
	private Button favToggleButton = null;
	private Button finishButton = null;
	private ProgressDialog progressDialog = null;
	private View chatButton = null;
	private View favActionButton = null;
	private View footerView = null;

	/**
	 * Passed into the fetch request in requestEventDetail; every bind method reads from it and
	 * assumes its string getters return non-null values.
	 */
	WorkEvent eventInfo = new WorkEvent();
	private TextView nickView = null;
	private TextView commentView = null;
	private TextView ageView = null;
	private ImageView genderIcon = null;
	private TextView typeView = null;
	private ImageView photoView = null;
	private TextView distanceView = null;
	private TextView updateTimeView = null;
	private TextView seatsView = null;
	private ImageView telephoneIcon = null;
	private ImageView thirdPartyPhoneIcon = null;
	private EditText departureEdit = null;
	private EditText arrivalEdit = null;
	private EditText timeEdit = null;
	private EditText remarkEdit = null;

	private ImageView carIcon = null;
	private EditText carBrandEdit = null;
	private EditText carModelEdit = null;
	private View routeView = null;

	/**
	 * Set from eventInfo in refreshViews and changed by the favourite callbacks; onClick uses it
	 * to choose between adding and confirming removal, and the back button returns it to the
	 * caller.
	 */
	private boolean isFavourite = false;
	private Intent launchIntent = null;
	/**
	 * Read from the "startfrom" extra; equals is called on it in onCreate, bindEventData and
	 * onClick, so the extra must be present.
	 */
	private String startFrom = null;

	ImageView lastPhoneIcon = null;
	/**
	 * Holds the bitmap from the most recent downloadBitmap call; it is shared by all instances
	 * because it is static.
	 */
	private static Bitmap downloadedBitmap = null;
	/**
	 * Shown in the image view of the dial popup built by showDialPopup.
	 */
	Bitmap dialBitmap = null;
	/**
	 * Passed to startActivityForResult for the chat screen and matched in onActivityResult; it is
	 * a compile-time constant, so it can serve as a case label.
	 */
	public final int chatRequestCode = 7;
	/**
	 * Created in onCreate only for the EventList, MainMapFragment and PincheMatchActivity tags;
	 * the back button reads it only for those same three tags.
	 */
	private ListItemHolder eventPosition = null;
	ViewGroup sponsorContainer;

	/**
	 * Opens an HTTP connection with a 6 second connect timeout and caching off, then decodes the
	 * response body into a bitmap. Any exception is printed and leaves the result null, and a body
	 * that cannot be decoded also gives null. The finally block closes the stream and disconnects
	 * on every path.
	 */
	public static Bitmap downloadBitmap(String url) {
		URL bmUrl = null;
		Bitmap bitmap = null;
		HttpURLConnection connection = null;
		InputStream inputStream = null;
		try {
			bmUrl = new URL(url);
			connection = (HttpURLConnection) bmUrl.openConnection();
			connection.setConnectTimeout(6000);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			inputStream = connection.getInputStream();
			bitmap = BitmapFactory.decodeStream(inputStream);
			// The decoded bitmap is also kept in the static field, including a null one when
			// decoding failed.
			downloadedBitmap = bitmap;
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
		return bitmap;
	}

	/**
	 * Every request in this class obtains its Message from this handler, and the handler is given
	 * this activity.
	 */
	Handler handler = new EventDetailHandler(this);

	/**
	 * Takes the favourite state from the loaded event and rebinds all views with its data.
	 */
	final void refreshViews() {
		// getIsFavorite must not be null. Only the value "1" counts as favourite.
		isFavourite = eventInfo.getIsFavorite().equals("1");
		bindEventData();
	}

	/**
	 * A user code of 0 is ignored. Any other code starts FindFriendRunnable on a new thread, so
	 * the UI thread is not blocked.
	 */
	private void loadUserInfo(int userCode) {
		if (userCode != 0) {
			Thread thread = new Thread(new FindFriendRunnable(this, userCode));
			thread.start();
		}
	}

	/**
	 * Finds the chat row for the pair (current user, userCode) and does nothing when either code
	 * is 0. An existing row gets a new lastmsg, the position string when isPosition is set, and a
	 * new lasttime. Its newmsgnum is raised by one when newMsg is set and reset to 0 otherwise;
	 * for example, a stored 2 becomes 3. A missing row is inserted and then filled out through
	 * loadUserInfo.
	 */
	private void updateChatRecord(int userCode, String lastMsg, String lasttime,
			boolean isPosition, boolean newMsg) {
		if (userCode != 0) {
			ContentResolver cr = getContentResolver();
			int usercode = AppConfig.getInstance().getUserCode();
			if (usercode != 0) {
				String[] selectionArgs = { Integer.toString(usercode),
						Integer.toString(userCode) };
				Cursor cursor = null;
				try {
					cursor = cr.query(ChatMsgProvider.CHATS_URI,
							MainActivity.columns,
							"usercode=? and friendcode=?", selectionArgs, null);
					if (cursor != null && cursor.moveToFirst()) {
						ContentValues values = new ContentValues();
						String position = getResources().getString(
								R.string.position);
						if (isPosition) {
							values.put("lastmsg", position);
						} else {
							values.put("lastmsg", lastMsg);
						}
						if (newMsg) {
							// Reads the column at MainActivity.columnNewMsgNum, so this index has
							// to match the projection MainActivity.columns used in the query.
							int msgCount = cursor
									.getInt(MainActivity.columnNewMsgNum);
							values.put("newmsgnum", msgCount + 1);
						} else {
							values.put("newmsgnum", 0);
						}
						values.put("lasttime", lasttime);
						cr.update(ChatMsgProvider.CHATS_URI, values,
								"usercode=? and friendcode=?", selectionArgs);
					} else {
						ContentValues values = new ContentValues();
						values.put("usercode", usercode);
						values.put("friendcode", userCode);
						String position = getResources().getString(
								R.string.position);
						if (isPosition) {
							values.put("lastmsg", position);
						} else {
							values.put("lastmsg", lastMsg);
						}
						// When newMsg is false, the inserted row gets no newmsgnum value at all,
						// so the column is left to whatever the provider stores when it is absent.
						if (newMsg) {
							values.put("newmsgnum", 1);
						}
						values.put("lasttime", lasttime);
						cr.insert(ChatMsgProvider.CHATS_URI, values);
						// The new row has only codes and the last message so far, so a lookup of
						// this friend is started to fill in the rest.
						loadUserInfo(userCode);
					}
				} finally {
					if (cursor != null) {
						// Closed in finally, so the cursor is released even when the update or
						// insert throws.
						cursor.close();
					}
				}
			}
		}
	}

	/**
	 * Shows a toast, hides the finish button and closes the screen; it relies on finishButton
	 * having been bound by bindEventData.
	 */
	final void onEventEnded() {
		Toast.makeText(currentActivity, "拼车事件结束", Toast.LENGTH_SHORT).show();
		finishButton.setVisibility(View.INVISIBLE);
		finish();
	}

	/**
	 * Dismisses the progress dialog if one is set, then shows the message mapped through
	 * ErrorMessages with a single confirm button.
	 */
	final void showErrorDialog(String message) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
		builder.setMessage(ErrorMessages.getErrorMessage(message));
		// The confirm button's listener is given this activity.
		builder.setPositiveButton("确定", new EventDetailErrorDialogListener(this));
		builder.show();
	}

	/**
	 * Sets the flag and updates the same label and icon views that bindEventData sets for the
	 * favourite state.
	 */
	final void onFavouriteAdded() {
		isFavourite = true;
		Toast.makeText(currentActivity, "收藏成功", Toast.LENGTH_SHORT).show();
		((TextView) findViewById(R.id.pinche_detail_main_fav_desc))
				.setText("取消收藏");
		((ImageView) findViewById(R.id.pinche_detail_main_favbtn))
				.setImageResource(R.drawable.ic_cancelfavourate);
	}

	/**
	 * Two known error codes get their own text, and any other code shows the generic failure text.
	 * errorCode must not be null.
	 */
	final void showFavouriteError(String errorCode) {
		String info = "失败";
		if (errorCode.equals("E002008001")) {
			info = "无效的事件ID";
		} else if (errorCode.equals("E002008002")) {
			info = "您需要是发帖人";
		}
		Toast.makeText(currentActivity, info, Toast.LENGTH_SHORT).show();
	}

	final void onFavouriteRemoved() {
		isFavourite = false;
		Toast.makeText(currentActivity, "取消成功", Toast.LENGTH_SHORT).show();
		((TextView) findViewById(R.id.pinche_detail_main_fav_desc))
				.setText("收藏");
		((ImageView) findViewById(R.id.pinche_detail_main_favbtn))
				.setImageResource(R.drawable.ic_favourate);
	}

	/**
	 * The one recognised code means the event was not a favourite, so the flag is cleared. Any
	 * other result counts as a failed removal and keeps the flag set. The toggle button's label is
	 * changed only when that field has been assigned.
	 */
	final void handleUnfavouriteResult(String result) {
		if (result.equals("E002014001")) {
			Toast.makeText(currentActivity, "该事件没有收藏", Toast.LENGTH_SHORT).show();
			isFavourite = false;
			if (favToggleButton != null) {
				favToggleButton.setText("收藏");
			}
		} else {
			isFavourite = true;
			Toast.makeText(currentActivity, "取消收藏事件失败", Toast.LENGTH_SHORT)
					.show();
			if (favToggleButton != null) {
				favToggleButton.setText("取消收藏");
			}
		}
	}

	/**
	 * The confirm button runs ProfileDialogListener; the cancel button has no listener, so it only
	 * closes the dialog.
	 */
	private void showEndEventDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
		builder.setTitle("拉拉拼车");
		builder.setMessage("是否确定结束该拼车事件?");
		builder.setPositiveButton("确定", new ProfileDialogListener(this));
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	/**
	 * Shows the number in the message and passes it on to CallClickListener, which runs when the
	 * user confirms.
	 */
	final void showCallDialog(String phoneNumber) {
		AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
		builder.setTitle("拉拉拼车");
		builder.setMessage("呼叫： " + phoneNumber);
		builder.setPositiveButton("确定", new CallClickListener(this,
				phoneNumber));
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	/**
	 * Asks before removing the favourite; only the confirm button, through
	 * ProfileDialogCancelListener, goes on with the removal.
	 */
	private void showUnfavouriteConfirm() {
		AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
		builder.setTitle("拉拉拼车");
		builder.setMessage("是否确定取消收藏该拼车事件?");
		builder.setPositiveButton("确定",
				new ProfileDialogCancelListener(this));
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	private void initViews() {
	}

	/**
	 * Fills the whole screen from eventInfo in a fixed order: favourite label, sponsor area,
	 * own-event controls, user info, type, icons, seats, addresses, photo, car details, times,
	 * phone buttons, distance and footer. It needs startFrom set, and chatButton set as well when
	 * the screen came from MyEventList.
	 */
	private void bindEventData() {
		if (isFavourite) {
			((TextView) findViewById(R.id.pinche_detail_main_fav_desc))
					.setText(R.string.cancel_favorite);
			((ImageView) findViewById(R.id.pinche_detail_main_favbtn))
					.setImageResource(R.drawable.ic_cancelfavourate);
		} else {
			((TextView) findViewById(R.id.pinche_detail_main_fav_desc))
					.setText(R.string.favorite);
			((ImageView) findViewById(R.id.pinche_detail_main_favbtn))
					.setImageResource(R.drawable.ic_favourate);
		}

		// The sponsor view is looked up again on each bind, so it always refers to the current
		// layout.
		sponsorContainer = (ViewGroup) findViewById(R.id.spsor_detl_cont);
		// The sponsor area is hidden whenever the data source is non-empty.
		if (eventInfo.getDataSource() != null
				&& !eventInfo.getDataSource().isEmpty()) {
			sponsorContainer.setVisibility(View.INVISIBLE);
		} else {
			sponsorContainer.setVisibility(View.VISIBLE);
		}

		// On the user's own list, an OPEN event gets a clickable finish button. Chat is also made
		// non-clickable and its icon switched to the highlighted one.
		if (startFrom.equals("MyEventList")) {
			String meetstr = eventInfo.getState();
			if (meetstr.equals("OPEN")) {
				finishButton = (Button) findViewById(R.id.pinche_detail_main_finishbtn);
				finishButton.setVisibility(View.VISIBLE);
				finishButton.setOnClickListener(this);
			}
			chatButton.setClickable(false);
			((ImageView) findViewById(R.id.pinche_detail_main_chatbtn))
					.setImageResource(R.drawable.ic_send_message_hl);
		}

		// This car drawable is the placeholder shown in the car icon until the remote image loads.
		Resources resources = PPCarBMapApiApp.appContext.getResources();
		Drawable defaultIcon = resources.getDrawable(R.drawable.ic_car);
		bindUserInfo();
		bindEventType();
		bindCarIcon();
		bindSeats();
		departureEdit = (EditText) findViewById(R.id.pinche_detail_depature);
		// Strip the current city prefix from the addresses
		AppConfig config = AppConfig.getInstance();
		// The prefix is removed only when the address starts with the city name, that is, when
		// indexOf gives 0. For example, with city "Shanghai", "ShanghaiNanjing Road" becomes
		// "Nanjing Road", while an address that only contains the city name further on keeps it.
		int index = eventInfo.getDeparture().indexOf(config.getCityName());
		String depart = eventInfo.getDeparture();
		if (index == 0) {
			depart = eventInfo.getDeparture().substring(
					config.getCityName().length());
		}
		departureEdit.setText(depart);
		arrivalEdit = (EditText) findViewById(R.id.pinche_detail_arrival);
		index = eventInfo.getDestination().indexOf(config.getCityName());
		String dest = eventInfo.getDestination();
		// A TRAVEL event keeps the full destination even when it starts with the current city
		// name.
		if (index == 0 && !eventInfo.getEventKind().equals("TRAVEL")) {
			dest = eventInfo.getDestination().substring(
					config.getCityName().length());
		}
		arrivalEdit.setText(dest);
		remarkEdit = (EditText) findViewById(R.id.pinche_detail_remark);
		remarkEdit.setText(eventInfo.getRemark());
		photoView = (ImageView) findViewById(R.id.pinche_detail_photo);
		Drawable avatarIcon = PPCarBMapApiApp.appContext.getResources()
				.getDrawable(R.drawable.mini_avatar_shadow);
		// The URL is stored as the view's tag and also given to TagCheckedImageCallback; the
		// loader returns the placeholder avatar until an image is available.
		photoView.setTag(eventInfo.getPhotoUrl());
		photoView.setImageDrawable(PPCarBMapApiApp.imageLoader.getDrawable(
				eventInfo.getPhotoUrl(), new TagCheckedImageCallback(photoView,
						eventInfo.getPhotoUrl()), avatarIcon));
		// Tapping the sponsor photo opens the profile through ViewProfileClickListener.
		photoView.setOnClickListener(new ViewProfileClickListener(this));
		carIcon = (ImageView) findViewById(R.id.pinche_detail_caricon);
		carBrandEdit = (EditText) findViewById(R.id.pinche_detail_carbrand);
		carModelEdit = (EditText) findViewById(R.id.pinche_detail_carmodel);
		TextView carTypeDescribe = (TextView) findViewById(R.id.pinche_detail_cartype_descp);
		// getEventMode() holds the role here. OWNER shows the car photo, brand and model, and
		// FINDER hides them and shows the wanted car type. Any other role leaves the car views as
		// laid out.
		if (eventInfo.getEventMode().equals("OWNER")) {
			if (eventInfo.getCarType().equals("TAXI")) {
				carTypeDescribe.setText("出租车");
			} else {
				carTypeDescribe.setText("私家车");
			}
			// The car image URL for an owner is read from getRelation(), and that same value is
			// used as the tag and handed to the callback.
			carIcon.setTag(eventInfo.getRelation());
			carIcon.setImageDrawable(PPCarBMapApiApp.imageLoader.getDrawable(
					eventInfo.getRelation(), new TagCheckedImageCallback(
							carIcon, eventInfo.getRelation()), defaultIcon));
			carBrandEdit.setText(eventInfo.getCarBrand());
			carModelEdit.setText(eventInfo.getCarModel());
		} else if (eventInfo.getEventMode().equals("FINDER")) {
			carTypeDescribe.setText("求车");
			carIcon.setVisibility(View.INVISIBLE);
			carBrandEdit.setVisibility(View.INVISIBLE);
			if (eventInfo.getCarType().equals("ALL")) {
				carModelEdit.setText("随便");
			} else if (eventInfo.getCarType().equals("TAXI")) {
				carModelEdit.setText("出租车");
			} else if (eventInfo.getCarType().equals("CAR")) {
				carModelEdit.setText("私家车");
			} else {
				carModelEdit.setText("随便");
			}
		}
		// These helpers run after the car section and look up their own views.
		bindUpdateTime();
		bindTime();
		bindTelephoneButtons();
		bindDistance();

		int userCode = AppConfig.getInstance().getUserCode();
		int sponsorCode = eventInfo.getSponsorCode();
		// The footer is hidden when the data source is non-empty, or when the event's getSponsorCode() user
		// is the current user.
		if (eventInfo.getDataSource().length() > 0 || userCode == sponsorCode) {
			footerView = findViewById(R.id.pinche_detail_main_footer);
			footerView.setVisibility(View.GONE);
		}
		// Tapping the route section opens the map through the pinche_detail_partsix case in
		// onClick.
		routeView = findViewById(R.id.pinche_detail_partsix);
		routeView.setOnClickListener(this);
	}

	/**
	 * Shows a full-screen popup anchored at the centre of the main layout, with a number-only
	 * input and the downloaded dial bitmap. The popup is made focusable so the input can take the
	 * keyboard, and outside touches are allowed. The cancel button dismisses the popup through
	 * DismissPopupListener, and the dial button hands the input field to DialListener.
	 */
	final void showDialPopup() {
		View layout = LayoutInflater.from(currentActivity).inflate(
				R.layout.pinche_detail_dial, null);
		final PopupWindow popwindow = new PopupWindow(
				findViewById(R.id.pinche_detail_ui),
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		popwindow.setContentView(layout);
		EditText phoneNo = (EditText) layout.findViewById(R.id.phone_edit);
		phoneNo.setInputType(InputType.TYPE_CLASS_NUMBER);
		popwindow.setFocusable(true);
		popwindow.setOutsideTouchable(true);
		popwindow.update();
		popwindow.showAtLocation((View) findViewById(R.id.pinche_detail_ui),
				Gravity.CENTER, 0, 0);

		ImageView phoneImg = (ImageView) layout
				.findViewById(R.id.phone_image);
		phoneImg.setImageBitmap(dialBitmap);
		Button cancelBtn = (Button) layout.findViewById(R.id.btn_cancel);
		Button dialBtn = (Button) layout.findViewById(R.id.btn_dail);

		cancelBtn.setOnClickListener(new DismissPopupListener(this, popwindow));
		dialBtn.setOnClickListener(new DialListener(this, phoneNo));
	}

	/**
	 * Nickname, company and age come straight from eventInfo. If the age cannot be computed from
	 * the birthday for any reason, the age text is left blank.
	 */
	private void bindUserInfo() {
		nickView = (TextView) findViewById(R.id.pinche_detail_nick);
		nickView.setText(eventInfo.getNickname());
		commentView = (TextView) findViewById(R.id.tv_evt_itm_com);
		commentView.setText(eventInfo.getCompany());
		ageView = (TextView) findViewById(R.id.tv_evt_itm_age);
		try {
			ageView.setText(String.valueOf(AgeUtil.getAge(eventInfo.getBirthday())));
		} catch (Exception e) {
			ageView.setText("");
		}
		genderIcon = (ImageView) findViewById(R.id.imv_evt_itm_gender);
		// Only "F" changes the gender icon; any other value keeps the icon from the layout.
		if (eventInfo.getSponsorGender().equals("F")) {
			genderIcon.setImageResource(R.drawable.ic_female);
		}
	}

	/**
	 * The owner of the event never sees their own phone button. A non-empty telephoneImageUrl takes precedence
	 * over endCity and telephone, and it also shows the third-party icon. That icon's bitmap is loaded
	 * on a background thread.
	 */
	private void bindTelephoneButtons() {
		// The third-party icon is only ever made visible here and never hidden, so it keeps its
		// layout visibility in the other cases.
		telephoneIcon = (ImageView) findViewById(R.id.pinche_detail_telephone);
		thirdPartyPhoneIcon = (ImageView) findViewById(R.id.pinche_detail_telephone_3rdparty);
		int userCode = AppConfig.getInstance().getUserCode();
		if (eventInfo.getSponsorCode() == userCode) {
			telephoneIcon.setVisibility(View.INVISIBLE);
		} else if (eventInfo.getTelephoneImageUrl() != null
				&& eventInfo.getTelephoneImageUrl().length() > 0) {
			telephoneIcon.setVisibility(View.VISIBLE);
			thirdPartyPhoneIcon.setVisibility(View.VISIBLE);
			// Remembers which icon the background loader targets.
			lastPhoneIcon = thirdPartyPhoneIcon;
			// The telephone image is fetched off the UI thread by BitmapLoaderThread, which is
			// given this activity and the URL.
			Thread thread = new BitmapLoaderThread(this, eventInfo.getTelephoneImageUrl());
			thread.start();
			telephoneIcon.setOnClickListener(new EventDetailClickListener(this));
		} else if ((eventInfo.getEndCity() != null && eventInfo.getEndCity()
				.length() != 0)
				|| (eventInfo.getTelephone() != null && eventInfo.getTelephone()
						.length() != 0)) {
			telephoneIcon.setVisibility(View.VISIBLE);
			// When there is an end city or a telephone value, the tap goes to ContactClickListener
			// instead of the dial flow.
			telephoneIcon.setOnClickListener(new ContactClickListener(this));
		} else {
			telephoneIcon.setVisibility(View.INVISIBLE);
		}
	}

	private void bindDistance() {
		// Degrees are scaled to integer micro-degrees for GeoPoint, truncating toward zero. For
		// example, 31.2304167 becomes 31230416. The dep getters hold the departure latitude and
		// longitude, and the dest getters hold the destination's.
		int fromLatitude = (int) (eventInfo.getDepLatitude() * 1E6);
		int fromLongitude = (int) (eventInfo.getDepLongitude() * 1E6);
		int destLatitude = (int) (eventInfo.getDestLatitude() * 1E6);
		int destLongitude = (int) (eventInfo.getDestLongitude() * 1E6);

		GeoPoint fromPoint = new GeoPoint(fromLatitude, fromLongitude);
		GeoPoint destPoint = new GeoPoint(destLatitude, destLongitude);
		// The distance in kilometres is formatted with the R.string.distance pattern and shown
		// after a fixed prefix.
		double distance = DistanceCalculator.getDistanceKm(fromPoint, destPoint);
		String formatString = String.format(getString(R.string.distance),
				distance);
		distanceView = (TextView) findViewById(R.id.pinche_detail_distance);
		distanceView.setText("全程约" + formatString);
	}

	/**
	 * getStartTime() must have at least a date and a time separated by a space, with the time at
	 * least 5 characters long. Otherwise this throws, because no exception is caught here.
	 */
	private void bindTime() {
		String workDateTime = null;
		String[] dateTimeSection = null;
		timeEdit = (EditText) findViewById(R.id.pinche_detail_time);
		// The three work kinds show only clock times. All other kinds show the month and day from
		// a "yyyy-MM-dd HH:mm:ss" start time, the HH:mm time and an optional remaining-time
		// suffix.
		if (eventInfo.getEventKind().equals("GO_WORK")
				|| eventInfo.getEventKind().equals("OFF_WORK")
				|| eventInfo.getEventKind().equals("WORK")) {
			dateTimeSection = eventInfo.getStartTime().split(" ");
			if (eventInfo.getEventKind().equals("WORK")) {
				// The end time is the second space-separated token of getLatitude(). For example,
				// a start time of 08:30:00 with an end of 17:45:00 shows "08:30-17:45".
				String[] startEnd = eventInfo.getLatitude().split(" ");
				// Fall back to 18:00 when no end time is given
				String endTime = startEnd.length < 2 ? "18:00" : startEnd[1]
						.substring(0, 5);
				workDateTime = dateTimeSection[1].substring(0, 5) + "-"
						+ endTime;
			} else {
				// GO_WORK and OFF_WORK show only the start time, for example "08:30" from a start
				// of "… 08:30:00".
				workDateTime = dateTimeSection[1].substring(0, 5);
			}
			timeEdit.setText(workDateTime);
		} else {
			dateTimeSection = eventInfo.getStartTime().split(" ");

			// dateSection[1] and dateSection[2] are the month and day parts, and each is followed
			// by its unit string resource.
			String[] dateSection = dateTimeSection[0].split("-");
			String dateString = dateSection[1] + getString(R.string.month)
					+ dateSection[2] + getString(R.string.sun_day);
			String dateTime = dateString + " "
					+ dateTimeSection[1].substring(0, 5);
			String periodString = "";
			String perString = AgeUtil.formatRemainingTime(eventInfo.getStartTime());
			// When there is no remaining-time text, no suffix is added, but the space before it is
			// still appended.
			if (perString.isEmpty()) {
				periodString = "";
			} else {
				periodString = getString(R.string.time_span) + perString;
			}
			timeEdit.setText(dateTime + " " + periodString);
		}
	}

	/**
	 * Shows the time since getUpdatedAt in the largest whole unit that is at least 1: days, then
	 * hours, minutes and seconds. For example, 90 minutes gives 0 days and 1 hour, so the text
	 * reads "1小时前更新". An age under one second, or a time in the future, leaves the text unchanged,
	 * and a parse failure clears it.
	 */
	private void bindUpdateTime() {
		updateTimeView = (TextView) findViewById(R.id.pinche_detail_update);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date date = formatter.parse(eventInfo.getUpdatedAt());
			long timeMili = date.getTime();

			long currentTime = System.currentTimeMillis();

			// Integer division truncates, so 47 hours still counts as 1 day.
			long offset = (currentTime - timeMili) / (24 * 60 * 60 * 1000);

			if (offset > 0) {
				updateTimeView.setText(Long.toString(offset) + "天前更新");
			} else {
				offset = (currentTime - timeMili) / (60 * 60 * 1000);
				if (offset > 0) {
					updateTimeView.setText(Long.toString(offset) + "小时前更新");
				} else {
					offset = (currentTime - timeMili) / (60 * 1000);
					if (offset > 0) {
						updateTimeView.setText(Long.toString(offset) + "分钟前更新");
					} else {
						offset = (currentTime - timeMili) / (1000);
						if (offset > 0) {
							updateTimeView.setText(Long.toString(offset) + "秒前更新");
						}
					}
				}
			}
		} catch (Exception e) {
			updateTimeView.setText("");
		}
	}

	private void bindEventType() {
		typeView = (TextView) findViewById(R.id.pinche_detail_type);
		// getSubtypeResId supplies a string resource id, which setText resolves.
		typeView.setText(eventInfo.getSubtypeResId());
	}

	private ImageView smallCarIcon = null;

	/**
	 * OWNER and any unknown mode load the small brand image with the car placeholder; FINDER
	 * always shows the fixed passenger icon.
	 */
	private void bindCarIcon() {
		Resources resources = PPCarBMapApiApp.appContext.getResources();
		Drawable defaultIcon = resources.getDrawable(R.drawable.ic_car);
		smallCarIcon = (ImageView) findViewById(R.id.pinche_detail_small_car_icon);
		String carUrl = eventInfo.getSmallCarBrandUrl();
		if (eventInfo.getEventMode().equals("OWNER")) {
			smallCarIcon.setTag(carUrl);
			smallCarIcon.setImageDrawable(PPCarBMapApiApp.imageLoader.getDrawable(carUrl,
					new TagCheckedImageCallback(smallCarIcon, carUrl),
					defaultIcon));
		} else if (eventInfo.getEventMode().equals("FINDER")) {
			smallCarIcon.setImageResource(R.drawable.icon_passenger_text);
		} else {
			smallCarIcon.setTag(carUrl);
			smallCarIcon.setImageDrawable(PPCarBMapApiApp.imageLoader.getDrawable(carUrl,
					new TagCheckedImageCallback(smallCarIcon, carUrl),
					defaultIcon));
		}
	}
	private void bindSeats() {
		seatsView = (TextView) findViewById(R.id.pinche_detail_seats);
		// A maxPeopleCount of 0 hides the view, but the text below is still set.
		if (eventInfo.getMaxPeopleCount() == 0) {
			seatsView.setVisibility(View.INVISIBLE);
		}
		if (eventInfo.getEventMode().equals("OWNER")) {
			// For owners with a positive getCurrentPeopleCount(), the number shown is getMaxPeopleCount() minus
			// getCurrentPeopleCount(), e.g. 4 and 1 show "3个空位". Otherwise getMaxPeopleCount() is shown as it is.
			int totalSeats = eventInfo.getCurrentPeopleCount();
			if (totalSeats > 0) {
				int occupied = eventInfo.getMaxPeopleCount() - totalSeats;
				seatsView.setText(Integer.toString(occupied) + "个空位");
			} else {
				seatsView.setText(Integer.toString(eventInfo.getMaxPeopleCount())
						+ "个空位");
			}
		} else if (eventInfo.getEventMode().equals("FINDER")) {
			// A FINDER event shows getMaxPeopleCount() as a number of passengers.
			seatsView.setText(Integer.toString(eventInfo.getMaxPeopleCount()) + "个乘客");
		} else {
			// Any other mode clears the seats text.
			seatsView.setText("");
		}
	}

	/**
	 * Builds the fetch request with a Message of what 1 and this event code, and passes in the
	 * shared eventInfo.
	 */
	private void requestEventDetail() {
		Message message = handler.obtainMessage(1);
		ProgressAsyncTask progressTask = new ProgressAsyncTask(this, handler,
				true);
		progressTask.execute(new ApiRequest[] { new EventDetailFetchRequest(
				1017, message, this, eventCode, "no", eventInfo) });
	}

	/**
	 * Adds the favourite with a Message of what 4. This request is the only one here whose task is
	 * given false as its third argument.
	 */
	private void requestAddFavourite() {
		Message msg = handler.obtainMessage(4);
		ProgressAsyncTask progressTask = new ProgressAsyncTask(this, handler,
				false);
		progressTask.execute(new ApiRequest[] { new FavoriteEventRequest(
				1007, msg, this, eventCode, 0) });
	}

	/**
	 * Removes the favourite with a Message of what 7 for the same event code.
	 */
	final void requestRemoveFavourite() {
		Message message = handler.obtainMessage(7);
		ProgressAsyncTask asyncTask = new ProgressAsyncTask(this, handler, true);
		asyncTask.execute(new ApiRequest[] { new FavoriteEventRequest(
				1008, message, this, eventCode, 0) });
	}

	/**
	 * Ends the event with a Message of what 10; it runs after the end-event dialog is confirmed.
	 */
	final void requestEventEnd() {
		Message message = handler.obtainMessage(10);
		ProgressAsyncTask progressTask = new ProgressAsyncTask(this, handler,
				true);
		progressTask.execute(new ApiRequest[] { new EventFinishRequest(
				1057, message, this, eventCode) });
	}

	/**
	 * Creates or updates the chat-list row for the friend code taken from getUserCode(). The
	 * column-to-getter pairing below is the one the row is written with.
	 */
	public void saveChatUser(UserProfile usrProfile) {
		ContentResolver cr = getContentResolver();
		int usercode = AppConfig.getInstance().getUserCode();
		String[] selectionArgs = { Integer.toString(usercode),
				Integer.toString(usrProfile.getUserCode()) };
		Cursor cursor = null;
		try {
			cursor = cr.query(ChatMsgProvider.CHATS_URI,
					MainActivity.columns, "usercode=? and friendcode=?",
					selectionArgs, null);
			// The update path leaves usercode and friendcode as they are and rewrites only the
			// profile fields, age and location.
			if (cursor != null && cursor.moveToFirst()) {
				ContentValues values = new ContentValues();
				values.put("nickname", usrProfile.getNickname());
				values.put("photourl", usrProfile.getPhotoUrl());
				values.put("sex", usrProfile.getGender());
				// An update with an empty birthday stores age 18. The insert path below passes
				// the birthday to AgeUtil.getAge unchanged.
				values.put(
						"age",
						usrProfile.getBirthday().isEmpty() ? 18
								: AgeUtil.getAge(usrProfile.getBirthday()));
				if (usrProfile.isFriend()) {
					values.put("attentioned", 1);
				} else {
					values.put("attentioned", 0);
				}

				values.put("latitude", usrProfile.getLatitude());
				values.put("longitude", usrProfile.getLongitude());
				cr.update(ChatMsgProvider.CHATS_URI, values,
						"usercode=? and friendcode=?", selectionArgs);
			} else {
				ContentValues values = new ContentValues();
				values.put("usercode", usercode);
				values.put("friendcode", usrProfile.getUserCode());

				values.put("nickname", usrProfile.getNickname());
				values.put("photourl", usrProfile.getPhotoUrl());
				if (usrProfile.isFriend()) {
					values.put("attentioned", 1);
				} else {
					values.put("attentioned", 0);
				}

				values.put("sex", usrProfile.getGender());
				// On insert the birthday is passed to AgeUtil.getAge unchanged, with no empty
				// check.
				values.put("age", AgeUtil.getAge(usrProfile.getBirthday()));
				values.put("latitude", usrProfile.getLatitude());
				values.put("longitude", usrProfile.getLongitude());
				cr.insert(ChatMsgProvider.CHATS_URI, values);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Acts only on a result code of 0 from the chat screen. That is the platform's cancel code,
	 * which the chat screen's back navigation sets in these cases.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (resultCode) {
		case 0:
			switch (requestCode) {
			case chatRequestCode:
				if (data != null) {
					Bundle bundle = data.getExtras();
					boolean isPosition = bundle.getBoolean("isPosition");
					String lastMsg = bundle.getString("lastmsg");
					// The extras keys "lastmsg", "lastime" and "tousercode" must match the keys
					// the chat screen puts into its result.
					String lasttime = bundle.getString("lastime");
					int userCode = bundle.getInt("tousercode");
					// newMsg is false here, so returning from a chat resets the unread count of an
					// existing row to 0.
					updateChatRecord(userCode, lastMsg, lasttime, isPosition,
							false);
				}
			// The chat case falls through to this break, which only leaves the inner switch.
			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Dispatches taps by view id; ids that are not listed are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pinche_detail_main_backbtn:
			// Only callers that passed a position get the event code, position and current
			// favourite flag back with RESULT_OK; other callers get no result set.
			if (startFrom.equals("PincheMatchActivity")
					|| startFrom.equals("EventList")
					|| startFrom.equals("MainMapFragment")) {
				Bundle bundle = new Bundle();
				bundle.putString("event_code", eventPosition.title);
				bundle.putInt("position", eventPosition.index);
				bundle.putBoolean("is_favorite", isFavourite);
				launchIntent.putExtras(bundle);
				setResult(RESULT_OK, launchIntent);
			}
			finish();
			break;
		case R.id.pinche_detail_main_finishbtn:
			showEndEventDialog();
			break;
		case R.id.pinche_detail_main_button1: {
			// A user with an incomplete profile is asked to complete it instead of being taken to
			// chat.
			if (AppConfig.getInstance().isProfileIncomplete()) {
				PPCarBMapApiApp.showPerfectProfileDialog((Activity) currentActivity);
			} else {
				Intent chatIntent = new Intent(currentActivity,
						ChatMsgActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("userCode", eventInfo.getSponsorCode());
				// A relation value of "0" opens chat as a non-friend; any other value opens it as
				// a friend.
				if (eventInfo.getRelation().equals("0")) {
					bundle.putBoolean("isFriend", false);
				} else {
					bundle.putBoolean("isFriend", true);
				}
				bundle.putString("nickname", eventInfo.getNickname());
				chatIntent.putExtras(bundle);
				startActivityForResult(chatIntent, chatRequestCode);
			}
			break;
		}
		case R.id.pinche_detail_main_button2: {
			// Adding a favourite starts at once, while removing one first asks for confirmation.
			if (!isFavourite) {
				requestAddFavourite();
			} else {
				showUnfavouriteConfirm();
			}
			break;
		}
		case R.id.pinche_detail_partsix: {
			Intent mapIntent = new Intent(this,PositionMapActivity.class);
			mapIntent.putExtra("Route", true);
			mapIntent.putExtra("departure", eventInfo.getDeparture());
			mapIntent.putExtra("destination", eventInfo.getDestination());
			// Coordinates are passed as degrees, unlike the micro-degree integers used in
			// bindDistance.
			mapIntent.putExtra("dept_lat", eventInfo.getDepLatitude());
			mapIntent.putExtra("dept_lng", eventInfo.getDepLongitude());
			mapIntent.putExtra("dest_lat", eventInfo.getDestLatitude());
			mapIntent.putExtra("dest_lng", eventInfo.getDestLongitude());
			startActivity(mapIntent);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Needs extras holding "event_code" and a "startfrom" string. The three list-style callers
	 * also pass "position", which is kept for the back result. A null or empty event code shows an
	 * error toast and finishes without loading anything.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentActivity = this;
		launchIntent = getIntent();
		Bundle bundle = launchIntent.getExtras();
		eventCode = bundle.getString("event_code");
		startFrom = launchIntent.getStringExtra("startfrom");
		if (startFrom.equals("EventList")) {
			// The holder keeps the event code and list position for the back-button result.
			eventPosition = new ListItemHolder(this);
			eventPosition.title = eventCode;
			int position = bundle.getInt("position");
			eventPosition.index = position;
		} else if (startFrom.equals("MyEventList")) {
		} else if (startFrom.equals("MainMapFragment")) {
			eventPosition = new ListItemHolder(this);
			eventPosition.title = eventCode;
			int position = bundle.getInt("position");
			eventPosition.index = position;
		} else if (startFrom.equals("PincheMatchActivity")) {
			eventPosition = new ListItemHolder(this);
			eventPosition.title = eventCode;
			int position = bundle.getInt("position");
			eventPosition.index = position;
		}
		// The layout has to be set before any findViewById call below or in the bind methods.
		setContentView(R.layout.pinche_detail_mail);
		initViews();
		if (eventCode != null && eventCode.length() > 0) {
			// The fetch starts before the buttons are wired, but the shared fields chatButton and
			// the rest are assigned in this same call.
			requestEventDetail();
			backButton = (Button) findViewById(R.id.pinche_detail_main_backbtn);
			backButton.setOnClickListener(this);
			chatButton = findViewById(R.id.pinche_detail_main_button1);
			chatButton.setOnClickListener(this);
			favActionButton = findViewById(R.id.pinche_detail_main_button2);
			favActionButton.setOnClickListener(this);
		} else {
			Toast.makeText(currentActivity,
					getString(R.string.error_noeventid), Toast.LENGTH_SHORT)
					.show();
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Starts an analytics session each time the screen becomes visible; onStop ends it.
		Analytics.startSession(this, "YOUR_ANALYTICS_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Ends the session that onStart opened, so the two calls stay paired.
		Analytics.endSession(this);
	}

}
