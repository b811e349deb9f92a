/*
 * Final step of an event-publishing wizard. It shows the departure, destination, time and car
 * details held in the host activity's intent extras, and attaches listeners that let the user go
 * back and edit each of them. On publish it checks the trip distance, may offer a share popup,
 * then builds a WorkEvent and runs it through a ProgressAsyncTask whose result comes back on
 * messageHandler. The intent extras act as the wizard's shared store, and shareTarget records the
 * service that doShareByTarget later posts to. onCreateView must run first, because it assigns
 * activity, wxApi, messageHandler and every view the other methods touch.
 */
package com.bratetia.ppcar.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.bratetia.ppcar.R;
import com.bratetia.ppcar.activity.PublishEventActivity;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.model.LabelPoint;
import com.bratetia.ppcar.model.Region;
import com.bratetia.ppcar.model.WorkEvent;
import com.bratetia.ppcar.request.ApiRequest;
import com.bratetia.ppcar.request.EventCreateRequest;
import com.bratetia.ppcar.request.FriendSearchTask;
import com.bratetia.ppcar.task.ProgressAsyncTask;
import com.bratetia.ppcar.util.DensityUtil;
import com.bratetia.ppcar.util.DistanceCalculator;
import com.bratetia.ppcar.util.WeiboTokenStore;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.network.HttpCallback;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.api.StatusesAPI;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class EventPreViewFragment extends BaseWizardFragment {
	/**
	 * Codes stored in shareTarget, where -1 means no service was chosen. doShareByTarget acts only
	 * on SHARE_SINA and SHARE_QQ; any other value makes it do nothing.
	 */
	final int SHARE_SINA = 0x0;
	final int SHARE_QQ = 0x1;
	final int SHARE_WEIXIN = 0x2;
	/**
	 * The literal "3" that onCreateView and publishOrSync use for the passenger count equals this
	 * value.
	 */
	final int PASSENGER_DEFAULT = 3;
	final int PASSENGER_MAX_SHOW = 5;
	
	/**
	 * Assigned from getActivity() in onCreateView. Nearly every method reads event data from
	 * activity.intent, and publishOrSync and onCreateView also write extras back into it.
	 */
	PublishEventActivity activity;

	TextView departureDescView;
	TextView destinationDescView;
	TextView departureView;
	TextView destinationView;
	TextView departureTimeView;
	TextView carBrandView;
	ViewGroup periodContainer;
	TextView carBrandDescView;
	SegmentedButton carTypeButtons;
	EditText postEdit;
	Switch commRouteSwitch;
	Switch weiboShareSwitch;
	Button addRemarkButton;
	ImageButton publishButton;
	PopupWindow areaPopup;
	EditText passengerCountEdit;
	TextView passengerCountDescView;
	private RelativeLayout rootContainer;
	CheckBox monCheckBox, tueCheckBox, wedCheckBox, thuCheckBox, friCheckBox, satCheckBox, sunCheckBox;
	
	/**
	 * Created in onCreateView. Each request uses its own message code: 0 for event creation, 1 for
	 * the friend search, 3 for the state list and REQUEST_EVENT_CODE for the city list.
	 */
	Handler messageHandler;
	
	final int REQUEST_EVENT_CODE = 0x400;
	/**
	 * showAreaPopup writes the three indexes. Because they are fields, a lookup that finds no
	 * match leaves the value from the previous call, or -1 on the first call.
	 */
	int shareTarget = -1, stateIndex = -1, cityIndex = -1, areaIndex = -1;
	/**
	 * Set to false only when the user answers "不同步" in the car-info sync dialog shown by
	 * publishOrSync.
	 */
	boolean autoSync = true;
	boolean stateFlag;
	
	Weibo weiboInstance;
	IWXAPI wxApi;
	private HttpCallback weiboCallback;
	/**
	 * Static, so it is shared by every instance. Each onCreateView reloads it from
	 * WeiboTokenStore.
	 */
	public static Oauth2AccessToken sharedWeiboToken;
	
	Dialog currentDialog;
	
	PopupWindow sharePopup;
	ImageView qqWeiboIcon, sinaIcon;
	private ImageView weixinIcon;
	private Button noShareButton; 
	
	ViewGroup popupContainer;
	String[] stateNames;
	
	/**
	 * Returns nick followed by the current time in milliseconds, or just the milliseconds when
	 * nick is null. shareToWeixin uses it as the request's transaction string, so the value
	 * changes with the clock.
	 */
	private String appendTimestamp(String nick) {
		String timestamp = nick == null ? String.valueOf(System.currentTimeMillis()):nick + System.currentTimeMillis();
		return timestamp;
	}
	
	/**
	 * Passes the app id and token to AuthHelper along with a TencentWeiboAuthListener that holds
	 * this fragment. That lets the auth result reach the fragment's fields.
	 */
	final void registerQqAuth(long appId, String accessToken) {
		AuthHelper.register(activity, appId, accessToken, new TencentWeiboAuthListener(this));
		
		// Starts the QQ auth flow; the outcome goes to the TencentWeiboAuthListener registered just above.
		AuthHelper.auth(activity, "");
	}
	
	/**
	 * wxApi is created in onCreateView, so this must not run before the view exists.
	 */
	final void registerWxApp() {
		wxApi.registerApp(PPCarBMapApiApp.wxAppId);
	}
	
	/**
	 * Builds a text message from the start and end times, departure and destination extras, and
	 * sends it to WeChat with the timeline scene.
	 */
	final void shareToWeixin() {
		String start_time = activity.intent.getStringExtra("start_time");
		String end_time  = activity.intent.getStringExtra("end_time");
		
		String departure = activity.intent.getStringExtra("Departure");
		String destination = activity.intent.getStringExtra("Destination");
		
		// The time is expected as a date and a clock part separated by a space, with the date
		// split on "-" and the clock on ":". clocks stays null when there is no space.
		String[] timeArray = start_time.split(" ");
		String[] dateArray = timeArray[0].split("-");
		String[] clocks = timeArray.length > 1 ? timeArray[1].split(":") : null;
		String period = activity.intent.getStringExtra("evt_sub_type");
		String time = null;
		
		// The commuting subtypes show only the time of day. WORK shows a start-to-end range, and
		// the others show the time alone.
		if(period.equals("GO_WORK") || period.equals("OFF_WORK") || period.equals("WORK")) {
			if(period.equals("WORK")) {
				String endTimeArray[] = end_time.split(" ");
				String endClocks[] = endTimeArray.length > 1 ? endTimeArray[1].split(":") : null;
				// For example, clocks "08:30" and end clocks "17:45" give "08点30分-17点45分".
				// Otherwise the raw start and end strings are joined with "-".
				time = (clocks.length > 1 && endClocks.length > 1) ? 
						clocks[0] + "点" + clocks[1] + "分-" + endClocks[0] + "点" + endClocks[1] + "分" :
						start_time + "-" + end_time;
			}
			else {
				time = clocks.length > 1 ? clocks[0] + "点" + clocks[1] + "分" : start_time;
			}
		}
		else {
			// Other subtypes prefix the month and day fields, dateArray[1] and dateArray[2], so
			// "08:30" becomes "<month>月<day>日 08点30分". The raw start_time is the fallback.
			time = (clocks.length > 1 && dateArray.length > 1) ? 
					dateArray[1] + "月" + dateArray[2] + "日 " +  clocks[0] + "点" + clocks[1] + "分" :
							start_time;
		}
		
		// The weixin_msg format string receives its arguments in the order time, departure,
		// destination.
		String theContent = String.format(activity.getString(R.string.weixin_msg), time, departure, destination);
		WXTextObject textObject = new WXTextObject();
		textObject.text = theContent;
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObject;
		msg.description = theContent;
		
		SendMessageToWX.Req weixinReq = new SendMessageToWX.Req();
		weixinReq.transaction = appendTimestamp("text");
		weixinReq.message = msg;
		// WXSceneTimeline posts to the user's Moments timeline rather than to a single chat.
		weixinReq.scene = SendMessageToWX.Req.WXSceneTimeline;
		
		wxApi.sendReq(weixinReq);
	}
	
	/**
	 * The popup is inflated and its listeners are wired only on the first call. The icon images
	 * are also chosen at that point, so a token obtained later does not change them. Every icon
	 * handler dismisses the popup before moving to its next step.
	 */
	private void showSharePopup() {
		if(sharePopup == null) {
			LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
			View shareLyout = inflater.inflate(R.layout.weibo_share_popupwin, null);
			qqWeiboIcon = (ImageView)shareLyout.findViewById(R.id.iv_qq_weibo);
			String oa = Util.getSharePersistent(activity.getApplicationContext(), "ACCESS_TOKEN");
			// The alternate image ic_tencent_1 is used only when the stored QQ token is an empty
			// string. A null or non-empty token gives ic_tencent.
			if(oa != null && oa.isEmpty() ) {
				qqWeiboIcon.setBackgroundResource(R.drawable.ic_tencent_1);
			}
			else {
				qqWeiboIcon.setBackgroundResource(R.drawable.ic_tencent);
			}
			
			sinaIcon = (ImageView)shareLyout.findViewById(R.id.iv_weibo);
			
			// The Sina icon depends on whether the stored OAuth2 session is still valid.
			Oauth2AccessToken weiboToken = WeiboTokenStore.loadToken(activity);
			
			if(weiboToken.isSessionValid()) {
				sinaIcon.setBackgroundResource(R.drawable.ic_sina);
			}
			else {
				sinaIcon.setBackgroundResource(R.drawable.ic_sina_1);
			}
			
			weixinIcon = (ImageView)shareLyout.findViewById(R.id.iv_weixin);
			// The WeChat icon depends on whether the WeChat app is installed on the device.
			if(wxApi.isWXAppInstalled()) {
				weixinIcon.setBackgroundResource(R.drawable.ic_weixin);
			}
			else {
				weixinIcon.setBackgroundResource(R.drawable.ic_weixin_1);
			}
			
			noShareButton = (Button)shareLyout.findViewById(R.id.no_share);
			
			qqWeiboIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					sharePopup.dismiss();
					prepareQqShare();
				}				
			});
			
			sinaIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {	
					sharePopup.dismiss();
					prepareSinaShare();
				}				
			});
			
			weixinIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					sharePopup.dismiss();
					new WeChatShareClickListener(EventPreViewFragment.this).onClick(v);
				}				
			});
			
			noShareButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					sharePopup.dismiss();
					// "No share" publishes without touching shareTarget, so doShareByTarget keeps
					// whatever value it had before.
					publishOrSync();
				}});
		
			// The popup spans the full screen width in pixels and is a fixed 300 px tall.
			int width = activity.getResources().getDisplayMetrics().widthPixels;
					
			sharePopup = new PopupWindow(shareLyout, width, 300);
		}

		// These settings are applied on every show. The background drawable is what lets a
		// PopupWindow react to touches outside it and be dismissed by them.
		sharePopup.setFocusable(true);
		sharePopup.setBackgroundDrawable(new BitmapDrawable());
		sharePopup.setOutsideTouchable(true);
		sharePopup.showAtLocation(rootContainer, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * With a valid Sina session it publishes at once and records SHARE_SINA. Otherwise it asks the
	 * user to bind an account, and the OK button hands off to WeiboAuthorizeDialogListener.
	 */
	final void prepareSinaShare() {
		Oauth2AccessToken weiboToken = WeiboTokenStore.loadToken(activity);
		if(weiboToken.isSessionValid()) {
			publishOrSync();
			// The target is set right after publishOrSync returns. The event request runs
			// asynchronously and reports back through messageHandler, so shareTarget is already
			// set when that result is handled.
			shareTarget = SHARE_SINA;
		}
		else {
			currentDialog = new AlertDialog.Builder(activity)
			.setTitle(getString(R.string.app_name_zh))
			.setMessage(getString(R.string.bind_sina_weibo_tip))
			.setPositiveButton(getString(R.string.ok), new WeiboAuthorizeDialogListener(this))
			.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					currentDialog.dismiss();
				}
			}).create();
			currentDialog.show();			
		}
	}
	
	/**
	 * Posts buildShareText together with the coordinates from AppConfig. The Sina call takes
	 * latitude then longitude as strings, while the QQ addWeibo call takes longitude then latitude
	 * as numbers. Results go to WeiboPostListener and weiboCallback respectively.
	 */
	final void doShareByTarget() {
		if(shareTarget == SHARE_SINA) {
			Oauth2AccessToken accessToken = WeiboTokenStore.loadToken(activity);
			StatusesAPI statusApi = new StatusesAPI(accessToken);
			statusApi.update(buildShareText(), String.valueOf(AppConfig.getInstance().getLatitude()),
					String.valueOf(AppConfig.getInstance().getLongitude()), new WeiboPostListener(this));
		}
		else if(shareTarget == SHARE_QQ){
			String token = Util.getSharePersistent(activity.getApplicationContext(), "ACCESS_TOKEN");
			AccountModel qqAccount = new AccountModel(token);
			WeiboAPI wbapi = new WeiboAPI(qqAccount);
	        String format = "json";
	        String content = buildShareText();
	        wbapi.addWeibo(activity.getApplicationContext(), content, format, AppConfig.getInstance().getLongitude(),
	        		AppConfig.getInstance().getLatitude(), 0, 0, weiboCallback, null, 4);
		}
	}
	
	/**
	 * The text is the header, the start time, the cong string, the departure, the dao string, the
	 * destination and the de string. A subtype label follows for the commuting types, and the
	 * weiboshare_content string always ends it. The places are read from the displayed text views
	 * rather than from the intent.
	 */
	private String buildShareText() {
		String subType = activity.intent.getStringExtra("evt_sub_type");
		String startTime = activity.intent.getStringExtra("start_time");
		String share_sheader = activity.getString(R.string.weiboshare);
		String share_headrest = activity.getString(R.string.weiboshare_content);
		String cong = activity.getString(R.string.cong);
		String dao = activity.getString(R.string.dao);
		String de = activity.getString(R.string.de);
		String share_content = share_sheader + startTime + cong + departureView.getText().toString()
		+ dao + destinationView.getText().toString() + de;
		
		if(subType.equals("WORK")) {
			share_content += activity.getString(R.string.evt_subtype_work) + share_headrest;
		}
		else if(subType.equals("GO_WORK")) {
			share_content += activity.getString(R.string.evt_subtype_gowork) + share_headrest;
		}
		else if(subType.equals("OFF_WORK")) {
			share_content += activity.getString(R.string.evt_subtype_offwork) + share_headrest;
		}	
		else {
			share_content = share_content + share_headrest;
		}
		
		return share_content;
	}
	
	/**
	 * Coordinates are converted to integer microdegrees for GeoPoint, so 31.2304 becomes 31230400.
	 * Missing extras default to 0.0, which puts both points at the origin, gives a distance of 0
	 * and triggers the "too close" toast.
	 */
	@Override
	public void onStepNext() {
		double disance = DistanceCalculator.getDistanceKm(
				new GeoPoint((int)(activity.intent.getDoubleExtra("dept_latitude", 0.0) * 1E6), 
						(int)(activity.intent.getDoubleExtra("dept_longitude", 0.0) * 1E6)), 
						new GeoPoint((int)(activity.intent.getDoubleExtra("dest_latitude", 0.0) * 1E6), 
								(int)(activity.intent.getDoubleExtra("dest_longitude", 0.0) * 1E6)));
		// Trips shorter than 0.5 km are refused. Otherwise the share switch decides between the
		// share popup and publishing directly.
		if(disance < 0.5) {
			Toast.makeText(activity, "出发点与到达点距离太近", Toast.LENGTH_SHORT).show();
		}
		else if(weiboShareSwitch.isChecked()) {
			showSharePopup();
		}
		else {
			publishOrSync();
		}
	}
	
	/**
	 * Places a province/city/area wheel picker at the bottom of the screen, preselecting the
	 * entries from the Destination extra. Province names are copied out of citiesByProvince's key
	 * set, so their order is that map's iteration order.
	 */
	void showAreaPopup() {
		WindowManager wm = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
		View popupView;
		boolean firstShow = areaPopup == null;

		// The popup window is inflated once and its picker change listeners are added once. The
		// pickers are set up again on every show.
		if(areaPopup == null) {
			LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			popupView = inflater.inflate(R.layout.area_select_pop, null);
			areaPopup = new PopupWindow(popupView, wm.getDefaultDisplay().getWidth(), 
					DensityUtil.dpToPx(320.0F));
			areaPopup.setFocusable(true);
			areaPopup.setBackgroundDrawable(new BitmapDrawable());
			areaPopup.setOutsideTouchable(true);
		}
		else {
			popupView = areaPopup.getContentView();
		}
		
		// The destination is read as "province city [area]", split on spaces, and the area token
		// is optional.
		String[] cords = activity.intent.getStringExtra("Destination").split(" ");
		final WheelView statePicker = (WheelView) popupView.findViewById(R.id.pop_state);
		final WheelView cityPicker = (WheelView) popupView.findViewById(R.id.pop_acity);
		final WheelView areaPicker = (WheelView) popupView.findViewById(R.id.pop_area);
		
		Set<String> keys = PPCarBMapApiApp.getInstance().citiesByProvince.keySet();
		Iterator<String> it = keys.iterator();
		stateNames = new String[keys.size()];
		int kcnt = 0;
		
		while(it.hasNext()) {
			stateNames[kcnt] = it.next();
			kcnt++;
		}
		
		// stateIndex is set only by an exact name match with cords[0].
		for(int k = 0; k < stateNames.length; k++) {
			if(stateNames[k].equals(cords[0])) {
				stateIndex = k;
				break;
			}
		}
		
		List<Region> stateArray = PPCarBMapApiApp.getInstance()
				.citiesByProvince.get(stateNames[stateIndex]);
		
		// cityIndex is matched by Region name within the chosen province.
		for(int k = 0; k < stateArray.size(); k++) {
			if(stateArray.get(k).getName().equals(cords[1])) {
				cityIndex = k;
				break;
			}
		}
		
		// The area lookup runs only when the destination has a third token and the city has child
		// LabelPoint items.
		if(cords.length > 2 && stateArray.get(cityIndex).getItems().size() > 0) {
			List<LabelPoint> labelAreas = stateArray.get(cityIndex).getItems();
			for(int j = 0; j < labelAreas.size(); j++) {
				if(labelAreas.get(j).getLabel().equals(cords[2])) {
					areaIndex = j;
					break;
				}
			}
		}
		
		statePicker.setVisibleItems(5);
		ArrayWheelAdapter stateAdapter = new ArrayWheelAdapter(activity, stateNames);
		statePicker.setViewAdapter(stateAdapter);
		
		cityPicker.setVisibleItems(5);
		// This is the same list as stateArray, fetched again for the city adapter.
		List<Region> cityNames = PPCarBMapApiApp.getInstance()
				.citiesByProvince.get(stateNames[stateIndex]);
		TextListAdapter cityAdapter = new TextListAdapter(activity, cityNames);
		cityPicker.setViewAdapter(cityAdapter);
		
		areaPicker.setVisibleItems(5);
		if(firstShow) {
			areaPicker.addChangedListener(new CityWheelSyncListener(this, statePicker, cityPicker, areaPicker));
			
			cityPicker.addChangedListener(new CityChangeListener(this, statePicker, areaPicker));
			
			statePicker.addChangedListener(new ProvinceChangeListener(this, cityPicker, areaPicker));
		}
		
		// The province selection is applied after all three adapters are set.
		statePicker.setCurrentItem(stateIndex);
		
		Button btnConfirm = (Button)popupView.findViewById(R.id.btn_confirm_area_pop);
		// A new confirm listener is attached on every show, bound to the current pickers.
		btnConfirm.setOnClickListener(new DestinationConfirmClickListener(this, statePicker, cityPicker, areaPicker));
		
		// The y offset places the popup flush with the bottom of the screen. For example, a 640 px
		// popup on a 1280 px screen gives an offset of 640.
		int areaPH = areaPopup.getHeight();
		int screenH = wm.getDefaultDisplay().getHeight();
		int yoffset = screenH - areaPH;
		
		areaPopup.showAtLocation(popupContainer, 0, 0, yoffset);
	}
	
	/**
	 * Stores the passenger count, falling back to "3" when the field is empty, and then publishes.
	 * The sync prompt appears only when AppConfig has no car info and the mode is not FINDER. Its
	 * positive button hands off to SyncCarInfoDialogListener, and the negative button clears
	 * autoSync and publishes.
	 */
	public void publishOrSync() {
		activity.intent.putExtra("max_psng_count", passengerCountEdit.getText().toString().isEmpty() ? "3" : passengerCountEdit.getText().toString());
		
		String eventMode = activity.intent.getStringExtra("event_mode");
		boolean autoSyncEdit = AppConfig.getInstance().getCarInfo().isEmpty() && !eventMode.equals("FINDER") ? true : false;
		
		if(autoSyncEdit) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("提示").setMessage("是否同步车的信息到个人信息").setNegativeButton("不同步",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						autoSync = false;
						publishEvent();
					}				
			}).setPositiveButton("同步", new SyncCarInfoDialogListener(this)).show();
		}
		else {
			publishEvent();
		}
	}
	
	/**
	 * Assembles a WorkEvent from the intent extras, AppConfig's preferred car brand and model, the
	 * seven checkbox flags and the remark field. It then runs EventCreateRequest 1054, whose
	 * result arrives on messageHandler as message 0.
	 */
	void publishEvent() {
		WorkEvent wrkEvt = new WorkEvent();
		
		wrkEvt.setEventMode(activity.intent.getStringExtra("event_mode"));
		wrkEvt.setEventSubTypeCode(activity.intent.getStringExtra("evt_sub_type"));
		wrkEvt.setCarType(activity.intent.getStringExtra("car_type"));
		
		String preferredCarTitle = AppConfig.getInstance().getCarBrand();
		wrkEvt.setCarBrand(preferredCarTitle);
		
		String preferredCarModelTitle = AppConfig.getInstance().getCarModel();
		wrkEvt.setCarModel(preferredCarModelTitle);
		
		wrkEvt.setStartTime(activity.intent.getStringExtra("start_time"));
		String endTime = activity.intent.getStringExtra("end_time");
		wrkEvt.setLatitude(endTime == null ? "" : activity.intent.getStringExtra("end_time"));
		
		wrkEvt.setDeparture(activity.intent.getStringExtra("Departure"));
		wrkEvt.setDepLatitude(activity.intent.getDoubleExtra("dept_latitude", 0.0));
		wrkEvt.setDepLongitude(activity.intent.getDoubleExtra("dept_longitude", 0.0));
		
		wrkEvt.setDestination(activity.intent.getStringExtra("Destination"));
		wrkEvt.setDestLatitude(activity.intent.getDoubleExtra("dest_latitude", 0.0));
		wrkEvt.setDestLongitude(activity.intent.getDoubleExtra("dest_longitude", 0.0));
		
		String maxPsngCount = activity.intent.getStringExtra("max_psng_count");
		if(maxPsngCount != null && !maxPsngCount.isEmpty()) {
			// The pattern "\\d?" accepts at most one digit, and empty input was already excluded,
			// so only 0 to 9 are parsed. For example, "12" fails the pattern and the maximum count
			// is left unset.
			if(maxPsngCount.matches("\\d?")) {
				wrkEvt.setMaxPeopleCount(Integer.parseInt(maxPsngCount));
			}
		}
		
		// Each set flag appends its position digit in checkbox order. For example, checking the
		// cb_mon, cb_wed and cb_fri boxes gives "135". When no box is checked the period is not
		// set.
		StringBuilder mw = new StringBuilder();
		mw.append("");
		mw.append(activity.showCar ? "1" : "");
		mw.append(activity.showTime ? "2" : "");
		mw.append(activity.showEvent ? "3" : "");
		mw.append(activity.showRoute ? "4" : "");
		mw.append(activity.showPreview ? "5" : "");
		mw.append(activity.flagU ? "6" : "");
		mw.append(activity.flagV ? "7" : "");
		String sw = mw.toString();
		
		if(!sw.isEmpty()) {
			wrkEvt.setPeriod(sw);
		}
		
		// A remark is attached only when the field is non-empty.
		if(!postEdit.getText().toString().isEmpty())
			wrkEvt.setRemark(postEdit.getText().toString());
		
		// The common-route switch and the sync_car_info extra, which defaults to false, are passed
		// to the request alongside the event.
		boolean isCommToRoute = commRouteSwitch.isChecked();
		boolean verfiedCar = activity.intent.getBooleanExtra("sync_car_info", false);
		
		Message msg = messageHandler.obtainMessage(0);
		new ProgressAsyncTask(activity, messageHandler, true).execute(
				new EventCreateRequest(1054, 
						msg, 
						activity,
						isCommToRoute,
						verfiedCar,
						wrkEvt));
	}
	
	/**
	 * Runs FriendSearchTask 1011 for the current user, with the result arriving as message 1.
	 */
	void queryRoute(){
		Message msg = messageHandler.obtainMessage(1);
		new ProgressAsyncTask(activity, messageHandler, true).execute(
				new FriendSearchTask(1011,
					msg, activity, 
					AppConfig.getInstance().getUserId(),
					AppConfig.getInstance()));
	}
	
	/**
	 * Requests code 1050 with message 3. On failure ClearCookiesCallback is invoked.
	 */
	public void fetchStateList() {
		Message msg = messageHandler.obtainMessage(3);
		
		ProgressAsyncTask ptask = new ProgressAsyncTask(activity, messageHandler, true);
		
		ptask.setFailureListener(new ClearCookiesCallback(this));
		ptask.execute(new ApiRequest(1050, msg, activity));
	}
	
	void prepareQqShare() {
		String at = Util.getSharePersistent(activity.getApplicationContext(), "ACCESS_TOKEN");
		// Mirrors prepareSinaShare. An empty stored QQ token triggers the bind prompt through
		// TencentKeyDialogListener, and any other value, including null, publishes and records
		// SHARE_QQ.
		if(at != null && at.isEmpty()) {
			currentDialog = new AlertDialog.Builder(activity)
			.setTitle(getString(R.string.app_name_zh))
			.setMessage(getString(R.string.bind_qq_weibo_tip))
			.setPositiveButton(getString(R.string.ok), new TencentKeyDialogListener(this))
			.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					currentDialog.dismiss();
				}
			}).create();
			currentDialog.show();			
		}
		else {
			publishOrSync();
			shareTarget = SHARE_QQ;
		}
	}
	
	/**
	 * Requests code 1052 with message code 0x400 (1024). On failure ClearShareCallback is invoked.
	 */
	public void fetchCityList() {
		Message msg = messageHandler.obtainMessage(REQUEST_EVENT_CODE);
		
		ProgressAsyncTask ptask = new ProgressAsyncTask(activity, messageHandler, true);
		ptask.setFailureListener(new ClearShareCallback(this));
		ptask.execute(new ApiRequest(1052, msg, activity));
	}
	
	/**
	 * Fills the preview from the intent extras and chooses edit listeners per event subtype. It
	 * also sets up the FINDER car-type selector, the passenger field, the seven day flags and the
	 * handler. The activity's footer is hidden here and restored in onDestroyView.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View previewLayout = inflater.inflate(R.layout.pub_evt_preview, null);
		
		activity = (PublishEventActivity)getActivity();
		activity.titleView.setText(R.string.title_event_preview);
	
		wxApi = WXAPIFactory.createWXAPI(activity, PPCarBMapApiApp.wxAppId);
		weiboInstance = Weibo.getInstance("YOUR_WEIBO_APP_KEY", "http://www.carpool.example");
		sharedWeiboToken = WeiboTokenStore.loadToken(activity);
		
		weiboCallback = new EventPublishCallback(this);
		
		// rootContainer and popupContainer come from the same view id, and the two popups anchor
		// to them.
		rootContainer = (RelativeLayout)previewLayout.findViewById(R.id.container);
		departureDescView = (TextView) previewLayout.findViewById(R.id.tv_dept_descp_epreview);
		destinationDescView = (TextView) previewLayout.findViewById(R.id.tv_dest_descp_epreview);
		departureView = (TextView) previewLayout.findViewById(R.id.tv_dept_epreview);
		destinationView = (TextView) previewLayout.findViewById(R.id.tv_dest_epreview);
		departureTimeView = (TextView) previewLayout.findViewById(R.id.tv_dept_time_epreview);
		carBrandView = (TextView)previewLayout.findViewById(R.id.tv_car_brand_epreview);
		periodContainer = (ViewGroup)previewLayout.findViewById(R.id.cb_period_cont);
		carBrandDescView = (TextView)previewLayout.findViewById(R.id.tv_car_Brand_descp_epreview);
		carTypeButtons = (SegmentedButton)previewLayout.findViewById(R.id.sgbtn_car_type);
		passengerCountDescView = (TextView)previewLayout.findViewById(R.id.tv_pasng_count_desc);
		commRouteSwitch = (Switch)previewLayout.findViewById(R.id.swtch_comm_route);
		weiboShareSwitch = (Switch)previewLayout.findViewById(R.id.swtch_weibo_share);
		addRemarkButton = (Button)previewLayout.findViewById(R.id.btn_evt_put_add_remark);
		popupContainer = (ViewGroup)previewLayout.findViewById(R.id.container);
		
		departureView.setText(activity.intent.getStringExtra("Departure"));
		destinationView.setText(activity.intent.getStringExtra("Destination"));
		
		activity.cancelButton.setVisibility(View.VISIBLE);
		activity.footerContainer.setVisibility(View.GONE);
		
		publishButton = (ImageButton)previewLayout.findViewById(R.id.imbtn_pub_final);
		publishButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onStepNext();
			}});
		
		String evtSubType = activity.intent.getStringExtra("evt_sub_type");
		if(evtSubType != null) {
			if(evtSubType.equals("GO_WORK") || evtSubType.equals("OFF_WORK")
					|| evtSubType.equals("WORK")) {
				
				// The commuting subtypes show the first five characters of the clock part, for
				// example "08:30" from "08:30:00". WORK appends "-" and the end clock, giving
				// "08:30-17:45".
				String timeString = activity.intent.getStringExtra("start_time");
				String[] timeArray = timeString.split(" ");
				String clockString = timeArray[1].substring(0, 5);
				
				departureView.setOnClickListener(new DeptAndDestClickListener(this));
				
				destinationView.setOnClickListener(new DestinationSetClickListener(this));
				
				if(evtSubType.equals("WORK")) {
					String endTimeString = activity.intent.getStringExtra("end_time");
					String[] endTimeArray = endTimeString.split(" ");
					clockString += "-" + endTimeArray[1].substring(0, 5);
					activity.leftButton.setText(R.string.work_time_sel_title);
					activity.leftButton.setOnClickListener(new PreviousWorkTimeClickListener(this));
					departureTimeView.setOnClickListener(new WorkTimeClickListener(this));
				}
				else {
					activity.leftButton.setText(evtSubType.equals("GO_WORK") ? 
							R.string.go_work_time_sel_title : R.string.off_work_time_sel_title);
					activity.leftButton.setOnClickListener(new PreviousGoOffWorkTimeClickListener(this));
					departureTimeView.setOnClickListener(new GoOffWorkTimeClickListener(this));
				}
						
				departureTimeView.setText(clockString);
				periodContainer.setVisibility(View.VISIBLE);	
			} 
			else {
				// Each of these four subtypes sets its own labels and its own back and edit
				// listeners. Any other value only gets the shared time view and time listener
				// below.
				if(evtSubType.equals("NORMAL")) {
					departureDescView.setText(R.string.title_departure);
					destinationDescView.setText(R.string.title_destination);
					activity.leftButton.setText(R.string.title_start_time);
					activity.leftButton.setOnClickListener(new PreviousNormalTimeClickListener(this));
					departureView.setOnClickListener(new EventPreViewDeptListener(this));
					destinationView.setOnClickListener(new EventPreViewDestListener(this));
				}
				else if(evtSubType.equals("GO_AIRPORT")) {
					departureDescView.setText(R.string.title_departure);
					destinationDescView.setText(R.string.title_airport);
					activity.leftButton.setText(R.string.title_start_time);
					activity.leftButton.setOnClickListener(new EventPreViewBackToTimeListener(this));
					departureView.setOnClickListener(new EventPreViewDeptEditListener(this));
					destinationView.setOnClickListener(new EventPreViewAirportListener(this));
				}
				else if(evtSubType.equals("OFF_AIRPORT")) {
					departureDescView.setText(R.string.title_airport);
					destinationDescView.setText(R.string.title_destination);
					activity.leftButton.setText(R.string.title_start_time);
					activity.leftButton.setOnClickListener(new EventPreViewPrevTimeListener(this));
					destinationView.setOnClickListener(new EventPreViewDestListener(this));
					departureView.setOnClickListener(new EventPreViewAirportEditListener(this));
				}
				else if(evtSubType.equals("TRAVEL")) {
					departureDescView.setText(R.string.title_departure);
					destinationDescView.setText(R.string.title_destination);
					activity.leftButton.setText(R.string.title_destine_departure_time);
					activity.leftButton.setOnClickListener(new EventPreViewDepartureTimeListener(this));
					departureView.setOnClickListener(new EventPreViewDeptAltListener(this));
					destinationView.setOnClickListener(new EventPreViewDestAltListener(this));
				}

				departureTimeView.setText(activity.intent.getStringExtra("start_time"));
				departureTimeView.setOnClickListener(new NormalTimeClickListener(this));			
				periodContainer.setVisibility(View.GONE);
			}
		}
		
		// FINDER mode hides the car brand and shows a three-way car-type selector preset to index
		// 2. It also presets car_type to "ALL", which publishEvent sends unless
		// CarTypeSelectListener changes it. Other modes show "brand-model" from AppConfig.
		if(activity.intent.getStringExtra("event_mode").equals("FINDER")) {
			carBrandView.setVisibility(View.GONE);
			carTypeButtons.setVisibility(View.VISIBLE);
			carBrandDescView.setText(R.string.find_car);
			String[] carTypeTitles = {
					activity.getString(R.string.filter_private),
					activity.getString(R.string.filter_taxi),
					activity.getString(R.string.casual)
			};
			carTypeButtons.setButtons(carTypeTitles);
			carTypeButtons.setPushedButtonIndex(2);
			activity.intent.putExtra("car_type", "ALL");
			passengerCountDescView.setText(R.string.people_count);
			carTypeButtons.setOnClickListener(new CarTypeSelectListener(this));
		}
		else {
			carBrandView.setText(AppConfig.getInstance().getCarBrand() + "-" + AppConfig.getInstance().getCarModel());
		}
		
		addRemarkButton.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				postEdit.setVisibility(View.VISIBLE);
			}});
		
		String route = activity.intent.getStringExtra("from");
		// When the wizard was entered with from set to "route", the common-route switch is
		// disabled.
		if(route != null && route.equals("route")) {
			commRouteSwitch.setEnabled(false);
		}
		else {
			commRouteSwitch.setEnabled(true);
		}
		
		activity.nextButton.setText(R.string.publish);
		
		postEdit = (EditText)previewLayout.findViewById(R.id.ed_post);
		passengerCountEdit = (EditText)previewLayout.findViewById(R.id.ed_pasng_count);
		// The watcher is added after setText, so the initial "3" does not reach PriceTextWatcher.
		passengerCountEdit.setText("3");
		passengerCountEdit.addTextChangedListener(new PriceTextWatcher(this));
		
		messageHandler = new FragmentHandler(this);
		
		// Each of the seven checkboxes starts from one flag on the activity and writes its new
		// state back to that flag. publishEvent turns those flags into the period string.
		monCheckBox = (CheckBox)previewLayout.findViewById(R.id.cb_mon);
		monCheckBox.setChecked(activity.showCar);
		monCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
	
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
				activity.showCar = checked;
			}
		});
		
		tueCheckBox = (CheckBox)previewLayout.findViewById(R.id.cb_tue);
		tueCheckBox.setChecked(activity.showTime);
		tueCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
	
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
				activity.showTime = checked;
			}
		});
		
		wedCheckBox = (CheckBox)previewLayout.findViewById(R.id.cb_wed);
		wedCheckBox.setChecked(activity.showEvent);
		wedCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
	
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
				activity.showEvent = checked;
			}	
		});
		
		thuCheckBox = (CheckBox)previewLayout.findViewById(R.id.cb_thu);
		thuCheckBox.setChecked(activity.showRoute);
		thuCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
	
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
				activity.showRoute = checked;
			}
		});
		
		friCheckBox = (CheckBox)previewLayout.findViewById(R.id.cb_fri);
		friCheckBox.setChecked(activity.showPreview);
		friCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
	
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
				activity.showPreview = checked;
			}
		});
		
		satCheckBox = (CheckBox)previewLayout.findViewById(R.id.cb_sat);
		satCheckBox.setChecked(activity.flagU);
		satCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
	
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
				activity.flagU = checked;
			}
		});
		
		sunCheckBox = (CheckBox)previewLayout.findViewById(R.id.cb_sun);
		sunCheckBox.setChecked(activity.flagV);
		sunCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
	
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
				activity.flagV = checked;
			}
		});
		
		// Only below API 17 is a left padding of 30 dp applied to each box. At density 1.5 this
		// gives (int)(45 + 0.5), which is 45 px.
		if (Build.VERSION.SDK_INT < 17) {
			float scale = getResources().getDisplayMetrics().density;
			int checkPadding = (int) (30 * scale + 0.5f);
			monCheckBox.setPadding(checkPadding, 0, 0, 0); //Left Top Right Bottom
			tueCheckBox.setPadding(checkPadding, 0, 0, 0);
			wedCheckBox.setPadding(checkPadding, 0, 0, 0);
			thuCheckBox.setPadding(checkPadding, 0, 0, 0);
			friCheckBox.setPadding(checkPadding, 0, 0, 0);
			satCheckBox.setPadding(checkPadding, 0, 0, 0);
			sunCheckBox.setPadding(checkPadding, 0, 0, 0);
		}
		
		return previewLayout;		
	}
	
	@Override
	public void onDestroyView () {
		// Restores the footer that onCreateView hid, so earlier wizard steps show it again.
		activity.footerContainer.setVisibility(View.VISIBLE);
		super.onDestroyView();
	}
}
