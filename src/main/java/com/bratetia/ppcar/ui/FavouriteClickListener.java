package com.bratetia.ppcar.ui;

import android.app.AlertDialog;
import android.view.View;

import com.bratetia.ppcar.model.WorkEvent;
import com.bratetia.ppcar.util.AppPreferences;

class FavouriteClickListener implements View.OnClickListener
{

	final MainMapFragment fragment;

	int position;

	FavouriteClickListener(MainMapFragment fragment, int position)
	{
		this.fragment = fragment;
		this.position = position;
	}

	/**
	 * Ignored when logged out or when the button is not on screen. A getIsFavorite() value of "1" asks
	 * for confirmation before removal. Otherwise the request goes out at once.
	 */
	public void onClick(View v)
	{
		if (!AppPreferences.isLoggedIn())
			return;
		if(v.isShown())
		{
			WorkEvent event = fragment.eventList.get(position);
			String event_code = event.getEventCode();
			if (event.getIsFavorite().equals("1"))
			{
				AlertDialog.Builder confirmDialog = new AlertDialog.Builder(fragment.activity);
				confirmDialog.setTitle("拉拉拼车");
				confirmDialog.setMessage("确认取消收藏?");
				confirmDialog.setPositiveButton("确认",new FavouriteConfirmListener(this,event_code));
				confirmDialog.setNegativeButton("取消",null);
				confirmDialog.show();
			}
			else
			{
				fragment.requestEventMembers(event.getEventCode(), position);
			}
		}
	}

}
