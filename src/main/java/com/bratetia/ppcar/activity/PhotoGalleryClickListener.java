package com.bratetia.ppcar.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;

/**
 * Opens the gallery screen at the tapped photo and hands over every thumbnail as a bitmap.
 */
class PhotoGalleryClickListener implements View.OnClickListener {
	int position;
	final ViewProfileInfoActivity activity;

	PhotoGalleryClickListener(ViewProfileInfoActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	public void onClick(View view) {
		// This assumes photoContainer has one child group per photo, with the ImageView first in
		// each. Bitmaps are keyed "0", "1", and so on by index.
		int photoCount = this.activity.userInfo.getPhotos().size();
		for (int j = 0; j < photoCount; j++) {
			ImageView imageView = (ImageView) ((ViewGroup) this.activity.photoContainer
					.getChildAt(j)).getChildAt(0);
			activity.dataBundle.putParcelable(String.valueOf(j),
					this.activity.drawableToBitmap(
							imageView.getDrawable(),
							imageView.getWidth(),
							imageView.getHeight()));
		}
		Intent intent = new Intent(this.activity,
				ProfilePhotoGalleryActivity.class);
		PPCarBMapApiApp.galleryBitmaps = this.activity.dataBundle;
		intent.putExtra("selected_index", this.position);
		this.activity.startActivityForResult(intent, 2);
	}
}
