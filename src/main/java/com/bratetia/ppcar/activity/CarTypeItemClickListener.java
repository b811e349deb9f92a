package com.bratetia.ppcar.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.bratetia.ppcar.R;

/**
 * Single choice: activity.selectedPosition is the ticked row and contentView the row view last
 * ticked, or null when nothing is picked.
 */
class CarTypeItemClickListener implements AdapterView.OnItemClickListener 
{
	final ProfileCarTypeSelectActivity activity;
	
	CarTypeItemClickListener(ProfileCarTypeSelectActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		ImageView icon = (ImageView)view.findViewById(R.id.carrer_select_img);
		// Tapping the ticked row again clears the pick.
		if (view == activity.contentView && position == activity.selectedPosition)
		{
			icon.setVisibility(View.INVISIBLE);
			activity.selectedPosition = -1;
			activity.contentView = null;
		}
		else
		{
			icon.setVisibility(View.VISIBLE);
			// The previous row is unticked before this row becomes current.
			if (activity.contentView != null)
			{
				ImageView prevIcon = (ImageView)activity.contentView.findViewById(R.id.carrer_select_img);
				prevIcon.setVisibility(View.INVISIBLE);
			}
			activity.selectedPosition = position;
			activity.contentView = view;
		}
		// Rows recycled since the last tap show the tick as the adapter binds it.
		activity.taxiAdapter.notifyDataSetChanged();
	}
}
