/*
 * Serves as the wizard step where the user picks a place on a Baidu map, first the departure and
 * then, once activity.pendingCancel is set, the destination, reusing the same fragment.
 * onCreateView sets the activity's title and footer buttons from evt_sub_type and the
 * pendingPublish and pendingCancel flags, and loads the earlier Departure or Destination extra
 * into addressText. It then wires the locate button, map touch handler, search box and MKSearch
 * reverse geocoder, and centers the map. onStepNext returns to the preview, finishes the activity,
 * shows a later step, or switches this fragment into destination mode. The lifecycle methods
 * forward pause, resume and destroy to the map view and hide or redraw mapPopup.
 */
package com.bratetia.ppcar.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.bratetia.ppcar.R;
import com.bratetia.ppcar.activity.PublishEventActivity;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.util.DensityUtil;

public class DeptAndDestFragment extends BaseWizardFragment {
    /**
     * Every assignment turns a null extra into "", so readers always see a non-null string.
     */
    String addressText = "";
    BDMapViewWithLongClick mapView;
    /**
     * Created lazily by the first showMarker call and then reused; null means no marker overlay
     * exists yet.
     */
    PoiOverlay locationOverlay;
    PublishEventActivity activity;
    EditText searchEditText;
    MKSearch geoSearch;
    /**
     * Built at the end of onCreateView; onPause and onResume dereference it, so it must exist
     * before either runs.
     */
    public PositionedPopupOverlay mapPopup;
    Button locateButton;
    /**
     * Static, so the vertical offset passed to showPopup in onResume is shared by every instance.
     */
    static int popupOffsetY = 100;

    @Override
    public void onStepNext() {
        searchEditText.setText("");
        // Set when the user came back from the preview to edit; confirming clears it and returns
        // straight to EventPreViewFragment without advancing stage.
        if (activity.pendingPublish) {
            activity.pendingPublish = false;
            activity.showFragment(new EventPreViewFragment());
        } else {
            String type = activity.intent.getStringExtra("evt_sub_type");
            // Advanced once on every forward path except the pendingPublish return above.
            activity.stage++;
            if (activity.pendingCancel) {
                // pendingCancel true means the destination has just been chosen. Flows started
                // from CommonRoutesActivity end here and hand the intent back with RESULT_OK. The
                // "startfrom" extra must be present or equals throws.
                if (activity.intent.getStringExtra("startfrom").equals("CommonRoutesActivity")) {
                    activity.setResult(Activity.RESULT_OK, activity.intent);
                    activity.finish();
                } else {
                    // The subtype picks the time step: GO_WORK and OFF_WORK go to
                    // GoOffWorkTimeFragment, WORK to WorkTimeFragment, and NORMAL and OFF_AIRPORT
                    // to NormalEvtTimeFragment. Any other value leaves the current step on screen.
                    if (type.equals("GO_WORK") || type.equals("OFF_WORK")) {
                        activity.showFragment(new GoOffWorkTimeFragment());
                    } else if (type.equals("WORK")){
                        activity.showFragment(new WorkTimeFragment());
                    } else if (type.equals("NORMAL") || type.equals("OFF_AIRPORT")) {
                        activity.showFragment(new NormalEvtTimeFragment());
                    }
                }
            } else {
                // The departure is done. GO_AIRPORT and TRAVEL choose the destination in their own
                // fragments, and addressText is preloaded from the Destination extra.
                if (type.equals("GO_AIRPORT")) {
                    activity.showFragment(new SelectAirPortFragment());
                    addressText = activity.intent.getStringExtra("Destination");
                    addressText = addressText == null ? "" : addressText;
                } else if (type.equals("TRAVEL")) {
                    activity.showFragment(new DestineAndDepartureTimeFragment());
                    addressText = activity.intent.getStringExtra("Destination");
                    addressText = addressText == null ? "" : addressText;
                } else {
                    // All other types reuse this fragment for the destination. Setting
                    // pendingCancel switches the mode, the header and back button are relabelled,
                    // and centerOnDeparture now takes its dest_ branch.
                    activity.pendingCancel = true;
                    activity.titleView.setText(R.string.title_destination);
                    activity.leftButton.setText(R.string.title_departure);
                    addressText = activity.intent.getStringExtra("Destination");
                    addressText = addressText == null ? "" : addressText;
                    centerOnDeparture();
                }
            }

        }
    }


