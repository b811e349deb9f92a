/*
 * Receives the result that SplashInitThread posts and acts on the splash activity from the
 * handler's thread.
 */
package com.bratetia.ppcar.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

/**
 * 启动画面的消息处理<br>
 * 0：网络不可用时弹出提示对话框<br>
 * 1：进入主画面<br>
 */
class SplashHandler extends Handler {

	final SplashActivity activity;

	SplashHandler(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// The dialog's only button finishes the activity, so the app closes without reaching
			// the main screen.
			new AlertDialog.Builder(activity)
					.setTitle("Network Error")
					.setMessage("Yur device did not connect to network")
					.setPositiveButton("OK",
							new SplashErrorDialogListener(this)).show();
			break;
		case 1:
			// Finishing right after the start takes the splash screen off the back stack.
			activity.startActivity(activity.mainIntent);
			activity.finish();
			break;
		}
	}
}
