/*
 * Shows a map of nearby events with a details panel, and loads new events only when the visible
 * area has moved or zoomed enough. onCreateView wires the views, the map and listener objects that
 * call back into this fragment. onDestroyView undoes what onCreateView changed on the shared
 * activity: it re-enables sliding, restarts the location client and stops the map. Results of
 * network requests return through the handler as messages told apart by the what constants.
 * scheduleRefresh debounces refreshes: each call cancels a running load and any pending refresh,
 * then posts a new one 800 ms later.
 */
package com.bratetia.ppcar.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.bratetia.ppcar.R;
import com.bratetia.ppcar.activity.MainActivity;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.model.WorkEvent;
import com.bratetia.ppcar.request.ApiRequest;
import com.bratetia.ppcar.request.FavoriteEventRequest;
import com.bratetia.ppcar.task.ProgressAsyncTask;
import com.bratetia.ppcar.util.DensityUtil;
import com.bratetia.ppcar.util.DistanceCalculator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

public class MainMapFragment extends Fragment {
	/*********** UI Component *****************************/
	BDMapViewWithLongClick mapView;
	TextView addressView, loadMoreView;
	Button locateButton;
	ImageButton eventDetailButton, chatButton, favouriteButton;
	ViewGroup mapContainer, eventDetailContainer;
	TextView nicknameView, deptView, destView, eventTypeView, ageView,
			distanceView, timeView, timeSpanView;
	HorizontalScrollView sponsorsScroll;
	ProgressDialog waitDialog;
	ProgressBar loadingBar;

	/*********** Variables ********************************/
	MainActivity activity;
	Handler handler;
	public PoiOverlay markerOverlay;
	public OverlayItem overlayItem;
	public boolean eventsEnabled = true, forceRequest = false;
	String currentAddress;
	MapController mapController = null;
	MKMapViewListener mapViewListener = null;
	GeoPoint anchorPoint, topLeftPoint, bottomRightPoint, mapCenter;
	float lastZoomLevel;
	/*********** Event List *******************************/
	int unusedCount;
	/**
	 * eventLoadTask is cancelled by scheduleRefresh and onDestroyView when it is still running;
	 * secondaryLoadTask is cancelled only in onDestroyView.
	 */
	ProgressAsyncTask eventLoadTask = null, secondaryLoadTask;
	Timer refreshTimer = null;
	/*********** Special: Event Item List on Map **********/
	HashMap markerCache = null;
	ArrayList<MapMarkerInfo> itemList = null;
	ArrayList<WorkEvent> eventList = null;
	/**
	 * -1 means no event is selected; a valid value indexes eventList, as addFavourite and
	 * removeFavourite require.
	 */
	int selectedIndex = -1;
	ImageView backgroundView = null;
	Drawable maleIcon, femaleIcon;

	/*********** Constants ********************************/
	final int eventLoadWhat = 1, secondaryLoadWhat = 2, membersWhat = 3,
			detailWhat = 4, refreshWhat = 6;

