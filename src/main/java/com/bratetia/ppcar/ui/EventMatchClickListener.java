/*
 * Opens PincheMatchActivity for the event at a fixed list position, copying the event's display
 * fields into the intent. Unlike the chat and detail listeners, it makes no login or profile check
 * and starts the activity without asking for a result.
 */
package com.bratetia.ppcar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bratetia.ppcar.activity.MainActivity;
import com.bratetia.ppcar.activity.PincheMatchActivity;
import com.bratetia.ppcar.model.WorkEvent;

class EventMatchClickListener implements View.OnClickListener
{
    final EventListAdapter adapter;
    int position;

    public EventMatchClickListener(EventListAdapter adapter , int pos)
    {
        this.adapter = adapter;
        this.position = pos;
    }

    @Override
    public void onClick(View view)
    {
        // Ignored unless the clicked view is currently shown.
        if ( view.isShown() )
        {

            Intent it = new Intent(adapter.context, PincheMatchActivity.class) ;

            WorkEvent envent = (WorkEvent) adapter.items.get(position);
            // Each string extra is taken straight from a WorkEvent getter; a null getter value is
            // stored as null under its key.
            Bundle bundle = new Bundle();
            bundle.putString("nickname" , envent.getNickname());
            bundle.putString("photo"    , envent.getPhotoUrl() );
            bundle.putString("departure", envent.getDeparture());
            bundle.putString("destination", envent.getDestination());
            bundle.putString("starttime"  , envent.getStartTime());
            bundle.putString("endtime"    , envent.getLatitude());
            bundle.putString("event_sub_type_code"    , envent.getEventKind());
            bundle.putString("event_mode" , envent.getEventMode());
            bundle.putString("gender"     , envent.getSponsorGender());     //性别
            bundle.putString("birthday"   , envent.getBirthday());
            bundle.putString("company"    , envent.getCompany());
            bundle.putString("smallcaricon" , envent.getSmallCarBrandUrl());

            // putExtras runs first, and then event_code and activatedfrom are added directly to
            // the same extras, so all the keys arrive together. activatedfrom records
            // EventListAdapter as the launch source.
            it.putExtras(bundle);
            it.putExtra("event_code", envent.getEventCode());
            it.putExtra("activatedfrom", "EventListAdapter");
            ((MainActivity)adapter.context).startActivity(it);
        }
    }
}
