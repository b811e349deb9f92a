/*
 * Caches one grid cell's child views so UserGridAdapter can rebind a recycled cell without
 * repeated lookups.
 */
package com.bratetia.ppcar.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

class UserGridViewHolder
{
	final UserGridAdapter owner;
	ImageView avatarView;
	TextView distanceView;
	TextView ageView;
	ViewGroup carInfoContainer;
	ImageView carFlagView;
	
	UserGridViewHolder(UserGridAdapter owner)
	{
		this.owner = owner;
	}
}
