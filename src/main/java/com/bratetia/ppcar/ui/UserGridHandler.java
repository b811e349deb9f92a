/*
 * Applies loaded users to UserGridDisplayFragment on the handler's thread. what 0 appends a page
 * to the activity's nearbyUsers and resets the footer. what 1 replaces the list after a refresh
 * and resets the header.
 */
package com.bratetia.ppcar.ui;

import android.os.Handler;
import android.os.Message;

import com.bratetia.ppcar.model.BaseRecord;

import java.util.ArrayList;

class UserGridHandler extends Handler{
	
	final UserGridDisplayFragment fragment;
	
	UserGridHandler(UserGridDisplayFragment ugf) {
		fragment = ugf;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 0: {
			// msg.obj must be an ArrayList of BaseRecord; the cast is unchecked.
			ArrayList<BaseRecord> moreUsers = (ArrayList<BaseRecord>)msg.obj;
			fragment.activity.nearbyUsers.addAll(moreUsers);
			fragment.adapter.notifyDataSetChanged();
			fragment.pageHelper.resetFooter();
			break;
		}
		case 1: {
			ArrayList<BaseRecord> newUsers = (ArrayList<BaseRecord>)msg.obj;
			if(fragment.pageHelper.isFirstLoad()) {
				fragment.pageHelper.setbFirstLoad(false);
			}
			// The activity field and the adapter point at the same new list, so cell clicks look
			// up the records that are displayed.
			fragment.activity.nearbyUsers = newUsers;
			fragment.adapter.setUsers(newUsers);
			fragment.pageHelper.resetHeader();
			break;
		}
		default:
			break;
		}
	}
	
}
