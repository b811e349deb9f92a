/*
 * Caches the seven views of a user_list_item row so NearUserAdapter can rebind recycled rows
 * without looking them up again.
 */
package com.bratetia.ppcar.ui;

import android.widget.ImageView;
import android.widget.TextView;

class NearUserViewHolder {
	ImageView avatar;
	TextView nickname;
	TextView age;
	TextView company;
	ImageView brandImage;
	TextView activeDays;
	TextView signature;
	
	final NearUserAdapter adapter;
	NearUserViewHolder(NearUserAdapter nua) {
		adapter = nua;
	}
}
