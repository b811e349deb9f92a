/*
 * Shows a Baidu map either for picking or viewing one position, or, when the intent carries the
 * Route flag, for showing the way between two coordinates. onCreate binds the MKSearch to
 * PositionMapSearchListener. For a route it then starts a reverse geocode or a driving search;
 * otherwise it centers on a point and reverse-geocodes it. Search results, long presses and popup
 * clicks go to the listener classes, which reach back through public fields and the static
 * instance. showMarker keeps one PoiOverlay holding a single marker, and onPause and onResume stop
 * and restart the shared map manager from PPCarBMapApiApp.
 */
package com.bratetia.ppcar.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.bratetia.ppcar.R;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.ui.BDMapViewWithLongClick;
import com.bratetia.ppcar.ui.PoiOverlay;
import com.bratetia.ppcar.util.DistanceCalculator;

public class PositionMapActivity extends BaseActivity {

	public Intent intent;
	boolean canLongClick;
	boolean mapReady;
	BDMapViewWithLongClick mapView;
	public PopupOverlay popupOverlay;
	private Button sendButton;
	private Button backButton;

	public MKSearch search;

	/**
	 * Set in onCreate and cleared in onDestroy only if it still points at this activity, so an
	 * older instance's teardown never clears a newer one.
	 */
	public static PositionMapActivity instance;

	/**
	 * Degrees read from the intent extras in view mode; they stay 0 when the intent has no extras.
	 */
	private double longitude;
	private double latitude;

	int[] location = new int[2];

