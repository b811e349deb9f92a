/*
 * Ignores the failure code and clears the data persisted by the Tencent Weibo SDK, using the
 * application context rather than the activity.
 */
package com.bratetia.ppcar.ui;

import com.bratetia.ppcar.task.FailureListener;
import com.tencent.weibo.sdk.android.api.util.Util;

class ClearShareCallback implements FailureListener {

	final EventPreViewFragment fragment;
	
	ClearShareCallback(EventPreViewFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onResult(int fail) {
		Util.clearSharePersistent(fragment.activity.getApplicationContext());
	}

}