	/**
	 * Must run after mapView is assigned and after activity is set, because it reads
	 * activity.searchEngine. AppConfig holds degrees, while GeoPoint takes integer microdegrees,
	 * so each coordinate is multiplied by 1E6 and truncated; a latitude of 39.9 becomes 39900000.
	 * The same point is sent for reverse geocoding and used as the map center at zoom 14.
	 */
	void initMap() {
		mapController = mapView.getController();
		mapViewListener = new MapViewEventListener(this);
		mapView.regMapViewListener(
				PPCarBMapApiApp.getInstance().mapManager, mapViewListener);
		mapView.getController().setZoom(14);
		mapView.getController().enableClick(true);
		mapView.setBuiltInZoomControls(false);
		GeoPoint p = new GeoPoint(
				(int)(AppConfig.getInstance().getLatitude() * 1E6),
				(int)(AppConfig.getInstance().getLongitude() * 1E6));
		activity.searchEngine.reverseGeocode(p);
		mapView.getController().setCenter(p);
		mapView.refresh();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.main_map, null);
		// Every later step reaches into the activity, so this cast must come first and fails if
		// the host is not a MainActivity.
		activity = (MainActivity) getActivity();
		activity.headerButtonContainer.setVisibility(View.VISIBLE);
		if (activity.searchContainer != null && activity.searchContainer.isShown()) {
			activity.searchContainer.setVisibility(View.GONE);
			activity.headerButtonContainer.setVisibility(View.VISIBLE);
		}
		activity.searchBarContainer.setVisibility(View.GONE);
		mapContainer = (ViewGroup) contentView
				.findViewById(R.id.main_map_cont);
		// The map view is published on the activity as well as kept here, so other code reaching
		// it through the activity sees this instance. Its overlays are cleared so markers left
		// from an earlier view are not shown twice.
		activity.mapView = (BDMapViewWithLongClick) contentView
				.findViewById(R.id.main_map);
		mapView = activity.mapView;
		mapView.getOverlays().clear();
		eventDetailContainer = (ViewGroup) contentView
				.findViewById(R.id.mm_evt_detl_cont);
		locateButton = (Button) contentView.findViewById(R.id.btn_mm_loc);
		waitDialog = new ProgressDialog(activity);
		waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		waitDialog
				.setTitle(activity.getString(R.string.capital_dialog_wait_tip));
		locateButton.setOnClickListener(new MyLocationClickListener(this));
		// The location client stays stopped while this map is shown; onDestroyView starts it
		// again.
		activity.locationClient.stop();
		activity.headerButton2.setText(R.string.list);
		activity.headerButton2.setOnClickListener(new MapToDisplayClickListener(this));
		markerCache = new HashMap();
		addressView = (TextView) contentView
				.findViewById(R.id.tv_mm_addr);
		// The overlay must exist before initMap registers the map listener, and it is added to the
		// map only after initMap has set zoom and center.
		markerOverlay = new PoiOverlay(getResources().getDrawable(
				R.drawable.icon_marka), activity, mapView, false);
		initMap();
		mapView.getOverlays().add( markerOverlay);
		mapView.setOnTouchListener(new MainMapTouchListener(this));
		// The handler is created after initMap, so scheduleRefresh and the request methods can
		// only be used once onCreateView has got this far.
		handler = new MapMessageHandler(this);
		nicknameView = (TextView) contentView
				.findViewById(R.id.tv_mm_sps_nickname);
		deptView = (TextView) contentView
				.findViewById(R.id.tv_mm_dept);
		destView = (TextView) contentView
				.findViewById(R.id.tv_mm_dest);
		ageView = (TextView) contentView
				.findViewById(R.id.tv_mm_age);
		eventTypeView = (TextView) contentView
				.findViewById(R.id.tv_mm_evt_type);
		timeView = (TextView) contentView
				.findViewById(R.id.tv_mm_time);
		sponsorsScroll = (HorizontalScrollView) contentView
				.findViewById(R.id.sclv_mm_sponsors);
		timeSpanView = (TextView) contentView
				.findViewById(R.id.tv_mm_time_span);
		distanceView = (TextView) contentView
				.findViewById(R.id.tv_mm_dist);
		eventDetailButton = (ImageButton) contentView
				.findViewById(R.id.imgbtn_mm_evt_dtl);
		chatButton = (ImageButton) contentView
				.findViewById(R.id.imgbtn_mm_cht);
		favouriteButton = (ImageButton) contentView
				.findViewById(R.id.imgbtn_mm_fvt);
		maleIcon = activity.getResources().getDrawable(R.drawable.ic_malepng);
		maleIcon.setBounds(0, 0, maleIcon.getIntrinsicWidth(),
				maleIcon.getIntrinsicHeight());
		femaleIcon = activity.getResources().getDrawable(R.drawable.ic_female);
		femaleIcon.setBounds(0, 0, femaleIcon.getIntrinsicWidth(),
				femaleIcon.getIntrinsicHeight());
		itemList = new ArrayList<MapMarkerInfo>();
		eventList = new ArrayList<WorkEvent>();
		// Disabled so that horizontal drags pan the map instead of opening the sliding menu;
		// onDestroyView re-enables it.
		activity.getSlidingMenu().setSlidingEnabled(false);
		markerOverlay.setTapListener(new MapItemTapListener(this));
		// A small spinner is appended as the last child inside the sponsors strip, 60 dp square
		// with a grey background. It starts hidden and is shown while more sponsors load.
		loadingBar = new ProgressBar(activity, null,
				android.R.attr.progressBarStyleSmall);
		loadingBar.setBackgroundColor(0xFF666666);
		loadMoreView = (TextView) contentView
				.findViewById(R.id.tv_mm_load_more);
		loadMoreView.setOnClickListener(new MapLoadMoreClickListener(this));
		((ViewGroup) sponsorsScroll.getChildAt(0)).addView(loadingBar,
				new LinearLayout.LayoutParams(DensityUtil.dpToPx(60),
						DensityUtil.dpToPx(60)));
		loadingBar.setVisibility(View.GONE);
		eventDetailContainer.setClickable(true);
		return contentView;
	}

	public void scheduleRefresh() {
		if (eventLoadTask != null
				&& eventLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
			eventLoadTask.cancel(true);
		}
		if (handler != null && handler.hasMessages(refreshWhat)) {
			handler.removeMessages(refreshWhat);
		}
		// No null check guards this call, so handler must already be set by onCreateView. Rapid
		// pans within 800 ms collapse into one refresh message.
		handler.sendEmptyMessageDelayed(refreshWhat, 800);
	}

	public void setAddress(String addr) {
		currentAddress = addr;
		addressView.setText(addr);
	}

	/**
	 * Decides whether the visible map area changed enough to request events
	 * again, and remembers the new area when it did.
	 */
	boolean shouldRequestEvents() {
		// Returns true when a request is forced, on the first call, or after a zoom change.
		// Otherwise it compares the newly uncovered area with the area of the last region that was
		// recorded.
		boolean shouldRequest = true;
		if (forceRequest) {
			// A forced request clears the flag but leaves the stored corners unchanged, so the
			// next pan is still measured from the old region.
			forceRequest = false;
		} else if (topLeftPoint == null || bottomRightPoint == null) {
			topLeftPoint = mapView.getProjection().fromPixels(0, 0);
			bottomRightPoint = mapView.getProjection().fromPixels(
					mapView.getWidth(), mapView.getHeight());
			lastZoomLevel = mapView.getZoomLevel();
			mapCenter = mapView.getMapCenter();
			anchorPoint = topLeftPoint;
		} else if (lastZoomLevel != mapView.getZoomLevel()) {
			Log.d("Alden: Request event", String.format("preZoomLv=%1$.1f", lastZoomLevel));
			lastZoomLevel = mapView.getZoomLevel();
			topLeftPoint = mapView.getProjection().fromPixels(0, 0);
			bottomRightPoint = mapView
					.getProjection()
					.fromPixels(mapView.getWidth(), mapView.getHeight());
			mapCenter = mapView.getMapCenter();
			anchorPoint = topLeftPoint;
		} else {
			// dt0: width of the previous area
			// dt1: height of the previous area
			double dt0 = DistanceCalculator.getDistanceKm(topLeftPoint,
					new GeoPoint(topLeftPoint.getLatitudeE6(),
							bottomRightPoint.getLongitudeE6()));
			double dt1 = DistanceCalculator.getDistanceKm(topLeftPoint,
					new GeoPoint(bottomRightPoint.getLatitudeE6(),
							topLeftPoint.getLongitudeE6()));
			// Area in square kilometres of the region stored at the last request.
			double prevArea = dt0 * dt1;
			GeoPoint currentTopLeftPoint = mapView.getProjection().fromPixels(
					0, 0);
			GeoPoint currentBottomRightPoint = mapView.getProjection()
					.fromPixels(mapView.getWidth(), mapView.getHeight());
			// dt2: horizontal shift of the top left corner
			// dt3: vertical shift of the top left corner
			double dt2 = DistanceCalculator.getDistanceKm(topLeftPoint,
					new GeoPoint(topLeftPoint.getLatitudeE6(),
							currentTopLeftPoint.getLongitudeE6()));
			double dt3 = DistanceCalculator.getDistanceKm(topLeftPoint,
					new GeoPoint(currentTopLeftPoint.getLatitudeE6(),
							topLeftPoint.getLongitudeE6()));
			// s1: width of the current area, s2: height of the current area
			double s1 = DistanceCalculator.getDistanceKm(currentTopLeftPoint,
					new GeoPoint(currentTopLeftPoint.getLatitudeE6(),
							currentBottomRightPoint.getLongitudeE6()));
			double s2 = DistanceCalculator.getDistanceKm(currentTopLeftPoint,
					new GeoPoint(currentBottomRightPoint.getLatitudeE6(),
							currentTopLeftPoint.getLongitudeE6()));
			// area newly uncovered by the shift
			double dtArea = s1 * dt3 + s2 * dt2 - dt2 * dt3;
			// Example: a 4 km by 3 km region (12 km²) shifted 1 km sideways and 0.5 km down gives
			// 4·0.5 + 3·1 − 1·0.5 = 4.5 km², and 4.5/12 = 0.375 > 0.3, so a request is made. A
			// shift larger than the old width or height also triggers one.
			if ((dtArea / prevArea) > 0.3
					|| dt2 > dt0
					|| dt3 > dt1) {
				Log.d("Alden: Request event", String.format(
						"dtArea=%1$.4f prevArea=%2$.4f dltX=%3$.4f dltY=%4$.4f",
						dtArea, prevArea, dt2, dt3));
				// The new region becomes the baseline only when a request is made, so small pans
				// add up until the threshold is crossed.
				topLeftPoint = currentTopLeftPoint;
				bottomRightPoint = currentBottomRightPoint;
				mapCenter = mapView.getMapCenter();
				anchorPoint = topLeftPoint;
			} else {
				shouldRequest = false;
				Log.d("Alden: Distance is not enough", String.format(
						"dtArea=%1$.4f prevArea=%2$.4f dltX=%3$.4f dltY=%4$.4f",
						dtArea, prevArea, dt2, dt3));
			}
		}
		return shouldRequest;
	}

	/**
	 * Draws the flag layout with the given text and background into a bitmap for use as a map
	 * marker. Shorter text gets more left padding so that it sits centred: 18 dp for one
	 * character, 15 dp for two, 10 dp otherwise.
	 */
	Drawable createFlagDrawable(String text, int bgResId) {
		View v = LayoutInflater.from(activity).inflate(R.layout.map_evt_flag,
				null);
		TextView tvFlag = (TextView) v.findViewById(R.id.tv_map_evt_flag);
		tvFlag.setText(text);
		tvFlag.setBackgroundResource(bgResId);

		if (text.length() == 1) {
			tvFlag.setPadding(DensityUtil.dpToPx(18), DensityUtil.dpToPx(9),
					DensityUtil.dpToPx(5), 0);
		} else if (text.length() == 2) {
			tvFlag.setPadding(DensityUtil.dpToPx(15), DensityUtil.dpToPx(9),
					DensityUtil.dpToPx(5), 0);
		} else {
			tvFlag.setPadding(DensityUtil.dpToPx(10), DensityUtil.dpToPx(9),
					DensityUtil.dpToPx(5), 0);
		}

		// 计算 View 大小
		int width = DensityUtil.dpToPx(40);
		int height = DensityUtil.dpToPx(45);
		v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		// 分配 View 空间
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		// 创建绘图 Cache
		v.setDrawingCacheEnabled(true);
		// 完成绘图 Cache
		Bitmap bm = v.getDrawingCache(true);
		// 转换Bitmap 到 Drawable
		return new BitmapDrawable(getResources(), bm);
	}

	public MainMapFragment() {
	}

	/**
	 * Both request methods wrap the event id and online type in a FavoriteEventRequest whose reply
	 * message is pre-addressed to the handler. The request code and the what value are what let
	 * MapMessageHandler tell a members reply from a detail reply.
	 */
	final void requestEventMembers(String aEventIdentity, int aMemberOnlineType) {
		Message m = handler.obtainMessage(membersWhat);
		new ProgressAsyncTask(activity, handler, true)
				.execute(new ApiRequest[] { new FavoriteEventRequest(
						1007, m, activity,
						aEventIdentity, aMemberOnlineType) });
	}

	final void requestEventDetail(String aEventIdentity, int aMemberOnlineType) {
		Message m = handler.obtainMessage(detailWhat);
		new ProgressAsyncTask(activity, handler, true)
				.execute(new ApiRequest[] { new FavoriteEventRequest(
						1008, m, activity,
						aEventIdentity, aMemberOnlineType) });
	}

	/**
	 * Marks the event at this index as a favourite by setting its isFavorite to "1"; removeFavourite
	 * clears it to "". The index must be valid in eventList.
	 */
	void addFavourite(int aSelectedIndex) {
		Toast.makeText(activity, "收藏成功", Toast.LENGTH_SHORT).show();
		eventList.get(aSelectedIndex).setIsFavorite("1");
		if (eventDetailContainer.isShown()) {
			favouriteButton.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_cancelfavourate));
		}
	}

	/**
	 * Clears the favourite flag that addFavourite sets. The button icon is swapped only when the
	 * details panel is visible; otherwise only the stored event changes.
	 */
	final void removeFavourite(int aSelectedIndex) {
		eventList.get(aSelectedIndex).setIsFavorite("");
		Toast.makeText(activity, "取消收藏", Toast.LENGTH_SHORT).show();
		if (eventDetailContainer.isShown()) {
			favouriteButton.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_favourate));
		}
	}

	/**
	 * Offers log in, register or cancel as a list docked at the bottom of the screen;
	 * LoginDialogListener handles the chosen item.
	 */
	final void showLoginDialog() {
		MainActivity context = this.activity;
		CharSequence loginItems[] = new CharSequence[] { "登录", "注册", "取消" };
		// 实例化菜单形式的Dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("操作");
		// click事件监听器
		DialogInterface.OnClickListener click = new LoginDialogListener(
				this, context);
		builder.setItems(loginItems, click);
		AlertDialog dialog = builder.create();
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
	}

	@Override
	public void onDestroyView() {
		// Pending work is cancelled before the map is destroyed, so no refresh or load result
		// reaches a dead map view.
		if (handler != null && handler.hasMessages(refreshWhat)) {
			handler.removeMessages(refreshWhat);
		}
		if (secondaryLoadTask != null
				&& secondaryLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
			secondaryLoadTask.cancel(true);
		}
		if (eventLoadTask != null
				&& eventLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
			eventLoadTask.cancel(true);
		}
		activity.getSlidingMenu().setSlidingEnabled(true);
		// Stopping the shared map manager and starting the location client reverse the changes
		// made in onCreateView.
		PPCarBMapApiApp.getInstance().mapManager.stop();
		mapView.destroy();
		activity.locationClient.start();
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		mapView.onResume();
		if (backgroundView != null) {
			// The background's bounds are reset to the view's current size before it is reapplied,
			// so the drawable fits the view after resume.
			Drawable background = backgroundView.getBackground();
			background.setBounds(0, 0, backgroundView.getWidth(),
					backgroundView.getHeight());
			backgroundView.setBackgroundDrawable(background);
		}
		super.onResume();
	}

}
