/*
 * Maps result codes from ProfileFetchTask and EmailChangeRequest to UI actions. Code 0 with arg1 0
 * shows a fixed error string, 1 saves and finishes, and 2 toasts the error text in obj.
 */
package com.bratetia.ppcar.activity;

import android.os.Handler;
import android.os.Message;

import com.bratetia.ppcar.R;

class EmailSettingHandler extends Handler {
	final CommonEmailSettingActivity activity;

	EmailSettingHandler(CommonEmailSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (msg.arg1 == 0) {
				activity.showErrorToast(activity.getString(R.string.err001008005));
			}
			break;
		case 1:
			activity.saveAndFinish();
			break;
		case 2:
			activity.showErrorToast(msg.obj.toString());
			break;
		default:
			break;
		}
	}
}
