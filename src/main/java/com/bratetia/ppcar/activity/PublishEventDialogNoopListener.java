/*
 * Dialog button whose click does nothing, so the dialog simply closes and editing continues.
 */
package com.bratetia.ppcar.activity;

import android.content.DialogInterface;

/**
 * 发布活动对话框中不做任何处理的按钮
 */
class PublishEventDialogNoopListener implements DialogInterface.OnClickListener
{
    final PublishEventActivity activity;

    PublishEventDialogNoopListener(PublishEventActivity host)
    {
        activity = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
