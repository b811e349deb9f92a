/*
 * Applies request results and timer signals for the main map, switching on msg.what. Message 1
 * carries the marker list and redraws the overlay. Message 2 carries a page of events for the
 * selected marker and appends them to the sponsor strip and fragment.eventList. Messages 3 and 4
 * pass favourite results on. Message 5 starts a reverse geocode, and message 6 starts a marker
 * request whose reply returns as message 1. The listeners in this package read and reset the same
 * fragment fields.
 */
package com.bratetia.ppcar.ui;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.bratetia.ppcar.R;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.model.WorkEvent;
import com.bratetia.ppcar.request.ApiRequest;
import com.bratetia.ppcar.request.NearbyEventMapRequest;
import com.bratetia.ppcar.task.ProgressAsyncTask;
import com.bratetia.ppcar.util.AgeUtil;
import com.bratetia.ppcar.util.DensityUtil;
import com.bratetia.ppcar.util.DistanceCalculator;

import java.util.ArrayList;

/**
 * @description 地图消息处理
 */
class MapMessageHandler extends Handler
{
    final MainMapFragment fragment;
    
    MapMessageHandler(MainMapFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
        // The overlay is emptied and refreshed before new markers go in. itemList is replaced in
        // the same order, so a tap index from MapItemTapListener matches the marker drawn at that
        // index.
        case 1:
            // 刷新地图中的标志
            ArrayList<MapMarkerInfo> infoList = (ArrayList<MapMarkerInfo>)msg.obj;
            fragment.markerOverlay.removeAll();
            fragment.mapView.refresh();
            fragment.itemList.clear();
            fragment.itemList.addAll(infoList);
            for(int k = 0; k < fragment.itemList.size(); k++)
            {
                MapMarkerInfo itemData = fragment.itemList.get(k);
                // Degrees become integer microdegrees for GeoPoint. For example, latitude 39.9
                // gives 39900000, and the cast truncates any remainder.
                OverlayItem overlayItem = new OverlayItem(new GeoPoint((int)(itemData.latitude * 1000000),(int)(itemData.longitude * 1000000)),null,null);
                // A marker covering several events shows its count drawn on a badge. A single
                // event uses the markerCache drawable stored under its type.
                if(itemData.count > 1)
                    overlayItem.setMarker(fragment.createFlagDrawable(Integer.toString(itemData.count),R.drawable.em_number_bg));
                else
                    overlayItem.setMarker((Drawable)fragment.markerCache.get(itemData.type));
                fragment.markerOverlay.addItem(overlayItem);
            }
            // fragment.overlayItem is re-added after the markers so it survives removeAll. It
            // lands at index itemList.size(), which MapItemTapListener ignores.
            if(fragment.overlayItem != null)
                fragment.markerOverlay.addItem(fragment.overlayItem);
            fragment.mapView.refresh();
            break;
        // An empty page leaves the strip, the list and the panel untouched.
        case 2:
            final ArrayList<WorkEvent> eventList = (ArrayList<WorkEvent>)msg.obj;
            if(eventList.size() != 0)
            {
                // The container already holds loadMoreView and loadingBar from the reset code.
                // Each photo is inserted before them at index eventList.size() + k, and that index
                // is also its PhotoClickListener position. For example, with 10 events held, the
                // third new photo gets 12.
                ViewGroup container = (ViewGroup)fragment.sponsorsScroll.getChildAt(0);
                for(int k = 0; k < eventList.size(); k++)
                {
                    final WorkEvent event = eventList.get(k);
                    ViewGroup profileLayout = (ViewGroup)fragment.activity.getLayoutInflater().inflate(R.layout.map_profile_layout,null);
                    ImageView photoView = (ImageView)profileLayout.findViewById(R.id.imv_map_detail_photo);
                    photoView.setClickable(true);
                    photoView.setOnClickListener(new PhotoClickListener(fragment,fragment.eventList.size() + k));
                    photoView.setTag(event.getPhotoUrl());
                    TagCheckedImageCallback icallback = new TagCheckedImageCallback(photoView,event.getPhotoUrl());
                    icallback.setUseBackground(true);
                    // The photo goes into the background so that the image layer stays free for
                    // the selection border.
                    photoView.setBackgroundDrawable(PPCarBMapApiApp.imageLoader.getDrawable(event.getPhotoUrl(),icallback,null));
                    // Only the very first event of a fresh list starts out selected with the
                    // border.
                    if(fragment.eventList.size() == 0 && k == 0)
                    {
                        photoView.setImageResource(R.drawable.photo_border);
                        fragment.backgroundView = photoView;
                    }
                    TextView psgView = (TextView)profileLayout.findViewById(R.id.tv_map_detail_psg);
                    ImageView tmpView = (ImageView)profileLayout.findViewById(R.id.tv_map_detail_brand);
                    // FINDER events show the passenger label. Any other mode shows the car brand
                    // image instead.
                    if(event.getEventMode().equals("FINDER"))
                    {
                        psgView.setVisibility(View.VISIBLE);
                        tmpView.setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        psgView.setVisibility(View.INVISIBLE);
                        tmpView.setVisibility(View.VISIBLE);
                        tmpView.setTag(event.getSmallCarBrandUrl());
                        TagCheckedImageCallback brandCallback = new TagCheckedImageCallback(tmpView,event.getSmallCarBrandUrl());
                        tmpView.setImageDrawable(PPCarBMapApiApp.imageLoader.getDrawable(event.getSmallCarBrandUrl(),brandCallback,null));
                    }
                    container.addView(profileLayout,fragment.eventList.size() + k,
                        new LinearLayout.LayoutParams(DensityUtil.dpToPx(60f),DensityUtil.dpToPx(60f)));
                }
                
                // Load more stays offered while fewer events are held than the marker's
                // unusedCount. For example, with a count of 25, pages of 10, 10 and 5 give totals
                // of 10 and 20, which keep it shown, then 25, which hides it.
                if(fragment.loadingBar.getVisibility() == View.VISIBLE)
                    fragment.loadingBar.setVisibility(View.GONE);
                if((fragment.eventList.size() + eventList.size()) < fragment.unusedCount)
                    fragment.loadMoreView.setVisibility(View.VISIBLE);
                else
                    fragment.loadMoreView.setVisibility(View.GONE);
                // The panel text is filled from the first event only when the list was empty
                // before this page, and later pages only add photos. This test must run before the
                // addAll below.
                if(fragment.eventList.size() == 0)
                {
                    WorkEvent event = eventList.get(0);
                    fragment.nicknameView.setText(event.getNickname());
                    if(!event.getBirthday().isEmpty())
                    {
                        fragment.ageView.setVisibility(View.VISIBLE);
                        fragment.ageView.setText(Integer.toString(AgeUtil.getAge(event.getBirthday())));
                        if(event.getSponsorGender().equals("M"))
                            fragment.ageView.setCompoundDrawables(null,null,fragment.maleIcon,null);
                        else
                            fragment.ageView.setCompoundDrawables(null,null,fragment.femaleIcon,null);
                    }
                    else
                    {
                        fragment.ageView.setVisibility(View.INVISIBLE);
                    }
                    String depart = event.getDeparture();
                    String dest = event.getDestination();
                    AppConfig appConfig = AppConfig.getInstance();
                    // A place name that begins with the configured city name loses that prefix.
                    // For example, city "Shanghai" turns "ShanghaiPudong" into "Pudong", while a
                    // name with the city elsewhere stays whole.
                    if(depart.indexOf(appConfig.getCityName()) == 0)
                    {
                        depart = depart.substring(appConfig.getCityName().length());
                    }
                    if(dest.indexOf(appConfig.getCityName()) == 0)
                    {
                        dest = dest.substring(appConfig.getCityName().length());
                    }
                    fragment.deptView.setText(depart);
                    fragment.destView.setText(dest);
                    fragment.eventTypeView.setText(event.getSubtypeResId());
                    // The getStartTime() value is split on a space and HH:mm is taken from its
                    // second part, so "yyyy-MM-dd HH:mm:ss" shows "HH:mm". WORK with a non-empty
                    // getLatitude() shows a range.
                    if(event.getEventSubTypeCode().equals("GO_WORK") || event.getEventSubTypeCode().equals("OFF_WORK") || event.getEventSubTypeCode().equals("WORK"))
                    {
                        String startTime = event.getStartTime().split(" ")[1].substring(0,5);
                        if(event.getEventSubTypeCode().equals("WORK") && !event.getLatitude().isEmpty())
                            startTime += "-" + event.getLatitude().split(" ")[1].substring(0, 5);
                        fragment.timeView.setText(startTime);
                        fragment.timeSpanView.setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        // Other subtypes show "MM-dd HH:mm", with the year cut off by
                        // substring(5). They also show a remaining-time text prefixed by
                        // R.string.time_span, which is left empty when formatRemainingTime returns
                        // an empty string.
                        String[] dateStamp = event.getStartTime().split(" ");
                        fragment.timeView.setText(dateStamp[0].substring(5) + " " + dateStamp[1].substring(0,5));
                        fragment.timeSpanView.setVisibility(View.VISIBLE);
                        fragment.timeSpanView.setText(AgeUtil.formatRemainingTime(event.getStartTime()).isEmpty() ? "" :
                            fragment.activity.getString(R.string.time_span) + AgeUtil.formatRemainingTime(event.getStartTime()));
                    }
                    // The distance in km runs from the AppConfig position to the event's departure
                    // point, both scaled to microdegrees.
                    GeoPoint p1 = new GeoPoint((int)(AppConfig.getInstance().getLatitude() * 1E6),(int)(AppConfig.getInstance().getLongitude() * 1E6));
                    GeoPoint p2 = new GeoPoint((int)(event.getDepLatitude() * 1E6),(int)(event.getDepLongitude() * 1E6));
                    double distance = DistanceCalculator.getDistanceKm(p1,p2);
                    fragment.distanceView.setText(String.format(fragment.activity.getString(R.string.distance),distance));
                    
                    // The panel buttons are bound to position 0, the first event.
                    // PhotoClickListener rebinds them when another photo is tapped.
                    fragment.eventDetailButton.setOnClickListener(new MapEventDetailClickListener(fragment,0));
                    // Chat is offered only for events whose getDataSource() is empty.
                    if(event.getDataSource().isEmpty())
                    {
                        fragment.chatButton.setVisibility(View.VISIBLE);
                        fragment.chatButton.setOnClickListener(new ChatClickListener(fragment,0));
                    }
                    else
                        fragment.chatButton.setVisibility(View.GONE);
                    if(event.getIsFavorite().equals("1"))
                        fragment.favouriteButton.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_cancelfavourate));
                    else
                        fragment.favouriteButton.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_favourate));
                    fragment.favouriteButton.setOnClickListener(new FavouriteClickListener(fragment,0));
                    fragment.sponsorsScroll.scrollTo(0,0);
                }
                // The page is appended only after its views are built, because the positions and
                // the first-page test above depend on the old size.
                fragment.eventList.addAll(eventList);
                fragment.eventDetailContainer.setVisibility(View.VISIBLE);
            }
            
            break;
        // The Integer in msg.obj is handed on unchanged, and addFavourite or removeFavourite
        // interpret it.
        case 3:
            int isuccessFavorite = (Integer)msg.obj;
            fragment.addFavourite(isuccessFavorite);
            break;
        case 4:
            int isuccessRemove = (Integer)msg.obj;
            fragment.removeFavourite(isuccessRemove);
            break;
        // There is no break, so case 5 runs on into case 6. A finished drag therefore also starts
        // a marker request when shouldRequestEvents() allows it.
        case 5: {
            // 更新反向地址编码（更新显示文本）
            fragment.addressView.setText(R.string.locating);
            GeoPoint point = fragment.mapView.getMapCenter();
            fragment.activity.searchEngine.reverseGeocode(point);
            fragment.scheduleRefresh();
        }
        case 6:
            if(fragment.shouldRequestEvents())
            {
                double longitude = (double)fragment.mapCenter.getLongitudeE6() / 1000000.0d;
                double latitude = (double)fragment.mapCenter.getLatitudeE6() / 1000000.0d;
                // The reply arrives as message 1. The task is kept in eventLoadTask so that a drag
                // in MainMapTouchListener can cancel it while it runs.
                Message eventMsg = fragment.handler.obtainMessage(1);
                fragment.eventLoadTask = new ProgressAsyncTask(fragment.activity,fragment.handler,false);
                // Unlike the per-marker requests, this one passes markerCache instead of an offset
                // and a marker id.
                ApiRequest apiRequest = new NearbyEventMapRequest(1020,eventMsg,fragment.activity,
                    latitude,longitude,
                    (double)fragment.anchorPoint.getLatitudeE6() / 1E6,(double)fragment.anchorPoint.getLongitudeE6() / 1E6,
                    fragment.activity.filterConditions,fragment.markerCache);
                fragment.eventLoadTask.execute(apiRequest);
            }
            break;
        default:
            break;
        }
    }
}
