/*
 * Applies results of background friend requests to the Weibo friend screen. Messages 6 and 9 raise
 * or lower the stored friend count by one and update the row named by the bundle's position,
 * friend_code and relation. Message 2 appends a page of contacts and sets the list's loading
 * state. Messages 5, 7, 8 and 10 show the text in obj as an error or a message.
 */
package com.bratetia.ppcar.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import com.bratetia.ppcar.model.AppConfig;

class WeiboFriendHandler extends Handler {
	final WeiboFriendActivity activity;

	WeiboFriendHandler(WeiboFriendActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message message) {

		List friends = null;
		switch (message.what) {
		case 6:
			Bundle data = message.getData();
			int count = AppConfig.getInstance().getFriendCount() + 1;
			AppConfig.getInstance().setFriendCount(count);
			this.activity.updateFriendState(data.getInt("position"),
					data.getString("friend_code"), data.getString("relation"));
			break;
		case 9:
			Bundle bundle = message.getData();
			int friendCount = -1 + AppConfig.getInstance().getFriendCount();
			AppConfig.getInstance().setFriendCount(friendCount);
			this.activity.updateFriendState(bundle.getInt("position"),
					bundle.getString("friend_code"),
					bundle.getString("relation"));
			break;
		case 2:
			friends = (ArrayList) message.obj;

			int size = friends.size();
			if (size > 0) {
				activity.friendList.addAll(friends);
				activity.adapter.notifyDataSetChanged();
				// A page of 16 or more with a nonzero arg2 keeps loading open; for example 16
				// items with arg2 3 call onLoadComplete, while 10 items, or arg2 0, mark
				// everything loaded.
				if ((friends.size() >= 16) && (message.arg2 != 0)) {
					this.activity.listView.onLoadComplete();
				} else {
					this.activity.listView.onAllLoaded();
				}
				// arg2 becomes the activity's pageIndex only when the page was not empty.
				this.activity.pageIndex = message.arg2;
			} else {
				this.activity.listView.onAllLoaded();
			}
			break;
		case 5:
			// Codes 5 and 8 act only when arg1 is 0; any other arg1 is ignored.
			if (message.arg1 == 0) {
				this.activity.showError(message.obj.toString());
				return;
			}
			break;
		case 7:
			this.activity.showError(message.obj.toString());
			break;
		case 8:
			if (message.arg1 == 0) {
				this.activity.showMessage(message.obj.toString());
			}
			break;
		case 10:
			this.activity.showMessage(message.obj.toString());
			break;
		default:
			break;
		}
	}
}
