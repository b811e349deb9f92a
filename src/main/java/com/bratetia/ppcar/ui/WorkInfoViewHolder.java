/*
 * Caches a row's check-mark image and name text so WorkInfoAdapter can rebind recycled rows.
 */
package com.bratetia.ppcar.ui;

import android.widget.ImageView;
import android.widget.TextView;

class WorkInfoViewHolder {
	ImageView selectImage;
	TextView nameView;
	final WorkInfoAdapter adapter;
	WorkInfoViewHolder(WorkInfoAdapter wia) {
		adapter = wia;
	}
}
