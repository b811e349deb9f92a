/*
 * Dialog button that abandons the event being edited by setting a canceled result and finishing
 * the activity.
 */
package com.bratetia.ppcar.activity;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 取消编辑活动对话框
 */
class PublishEventDialogConfirmListener implements DialogInterface.OnClickListener
{
    final PublishEventActivity activity;

    PublishEventDialogConfirmListener(PublishEventActivity host)
    {
        activity = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
