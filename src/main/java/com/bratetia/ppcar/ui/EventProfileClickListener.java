package com.bratetia.ppcar.ui;

import android.content.Intent;
import android.view.View;

import com.bratetia.ppcar.activity.ViewProfileInfoActivity;
import com.bratetia.ppcar.model.WorkEvent;
import com.bratetia.ppcar.util.AppPreferences;

class EventProfileClickListener implements View.OnClickListener
{
    final EventListAdapter adapter;
    int position;

    public EventProfileClickListener(EventListAdapter adapter , int p)
    {
        this.adapter = adapter;
        this.position = p;
    }

    @Override
    public void onClick(View view)
    {
        // No isShown check here, unlike the other row listeners.
        if (!AppPreferences.isLoggedIn())
        {
            adapter.showLoginDialog();
        }
        else
        {
            // The user id sent is getSponsorCode() as a decimal string.
            String code = Integer.toString(((WorkEvent) adapter.items.get(position)).getSponsorCode());
            String dataSource = ((WorkEvent) adapter.items.get(position)).getDataSource();
            // The profile opens only when the event has no data source; otherwise the click does
            // nothing.
            if (dataSource == null || dataSource.length() == 0)
            {
                Intent intent = new Intent(adapter.context, ViewProfileInfoActivity.class);
                intent.putExtra("userid", code);
                adapter.context.startActivity(intent);
            }
        }
    }

}
