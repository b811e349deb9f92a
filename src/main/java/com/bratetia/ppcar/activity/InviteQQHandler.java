package com.bratetia.ppcar.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

class InviteQQHandler extends Handler {
	final InviteQQWeiFriendActivity activity;

	InviteQQHandler(InviteQQWeiFriendActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// 0 dismisses the progress dialog and shows the error text on failure (arg1 != 1). 1 appends one page of
		// friends to the list.
		switch (msg.what) {
		case 0: {
			activity.progressDialog.dismiss();
			if (msg.arg1 != 1)
				Toast.makeText(activity, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
		}
			break;
		case 1: {
			List friendslist = (ArrayList) msg.obj;
			// An empty page marks the list as fully loaded and leaves the progress dialog as it
			// is.
			if (friendslist.size() > 0) {
				activity.progressDialog.dismiss();
				// 接收服务器返回的好友列表，显示在列表控件上
				activity.friends.addAll(friendslist);
				activity.friendAdapter.notifyDataSetChanged();
				// 数据加载完毕
				activity.weiboListView.onLoadComplete();
			} else {
				activity.weiboListView.onAllLoaded();
			}

		}
			break;
		}
	}

}
