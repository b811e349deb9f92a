/*
 * Caches the tick icon and the name view of one CarNameAdapter row for reuse.
 */
package com.bratetia.ppcar.activity;

import android.widget.ImageView;
import android.widget.TextView;

class NameViewHolder
{
	final CarNameAdapter adapter;
	
	NameViewHolder(CarNameAdapter adapter)
	{
		this.adapter = adapter;
	}
	
    ImageView logoView;
    TextView nameView;
}
