/*
 * Opens the detail screen for the event at a fixed list position, behind the same login and
 * profile checks as the chat listener. It sends the event code and row position in a bundle, plus
 * a startfrom extra chosen from the adapter's type and mode. It launches through MainActivity with
 * request code 9, so the outcome returns there.
 */
package com.bratetia.ppcar.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.bratetia.ppcar.activity.MainActivity;
import com.bratetia.ppcar.activity.PincheEventDetailActivity;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.model.WorkEvent;
import com.bratetia.ppcar.util.AppPreferences;

class EventDetailClickListener implements View.OnClickListener
{
    final EventListAdapter adapter;
    int position;

    public EventDetailClickListener(EventListAdapter adapter , int pos)
    {
        this.adapter = adapter;
        this.position = pos;
    }

    @Override
    public void onClick(View view)
    {
        // A hidden view does nothing. A logged-out user gets the login dialog, and an incomplete
        // profile gets the profile dialog instead of the detail.
        if ( view.isShown() )
        {
        	Log.e("EventList","click");
            if ( !AppPreferences.isLoggedIn() )
            {
                adapter.showLoginDialog();
            }
            else if ( AppConfig.getInstance().isProfileIncomplete() )
            {
                PPCarBMapApiApp.showPerfectProfileDialog( (Activity) adapter.context );
            }
            else
            {
                // The context must be a MainActivity, because the launch below casts it; any other
                // context type fails that cast.
                Intent it = new Intent(adapter.context, PincheEventDetailActivity.class) ;

                Bundle bundle = new Bundle();

                // Set directly on the intent; putExtras below merges the bundle in with it. My own
                // published events open as "MyEventList", whose detail offers the end button.
                it.putExtra("startfrom", adapter instanceof EventListItemAdapter
                        && ((EventListItemAdapter) adapter).mode.equals("Published") ? "MyEventList" : "EventList");
                bundle.putString("event_code", ((WorkEvent) adapter.items.get(position)).getEventCode());
                bundle.putInt("position" , position);

                it.putExtras(bundle);

                ((MainActivity)adapter.context).startActivityForResult(it, 9 );
            }
        }
    }
}
