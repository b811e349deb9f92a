package com.bratetia.ppcar.activity;

import com.bratetia.ppcar.ui.ChatListRefreshListener;

class ChatRefreshListener implements ChatListRefreshListener
{
	final ChatMsgActivity activity;
	
	ChatRefreshListener(final ChatMsgActivity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * Refresh loads nothing here; it only ends the indicator.
	 */
	@Override
	public void onRefresh()
	{
		activity.listView.onRefreshComplete();
	}
}
