/*
 * Shows one event's details in the floating panel when its photo in the sponsor strip is tapped.
 * MapMessageHandler builds each photo with the event's index in fragment.eventList, and this
 * method reads that entry. It moves the border from the previous photo, kept in backgroundView, to
 * this one, then fills the same panel views that the handler fills for the first event. The
 * detail, chat and favourite buttons get new listeners for this position.
 */
package com.bratetia.ppcar.ui;

import android.view.View;
import android.widget.ImageView;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.bratetia.ppcar.R;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.model.WorkEvent;
import com.bratetia.ppcar.util.AgeUtil;
import com.bratetia.ppcar.util.DistanceCalculator;

/**
 * @description 点击照片触发
 */
class PhotoClickListener implements View.OnClickListener
{
    final MainMapFragment fragment;
    int position;
    
    public PhotoClickListener(MainMapFragment frag,int position)
    {
        this.fragment = frag;
        this.position = position;
    }
    @Override
    public void onClick(View arg0)
    {
        // 取消原有选择
        WorkEvent event = fragment.eventList.get(position);
        // backgroundView is null after a panel reset, and then this clear is skipped. Otherwise
        // the old photo loses its border, while its photo, set as the background, stays.
        if(fragment.backgroundView != null)
            fragment.backgroundView.setImageDrawable(null);
        ((ImageView)arg0).setImageResource(R.drawable.photo_border);
        fragment.backgroundView = (ImageView)arg0;
        fragment.nicknameView.setText(event.getNickname());
        String birthdate = event.getBirthday();
        if(birthdate != null && !birthdate.isEmpty())
            fragment.ageView.setText(Integer.toString(AgeUtil.getAge(birthdate)));
        String depart = event.getDeparture();
        String dest = event.getDestination();
        AppConfig appConfig = AppConfig.getInstance();
        // The city prefix is stripped as in MapMessageHandler, so a name that only contains the
        // city elsewhere stays whole.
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
        // The age shows only when getBirthday() is non-empty. The icon beside it is chosen by whether
        // getSponsorGender() equals "M".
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
        // Commute subtypes show only the clock time and hide the countdown view.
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
            // Other subtypes show "MM-dd HH:mm" plus a remaining-time text, which is left empty
            // when formatRemainingTime returns an empty string.
            String[] dateStamp = event.getStartTime().split(" ");
            fragment.timeView.setText(dateStamp[0].substring(5) + " " + dateStamp[1].substring(0,5));
            fragment.timeSpanView.setVisibility(View.VISIBLE);
            fragment.timeSpanView.setText(AgeUtil.formatRemainingTime(event.getStartTime()).isEmpty() ? "" :
                fragment.activity.getString(R.string.time_span) + AgeUtil.formatRemainingTime(event.getStartTime()));
        }
        // Coordinates are scaled to integer microdegrees, for example 31.23 becomes 31230000. The
        // distance runs from the AppConfig position to the event's departure point.
        GeoPoint p1 = new GeoPoint((int)(AppConfig.getInstance().getLatitude() * 1E6),(int)(AppConfig.getInstance().getLongitude() * 1E6));
        GeoPoint p2 = new GeoPoint((int)(event.getDepLatitude()* 1E6),(int)(event.getDepLongitude() * 1E6));
        double distance = DistanceCalculator.getDistanceKm(p1,p2);
        fragment.distanceView.setText(String.format(fragment.activity.getString(R.string.distance),distance));
        // setOnClickListener replaces the earlier listener, so each button acts on the event shown
        // last.
        fragment.eventDetailButton.setOnClickListener(new MapEventDetailClickListener(fragment,position));
        // Chat is offered only when getDataSource() is empty, the same rule as the first-page setup.
        if(event.getDataSource().isEmpty())
        {
            fragment.chatButton.setOnClickListener(new ChatClickListener(fragment,position));
            fragment.chatButton.setVisibility(View.VISIBLE);
        }
        else
            fragment.chatButton.setVisibility(View.GONE);
        // A getIsFavorite() value of "1" shows the cancel icon, and any other value shows the add
        // icon. FavouriteClickListener reads the same field to decide between asking for
        // confirmation and sending at once.
        if(event.getIsFavorite().equals("1"))
            fragment.favouriteButton.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_cancelfavourate));
        else
            fragment.favouriteButton.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_favourate));
        fragment.favouriteButton.setOnClickListener(new FavouriteClickListener(fragment,position));
    }
}
