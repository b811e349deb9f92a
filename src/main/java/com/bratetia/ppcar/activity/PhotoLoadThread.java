/*
 * Downloads one gallery photo on a background thread and reports the result to the gallery's
 * handler.
 */
package com.bratetia.ppcar.activity;

import android.graphics.drawable.Drawable;
import android.os.Message;

import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;

import java.io.InputStream;
import java.net.URL;

class PhotoLoadThread extends Thread
{
    final ProfilePhotoGalleryActivity activity;

    public PhotoLoadThread(ProfilePhotoGalleryActivity host, int position)
    {
        activity = host;
        this.position = position;
    }

    int position;

    @Override
    public void run()
    {
        String serverUrl = PPCarBMapApiApp.serverUrl;
        // The position indexes both the owner's photo paths and the gallery's photos list.
        String photoUrl = PPCarBMapApiApp.photoOwner.getPhotoPaths().get(position);
        Drawable drawable;
        try
        {
            InputStream is = (InputStream) new URL(serverUrl + photoUrl.toString()).getContent();
            drawable = Drawable.createFromStream(is, "src");
            is.close();
            // The slot is marked loaded before the message is sent, so the animation listener does
            // not start a second download.
            activity.photos.get(position).loaded = true;
            // Message 1 carries the drawable in obj and the position in arg1.
            Message msg = activity.handler.obtainMessage(1);
            msg.obj = drawable;
            msg.arg1 = position;
            activity.handler.sendMessage(msg);
        }
        catch (Exception e)
        {
            // Any failure sends message 0, which only dismisses the progress dialog.
            activity.handler.sendEmptyMessage(0);
        }
    }
}
