/*
 * Opens PincheMatchActivity for the event at a fixed list position, passing its sponsor and trip
 * details plus its event code as extras.
 */
package com.bratetia.ppcar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bratetia.ppcar.activity.MainActivity;
import com.bratetia.ppcar.activity.PincheMatchActivity;
import com.bratetia.ppcar.model.WorkEvent;

class MatchClickListener implements View.OnClickListener {
    final EventListItemAdapter adapter;
    int position;

    public MatchClickListener(final EventListItemAdapter adapter,
                              final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The click acts only while the view is shown on screen.
        if (v.isShown()) {
            // The extra keys pair with getters whose names differ, for example gender comes from
            // getSponsorGender and birthday from getBirthday. Change both sides together.
            Intent intent = new Intent(adapter.context,
                    PincheMatchActivity.class);
            // The item is looked up at click time by the position captured at bind.
            WorkEvent item = (WorkEvent) adapter.items.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("nickname", item.getNickname());
            bundle.putString("photo", item.getPhotoUrl());
            bundle.putString("departure", item.getDeparture());
            bundle.putString("destination", item.getDestination());
            bundle.putString("starttime", item.getStartTime());
            // "endtime" is read from getLatitude(), the same field the adapter shows as a WORK
            // event's end time; "event_sub_type_code" comes from getEventKind().
            bundle.putString("endtime", item.getLatitude());
            bundle.putString("event_sub_type_code", item.getEventKind());
            bundle.putString("event_mode", item.getEventMode());
            bundle.putString("gender", item.getSponsorGender());
            bundle.putString("birthday", item.getBirthday());
            bundle.putString("company", item.getCompany());
            bundle.putString("smallcaricon", item.getSmallCarBrandUrl());
            intent.putExtras(bundle);
            // These two extras are put on the intent directly and sit alongside the bundle's keys
            // in the same extras.
            intent.putExtra("event_code", item.getEventCode());
            intent.putExtra("activatedfrom", "EventListAdapter");
            // The adapter's context must be a MainActivity for this cast.
            MainActivity mainActivity = (MainActivity) adapter.context;
            mainActivity.startActivity(intent);
        }
    }
}