	/**
	 * Measures the address TextView with UNSPECIFIED specs so it takes its natural size for the
	 * text, lays it out at exactly that size and returns its drawing cache; without the measure
	 * and layout steps the inflated, unattached view would have no size to draw.
	 */
	public Bitmap buildPopupBitmap(String text) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View window = inflater.inflate(R.layout.popup_win, null);
		TextView addressTextView = (TextView) window
				.findViewById(R.id.tv_pop_address);
		addressTextView.setText(text);
		addressTextView.measure(MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED));
		int width = addressTextView.getMeasuredWidth();
		int height = addressTextView.getMeasuredHeight();
		addressTextView.layout(0, 0, width, height);
		addressTextView.setDrawingCacheEnabled(true);
		Bitmap bitmap = addressTextView.getDrawingCache(true);
		return bitmap;
	}

	/**
	 * Centers the map at zoom 14 and sends a reverse geocode whose result goes to
	 * PositionMapSearchListener, so search must be initialised before this runs. In pick mode
	 * (canLongClick) the point is the stored location from AppConfig, otherwise the latitude and
	 * longitude from the extras.
	 */
	void centerOnCurrentLocation() {
		this.mapView.getController().setZoom(14);
		this.mapView.getController().enableClick(true);
		this.mapView.setBuiltInZoomControls(true);
		GeoPoint point;
		Log.e("pmap", "PpcarCurrentUser.getInstance().getLatitude()="
				+ AppConfig.getInstance().getLatitude()
				+ ",PpcarCurrentUser.getInstance().getLongitude()="
				+ AppConfig.getInstance().getLongitude());
		if (canLongClick) {
			// Degrees are scaled to the integer micro-degrees GeoPoint takes: 31.2304 becomes
			// 31230400, the cast dropping any further digits.
			point = new GeoPoint((int) (AppConfig.getInstance().getLatitude() * 1e6),
					(int) (AppConfig.getInstance().getLongitude() * 1e6));
		} else {
			point = new GeoPoint((int) (latitude * 1e6),
					(int) (longitude * 1e6));
		}
		search.reverseGeocode(point);
		this.mapView.getController().setCenter(point);
		this.mapView.refresh();
	}

	PoiOverlay markerOverlay;

	/**
	 * Creates the overlay on first use and clears every other overlay from the map at that moment;
	 * each call then empties it, so only the newest point and address stay marked.
	 */
	public void showMarker(GeoPoint point, String address) {

		if (this.markerOverlay == null) {
			Drawable marker = getResources().getDrawable(R.drawable.icon_marka);
			marker.setBounds(0, 0, marker.getIntrinsicWidth(),
					marker.getIntrinsicHeight());
			this.markerOverlay = new PoiOverlay(marker, this, this.mapView,
					true);
			this.mapView.getOverlays().clear();
			this.mapView.getOverlays().add(this.markerOverlay);
		}

		this.markerOverlay.removeAll();
		this.markerOverlay.clearItems();
		this.mapView.refresh();
		OverlayItem marker = new OverlayItem(point, address, null);
		this.markerOverlay.addItem(marker);
		this.mapView.refresh();
	}

	/**
	 * Cleared in route mode when the endpoints are so close that only a reverse geocode is sent
	 * instead of a driving search.
	 */
	boolean needReverseGeocode = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.gen_map);
		this.mapView = (BDMapViewWithLongClick) findViewById(R.id.position_map_view);
		mapReady = true;

		this.intent = getIntent();
		canLongClick = true;
		this.sendButton = (Button) findViewById(R.id.header_2_btn2);
		this.sendButton.setText(R.string.sendposition);
		this.backButton = (Button) findViewById(R.id.header_2_btn1);
		this.sendButton
				.setOnClickListener(new PositionMapConfirmClickListener(this));
		this.backButton
				.setOnClickListener(new PositionMapCancelClickListener(this));

		// Created and bound to its listener before either branch below, since both branches start
		// searches on it.
		this.search = new MKSearch();
		this.search
				.init(PPCarBMapApiApp.getInstance().mapManager,
						new PositionMapSearchListener(this));

		// Route mode hides the send button; coordinate extras that are missing default to 0.
		if (this.intent.getBooleanExtra("Route", false)) {
			this.mapView.getController().setZoom(14);
			sendButton.setVisibility(View.GONE);
			TextView complete = (TextView) findViewById(R.id.header_2_title);
			complete.setText(R.string.route_search_title);
			String departureString = this.intent.getStringExtra("departure");
			String destinationString = this.intent
					.getStringExtra("destination");
			double deptLatitude = this.intent.getDoubleExtra("dept_lat", 0);
			double deptLongtitude = this.intent.getDoubleExtra("dept_lng", 0);
			double destLatitude = this.intent.getDoubleExtra("dest_lat", 0);
			double destLongtitude = this.intent.getDoubleExtra("dest_lng", 0);
			MKPlanNode startPoint = new MKPlanNode();
			startPoint.name = departureString;
			startPoint.pt = new GeoPoint((int) (deptLatitude * 1e6), (int) (deptLongtitude * 1e6));
			MKPlanNode endPoint = new MKPlanNode();
			endPoint.name = destinationString;
			endPoint.pt = new GeoPoint((int) (1e6 * destLatitude), (int) (1e6 * destLongtitude));

			double distance = DistanceCalculator.getDistanceKm(startPoint.pt,
					endPoint.pt);
			GeoPoint center;
			// Endpoints under 0.2 km apart get no driving route, only a reverse geocode of the
			// start. A driving search uses the city from AppConfig for both ends, and either way
			// the map centers on the start.
			if (distance < 0.2d) {
				needReverseGeocode = false;
				this.search.reverseGeocode(startPoint.pt);
				center = startPoint.pt;
			} else {
				this.search.drivingSearch(AppConfig.getInstance().getCity(),
						startPoint, AppConfig.getInstance().getCity(), endPoint);
				center = startPoint.pt;
			}
			this.mapView.getController().setCenter(center);
			this.mapView.refresh();

		} else {

			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				// Bundle.getBoolean returns false for a missing key, so extras without
				// canLongClick give view-only mode, with no long-press handler and the send button
				// hidden.
				canLongClick = extras.getBoolean("canLongClick");
				longitude = extras.getDouble("longtitude");
				latitude = extras.getDouble("latitude");
			}

			if (canLongClick) {
				this.mapView.setLcProcess(new PositionMapTouchListener(this));
			} else {
				sendButton.setVisibility(View.GONE);

			}

			centerOnCurrentLocation();
		}
		// Created last, yet onDestroy hides it unconditionally, so it has to exist by the time the
		// activity is destroyed.
		this.popupOverlay = new PopupOverlay(mapView,
				new PositionMapPopupClickListener(this));
	}

	@Override
	protected void onDestroy() {
		this.popupOverlay.hidePop();
		this.mapView.destroy();
		super.onDestroy();
		if (instance == this) instance = null;
	}

	@Override
	protected void onPause() {
		this.mapView.onPause();
		// Stops the app-wide map manager while this screen is hidden; onResume restarts it.
		PPCarBMapApiApp.getInstance().mapManager.stop();

		super.onPause();
	}

	@Override
	protected void onResume() {
		this.mapView.onResume();
		// Rebinds the search to a fresh listener and restarts the manager that onPause stopped.
		this.search.init(PPCarBMapApiApp.getInstance().mapManager,
				new PositionMapSearchListener(this));

		PPCarBMapApiApp.getInstance().mapManager.start();
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		com.analytics.agent.Analytics.startSession(this, "YOUR_ANALYTICS_KEY");
	}
	@Override
	protected void onStop() {
		super.onStop();
		com.analytics.agent.Analytics.endSession(this);
	}
}
