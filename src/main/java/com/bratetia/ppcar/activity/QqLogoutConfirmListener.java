/*
 * Failure callback for the Tencent Weibo logout task: whatever code it receives, it clears the
 * Tencent SDK's shared persistence, dropping the stored token locally.
 */
package com.bratetia.ppcar.activity;

import com.bratetia.ppcar.task.FailureListener;
import com.tencent.weibo.sdk.android.api.util.Util;

class QqLogoutConfirmListener implements FailureListener {
    final ProfileActivity activity;

    QqLogoutConfirmListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code) {
        Util.clearSharePersistent(activity.getApplicationContext());
    }
}