    /**
     * Replaces any shown marker with one OverlayItem at point. On the first call the icon gets
     * bounds set to its intrinsic size so it can be drawn, and all other map overlays are cleared,
     * so this overlay is the only one. Each call then empties the overlay, refreshes, adds the
     * item and refreshes again.
     */
    public void showMarker(GeoPoint point, String text) {
        OverlayItem item;
        if (null == locationOverlay) {
            Drawable mark = activity.getResources().getDrawable(R.drawable.icon_marka);
            mark.setBounds(0, 0, mark.getIntrinsicWidth(), mark.getIntrinsicHeight());
            locationOverlay = new PoiOverlay(mark, activity, mapView, false);
            mapView.getOverlays().clear();
            mapView.getOverlays().add(locationOverlay);
        }
        locationOverlay.removeAll();
        locationOverlay.clearItems();
        mapView.refresh();
        item = new OverlayItem(point, text, null);
        locationOverlay.addItem(item);
        mapView.refresh();
    }

    /**
     * Counts how often the R.string.road text occurs and returns true only for two or more hits.
     * Moving offset forward by one after each hit lets overlapping matches count. Hits at indices
     * 2 and 9 give count 2, so the result is true; a single hit gives false.
     */
    boolean containsRoad(String text) {
        boolean res = false;
        int offset = 0;
        int count = 0;
        while ((offset = text.indexOf(activity.getString(R.string.road), offset)) >= 0) {
            count++;
            offset++;
        }
        res = count > 1;
        return res;
    }

    /**
     * Picks the map center in this order. OFF_AIRPORT uses downtown_lat and downtown_lng when both
     * exceed 0.01, otherwise the AppConfig location. Other types use dept_ coordinates in
     * departure mode or dest_ coordinates in destination mode when both exceed 0.001. Everything
     * else falls back to AppConfig. A missing extra defaults to 0.0, and a negative value also
     * fails these tests. Degrees become integer microdegrees, so 39.915 turns into 39915000.
     */
    void centerOnDeparture() {
        GeoPoint curGeo;
        if (activity.intent.getStringExtra("evt_sub_type").equals("OFF_AIRPORT")) {
            double downtown_lat = activity.intent.getDoubleExtra("downtown_lat", 0.0);
            double downtown_lng = activity.intent.getDoubleExtra("downtown_lng", 0.0);
            if (downtown_lat - 0.0 > 0.01 && downtown_lng - 0.0 > 0.01) {
                curGeo = new GeoPoint((int) (downtown_lat * 1e6), (int) (downtown_lng * 1e6));
            } else {
                curGeo = new GeoPoint((int) (AppConfig.getInstance().getLatitude() * 1e6),
                        (int) (AppConfig.getInstance().getLongitude() * 1e6));
            }

        } else if (activity.intent.getDoubleExtra("dept_longitude", 0.0) - 0.0 > 0.001
                && activity.intent.getDoubleExtra("dept_latitude", 0.0) - 0.0 > 0.001
                && !activity.pendingCancel) {
            curGeo = new GeoPoint((int) (activity.intent.getDoubleExtra("dept_latitude", 0.0) * 1e6),
                    (int) (activity.intent.getDoubleExtra("dept_longitude", 0.0) * 1e6));
        } else if (activity.intent.getDoubleExtra("dest_longitude", 0.0) - 0.0 > 0.001
                && activity.intent.getDoubleExtra("dest_latitude", 0.0) - 0.0 > 0.001
                && activity.pendingCancel) {
            curGeo = new GeoPoint((int) (activity.intent.getDoubleExtra("dest_latitude", 0.0) * 1e6),
                    (int) (activity.intent.getDoubleExtra("dest_longitude", 0.0) * 1e6));
        } else {
            curGeo = new GeoPoint((int) (AppConfig.getInstance().getLatitude() * 1e6),
                    (int) (AppConfig.getInstance().getLongitude() * 1e6));
        }
        // The reverse-geocode result comes back through the SearchResultListener registered with
        // geoSearch in onCreateView.
        geoSearch.reverseGeocode(curGeo);
        mapView.getController().setCenter(curGeo);
        mapView.refresh();
    }

