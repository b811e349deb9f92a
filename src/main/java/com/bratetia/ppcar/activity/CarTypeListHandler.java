/*
 * Takes the loaded car list on the main thread as message what 1. Entries whose note is "CAR" go
 * to brandList and all others go to taxiList. Both adapters are then told to redraw.
 */
package com.bratetia.ppcar.activity;

import android.os.Handler;
import android.os.Message;

import com.bratetia.ppcar.ui.CarModel;

import java.util.ArrayList;

class CarTypeListHandler extends Handler
{
	final ProfileCarTypeSelectActivity activity;
	
	CarTypeListHandler(ProfileCarTypeSelectActivity activity)
	{
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			ArrayList<CarModel> vclist = (ArrayList<CarModel>)msg.obj;
			// brandList is emptied first so that the brand rows match this message.
			activity.brandList.clear();
			for(int i=0; i<vclist.size(); i++)
			{
				CarModel cm = vclist.get(i);
				// note must be non-null, since equals is called on it.
				if(cm.note.equals("CAR"))
					activity.brandList.add(cm);
				else
					activity.taxiList.add(cm);
			}
			activity.brandAdapter.notifyDataSetChanged();
			activity.taxiAdapter.notifyDataSetChanged();
			break;
		}
	}

}
