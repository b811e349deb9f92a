/*
 * Reports a finished Weibo post to the fragment's handler as message 2, which sets RESULT_OK,
 * shows a toast and finishes the activity.
 */
package com.bratetia.ppcar.ui;

import android.os.Message;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

class WeiboPostListener implements RequestListener {

	final EventPreViewFragment fragment;

	WeiboPostListener(EventPreViewFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onComplete(String response) {
		android.os.Message msg = fragment.messageHandler.obtainMessage(2);
        fragment.messageHandler.sendMessage(msg);
	}

	/**
	 * Errors and I/O failures send nothing, so the activity stays open.
	 */
	@Override
	public void onError(WeiboException e) {
			
	}

	@Override
	public void onIOException(IOException e) {
			
	}
}
