/*
 * Shows the crash toast on its own thread; Looper.prepare gives that thread the message loop a
 * Toast needs, and Looper.loop keeps it running.
 */
package com.bratetia.ppcar.crash;

import android.os.Looper;
import android.widget.Toast;

class CrashToastThread extends Thread {

	final CrashHandler crashHandler;

	CrashToastThread(CrashHandler crashHandler) {
		this.crashHandler = crashHandler;
	}

	@Override
	public void run() {
		Looper.prepare();

		Toast.makeText(crashHandler.context, "很抱歉，程序遭遇异常,即将退出!",
				Toast.LENGTH_LONG).show();

		Looper.loop();
	}
}
