/*
 * Builds the gallery hand-off on each tap. It renders every thumbnail in the activity's photo
 * container to a bitmap and stores them in the activity's bundle. It then publishes that bundle
 * and AppConfig through static fields of PPCarBMapApiApp and starts the gallery with request code
 * 10.
 */
package com.bratetia.ppcar.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.AppConfig;

/**
 * Opens the photo gallery at this thumbnail's position and hands over bitmaps of every photo.
 */
class ProfilePhotoClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    final int position;

    ProfilePhotoClickListener(ProfileActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The loop count comes from AppConfig's photo list, so the container must hold at least
        // that many children, each a ViewGroup whose first child is the ImageView.
        int count = AppConfig.getInstance().getPhotoList().size();
        for (int i = 0; i < count; i++) {

            ViewGroup container = (ViewGroup) this.activity.photoContainer.getChildAt(i);
            ImageView image = (ImageView) container.getChildAt(0);
            // Each bitmap is drawn at the view's current width and height, so the thumbnails must
            // be laid out before a click.
            Bitmap bmp = activity.drawableToBitmap(image.getDrawable(), image.getWidth(), image
                    .getHeight());
            // Keys are the indices "0", "1" and so on, added to the activity's shared bundle.
            activity.bundle.putParcelable(String.valueOf(i), bmp);
        }

        // The bitmaps and photo owner reach the gallery through these static fields, not the
        // intent; only the start index travels as an extra.
        PPCarBMapApiApp.photoOwner = AppConfig.getInstance();
        PPCarBMapApiApp.galleryBitmaps = activity.bundle;
        Intent intent = new Intent(activity, ProfilePhotoGalleryActivity.class);
        intent.putExtra("selected_index", position);
        activity.startActivityForResult(intent, 10);

    }
}
