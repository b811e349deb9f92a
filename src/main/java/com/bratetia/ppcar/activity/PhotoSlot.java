/*
 * Holds one gallery photo's bitmap and whether it has been downloaded yet.
 */
package com.bratetia.ppcar.activity;

import android.graphics.Bitmap;

class PhotoSlot
{
    final ProfilePhotoGalleryActivity activity;

    PhotoSlot(ProfilePhotoGalleryActivity host)
    {
        activity = host;
        loaded = false;
    }

    public Bitmap bitmap;
    public boolean loaded;
}
