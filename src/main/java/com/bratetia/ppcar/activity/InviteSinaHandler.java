/*
 * Applies a page of Sina Weibo friends, sent as message 1, to the activity's list, its adapter and
 * its stored page value.
 */
package com.bratetia.ppcar.activity;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

class InviteSinaHandler extends Handler {
	final InviteSinaWeiFriendActivity activity;

	InviteSinaHandler(InviteSinaWeiFriendActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			List friendslist = (ArrayList) msg.obj;
			if (friendslist.size() > 0) {
				// 接收服务器返回的好友列表，显示在列表控件上
				activity.friends.addAll(friendslist);
				activity.adapter.notifyDataSetChanged();
				// Load-more stays open only for a full page of at least 16 with a nonzero arg2.
				// For example, 16 items with arg2 32 stay loadable, while 10 items end the list.
				if (friendslist.size() >= 16 && msg.arg2 != 0) {
					// 数据加载完毕，再点击加载更多
					activity.listView.onLoadComplete();
				} else {
					// 无新数据加载
					activity.listView.onAllLoaded();
				}
				// The page value is updated only when the message brought friends, so an empty
				// page leaves it unchanged.
				activity.page = msg.arg2;
			} else {
				activity.listView.onAllLoaded();
			}

		}
			break;
		case 0: {
			if (msg.arg1 == 1) {

			} else {

			}
		}
			break;
		}
	}

}
