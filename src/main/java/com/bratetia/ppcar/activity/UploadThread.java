/*
 * Sends a PUT to the current user's upload.json path on a background thread, then posts code 0 to
 * UploadHandler, with arg1 1 on success or 0 on failure.
 */
package com.bratetia.ppcar.activity;

import android.os.Message;

import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;
import com.bratetia.ppcar.model.AppConfig;

class UploadThread extends Thread {

	final UploadClickListener listener;

	UploadThread(UploadClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		HttpRequest req = new HttpRequest(RequestMethod.PUT,
				"/users/" + AppConfig.getInstance().getUserCode()
				+ "/upload.json");
		Message msg = listener.activity.handler.obtainMessage(0);
		// The StringBuffer is passed to execute, so whatever it writes becomes the toast text on
		// failure.
		msg.obj = new StringBuffer();
		boolean result = req.execute(new PhotoUploadCallback(
				listener.activity), (StringBuffer) msg.obj);
		if (result) {
			msg.arg1 = 1;
		} else {
			msg.arg1 = 0;
		}
		listener.activity.handler.sendMessage(msg);
	}

}
