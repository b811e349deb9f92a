/*
 * Listens for DownloadManager completion broadcasts and passes the resulting package location to
 * MainActivity.installApk. On API 11 and above the URI comes from the activity's download manager
 * for its stored download id. Below that it points at update/ppcar.apk in the app's external files
 * directory.
 */
package com.bratetia.ppcar.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.io.File;

class DownloadCompleteReceiver extends BroadcastReceiver {

	final MainActivity activity;

	DownloadCompleteReceiver(MainActivity activity) {
		this.activity = activity;
	}

	public void onReceive(Context context, Intent intent) {

		Uri packageURI = null;
		String action = intent.getAction();
		if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
			if (Build.VERSION.SDK_INT >= 11) {
				try {
					// If this throws, the URI stays null and nothing is installed.
					packageURI = activity.downloadManager.getUriForDownloadedFile(activity.downloadId);
				} catch (Exception e) {
					// do nothing...
				}
			} else {
				String localPath = activity.getExternalFilesDir(null) + "/update";
				File apkFile = new File(localPath, "ppcar.apk");
				packageURI = Uri.fromFile(apkFile);
			}
			if (null != packageURI) {
				activity.installApk(packageURI);
			}
		}
	}
}
