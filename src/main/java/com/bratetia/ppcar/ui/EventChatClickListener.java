/*
 * Handles a tap on an event row's chat control by opening ChatMsgActivity for the sponsor of the
 * event at a fixed list position, but only after the login and profile checks pass. The listener
 * keeps its adapter and a position set at construction. At click time it reads the adapter's
 * context and items, so that position must still point at the same event in adapter.items when the
 * tap happens.
 */
package com.bratetia.ppcar.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.bratetia.ppcar.activity.ChatMsgActivity;
import com.bratetia.ppcar.activity.MainActivity;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.model.WorkEvent;
import com.bratetia.ppcar.util.AppPreferences;

class EventChatClickListener implements View.OnClickListener
{
    final EventListAdapter adapter;
    /**
     * Set once in the constructor and never updated, so it stays the same even if the list changes
     * afterwards.
     */
    int position;

    public EventChatClickListener(EventListAdapter adapter , int pos)
    {
        this.adapter = adapter;
        this.position = pos;
    }

    @Override
    public void onClick(View view)
    {
        // A click on a view that is not currently shown is ignored entirely.
        if ( view.isShown() )
        {
            // Not logged in shows the login dialog. isProfileIncomplete() true shows the profile dialog. Only
            // otherwise does chat open.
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
            	Log.e("EventList","click");
                Intent it = new Intent(adapter.context, ChatMsgActivity.class) ;
                // The cast assumes every entry in adapter.items is a WorkEvent.
                WorkEvent envent = (WorkEvent) adapter.items.get(position);

                Bundle bundle = new Bundle();
                bundle.putInt("userCode" , envent.getSponsorCode());
                // isFriend is false only when the relation equals "0".
                if ( envent.getRelation().equals("0")) bundle.putBoolean("isFriend" , false);
                else                                  bundle.putBoolean("isFriend" , true );
                bundle.putString("nickname" , envent.getNickname());
                Log.e("EventList", "envent.sponsor="+envent.getSponsorCode());
                // After the extras are attached, the chat is launched through the context cast to
                // MainActivity with request code 7, so the result is delivered to MainActivity's
                // onActivityResult; any other context type fails that cast.
                it.putExtras(bundle);

                ((MainActivity)adapter.context).startActivityForResult(it, 7 );
            }
        }
    }
}
