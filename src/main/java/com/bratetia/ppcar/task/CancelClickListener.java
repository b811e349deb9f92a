/*
 * Dialog button handler that closes the dialog and cancels the download task, passing true so its
 * running thread may be interrupted.
 */
package com.bratetia.ppcar.task;

import android.content.DialogInterface;

// 取消按钮点击事件
class CancelClickListener implements DialogInterface.OnClickListener {
    final UpdateDownloadTask task;

    CancelClickListener(UpdateDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        task.cancel(true);
    }
}
