/*
 * Handles download results from PhotoLoadThread on the main thread.
 */
package com.bratetia.ppcar.activity;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

/**
 * 照片下载消息回调句柄
 */
class ProfilePhotoGalleryHandler extends Handler
{
    final ProfilePhotoGalleryActivity activity;

    ProfilePhotoGalleryHandler(ProfilePhotoGalleryActivity host)
    {
        activity = host;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        // Failure: only the progress dialog is dismissed, and the slot stays unloaded.
        case 0:
            activity.progressDialog.dismiss();
            break;

        case 1:

            activity.progressDialog.dismiss();
            // arg1 holds the photo position, which matches the flipper child index.
            ImageView iv = (ImageView) activity.flipper.getChildAt(msg.arg1);
            // The previous image is cleared before the downloaded drawable is set.
            iv.setImageBitmap(null);
            iv.setImageDrawable((Drawable) msg.obj);

        }
    }
}
