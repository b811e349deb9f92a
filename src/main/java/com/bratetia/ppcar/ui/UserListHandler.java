/*
 * Applies paged user results to UserListDisplayFragment. For what 0, a non-empty page hides the
 * empty view, then either starts the refresh state when the list was empty or ends loading with a
 * last-page flag. An empty page hides the footer, reattaches the adapter and shows the empty view
 * if nothing is loaded. For what 1, the list is replaced after a refresh.
 */
package com.bratetia.ppcar.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bratetia.ppcar.model.BaseRecord;

import java.util.ArrayList;

class UserListHandler extends Handler{
	
	final UserListDisplayFragment fragment;
	
	UserListHandler(UserListDisplayFragment uldf) {
		fragment = uldf;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 0: {
			ArrayList<BaseRecord> moreUsers = (ArrayList<BaseRecord>)msg.obj;
			// Taken before addAll, so it tells whether this is the first page.
			boolean bIsEmpty = (fragment.activity.nearbyUsers.size() == 0);
			if(moreUsers.size() != 0){
				fragment.emptyView.setVisibility(View.GONE);
				fragment.activity.nearbyUsers.addAll(moreUsers);
				fragment.adapter.notifyDataSetChanged();
				if(bIsEmpty){
					fragment.pageHelper.onRefreshStarted();
				}else{
					// fewer than 10 results means this was the last page
					if(moreUsers.size() < 10){
						fragment.pageHelper.onLoadComplete(true);
					}else{
						fragment.pageHelper.onLoadComplete(false);
					}
				}
			}else{
				// Adding an empty page changes nothing; the calls after it update the footer and
				// the empty view.
				fragment.activity.nearbyUsers.addAll(moreUsers);
				fragment.adapter.notifyDataSetChanged();
				fragment.pageHelper.hideFooter();
				fragment.listView.setAdapter(fragment.adapter);
				if(fragment.activity.nearbyUsers.size() == 0){
					fragment.emptyView.setVisibility(View.VISIBLE);
					fragment.listView.setEmptyView(fragment.emptyView);
				}
			}
			break;
		}
		case 1: {
			// The activity and the adapter share the new list.
			fragment.activity.nearbyUsers = (ArrayList<BaseRecord>)msg.obj; 
			fragment.adapter.setUsers(fragment.activity.nearbyUsers);
			fragment.pageHelper.onRefreshStarted();
			break;
		}
		default:
			break;
		}
	}
	
}
