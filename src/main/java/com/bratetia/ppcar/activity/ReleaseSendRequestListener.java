/*
 * Turns StatusesAPI request callbacks into messages for the release activity's handler, so results
 * are handled on that handler's thread.
 */
package com.bratetia.ppcar.activity;

import android.os.Message;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

class ReleaseSendRequestListener implements RequestListener {

	final ReleaseSendListener parent;

	ReleaseSendRequestListener(ReleaseSendListener parent) {
		this.parent = parent;
	}

	@Override
	public void onComplete(String response) {
		// Success must carry arg1 1 for ReleaseResultHandler to act on it; both error callbacks
		// send code 1 instead.
		Message msg = parent.activity.handler.obtainMessage(0);
		msg.arg1 = 1;
		parent.activity.handler.sendMessage(msg);
	}

	@Override
	public void onError(WeiboException e) {
		Message msg = parent.activity.handler.obtainMessage(1);
		parent.activity.handler.sendMessage(msg);
	}

	@Override
	public void onIOException(IOException e) {
		Message msg = parent.activity.handler.obtainMessage(1);
		parent.activity.handler.sendMessage(msg);
	}

}
