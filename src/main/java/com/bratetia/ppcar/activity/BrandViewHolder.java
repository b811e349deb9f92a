/*
 * Holds the logo, name and section-letter views of one brand row for reuse by CarBrandAdapter.
 */
package com.bratetia.ppcar.activity;

import android.widget.ImageView;
import android.widget.TextView;

public class BrandViewHolder
{
	final CarBrandAdapter adapter;
	
	public BrandViewHolder(CarBrandAdapter adapter)
	{
		this.adapter = adapter;
	}

	public ImageView logoView;
	public TextView nameView;
    public TextView letterView;
}
