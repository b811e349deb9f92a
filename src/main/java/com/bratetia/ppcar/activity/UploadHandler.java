/*
 * Runs on the handler's thread and turns UploadThread's code-0 message into a toast.
 */
package com.bratetia.ppcar.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bratetia.ppcar.model.AppConfig;

/**
 * 处理照片上传结果<br>
 * 
 */
class UploadHandler extends Handler {

	final UploadPhotoActivity activity;

	UploadHandler(UploadPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.progressDialog.dismiss();
			String status;
			// On success the toast shows the stored nickname; on failure it shows the response
			// text the thread collected in msg.obj.
			if (msg.arg1 == 1) {
				status = AppConfig.getInstance().getNickname();
			} else {
				status = msg.obj.toString();
			}
			Toast.makeText(activity, status, Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}
}