    /**
     * geoSearch must already be initialized because centerOnDeparture calls reverseGeocode;
     * onCreateView keeps that order.
     */
    void initMapView() {
        mapView.getController().setZoom(14.0F);
        mapView.getController().enableClick(true);
        centerOnDeparture();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.dept_dest_layout, null);
        // The host must be PublishEventActivity; its intent, flags and header and footer views are
        // used throughout.
        activity = (PublishEventActivity) this.getActivity();
        activity.footerContainer.setVisibility(View.VISIBLE);
        activity.leftButton.setVisibility(View.VISIBLE);
        searchEditText = (EditText) layout.findViewById(R.id.dept_select_search_et);
        String eventType = activity.intent.getStringExtra("evt_sub_type");
        // Edit-from-preview mode: cancel is hidden, next reads confirm, and the left button
        // returns to the preview.
        if (activity.pendingPublish) {
            activity.cancelButton.setVisibility(View.GONE);
            activity.nextButton.setText(R.string.confirm);
            activity.leftButton.setText(R.string.back);
            activity.leftButton.setOnClickListener(new ShowEventPreviewClickListener(this));
            if (!activity.pendingCancel) {
                activity.leftButton.setText(R.string.back);
                addressText = activity.intent.getStringExtra("Departure");
                addressText = addressText == null ? "" : addressText;
            } else {
                activity.leftButton.setText(R.string.back);
                addressText = activity.intent.getStringExtra("Destination");
                addressText = addressText == null ? "" : addressText;
            }
        } else {
            activity.cancelButton.setVisibility(View.VISIBLE);
            // The OFF_AIRPORT back button leads to airport selection, and the address comes from
            // Destination even in departure mode.
            if (eventType.equals("OFF_AIRPORT")) {
                activity.leftButton.setText(R.string.title_airport_slect);
                addressText = activity.intent.getStringExtra("Destination");
                addressText = addressText == null ? "" : addressText;
            } else {
                if (!activity.pendingCancel) {
                    activity.leftButton.setText(R.string.title_event_type);
                    addressText = activity.intent.getStringExtra("Departure");
                    addressText = addressText == null ? "" : addressText;
                } else {
                    activity.leftButton.setText(R.string.title_departure);
                    addressText = activity.intent.getStringExtra("Destination");
                    addressText = addressText == null ? "" : addressText;
                }
            }
            // The listener receives eventType with this fragment.
            activity.leftButton.setOnClickListener(new BackNavClickListener(this, eventType));
            activity.nextButton.setText(R.string.next);
        }

        // The title depends only on pendingCancel, whichever branch ran above.
        if (!activity.pendingCancel) {
            activity.titleView.setText(R.string.title_departure);
        } else {
            // dest select
            activity.titleView.setText(R.string.title_destination);
        }
        locateButton = (Button) layout.findViewById(R.id.btn_pub_map_loc);
        locateButton.setOnClickListener(new LocateClickListener(this));
        mapView = (BDMapViewWithLongClick) layout.findViewById(R.id.mpview_pub);
        mapView.setLcProcess(new MapTouchListener(this));
        // Created and initialized with the app's map manager before initMapView, which needs it.
        geoSearch = new MKSearch();
        geoSearch.init(PPCarBMapApiApp.getInstance().mapManager, new SearchResultListener(this));
        searchEditText.setOnKeyListener(new SearchKeyListener(this));
        initMapView();
        // Created after initMapView, so the first centering runs with mapPopup still null.
        mapPopup = new PositionedPopupOverlay(mapView, new PopupAddressClickListener(this));
        return layout;
    }

    @Override
    public void onDestroy() {
        // The map view is released before the fragment finishes its own teardown.
        mapView.destroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // The popup is hidden before the map pauses.
        mapPopup.hidePop();
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mapView.onResume();
        // Runs on every resume, the first included, and redraws the popup from the address and
        // point mapPopup currently holds.
        mapPopup.showPopup(DensityUtil.createPopupBitmap(activity, mapPopup.getAddress()), mapPopup.getGeoPoint(), popupOffsetY);
        super.onResume();
    }
}
