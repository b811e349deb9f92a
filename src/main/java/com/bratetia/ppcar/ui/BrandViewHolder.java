/*
 * Caches the views of one car_brand_item row so CarBrandAdapter can rebind recycled rows without
 * looking them up again.
 */
package com.bratetia.ppcar.ui;

import android.widget.ImageView;
import android.widget.TextView;

public class BrandViewHolder{
	public ImageView logoView;
	public TextView brandNameView;
	public TextView initialView;
	final CarBrandAdapter adapter;
	public BrandViewHolder(CarBrandAdapter cba) {
		adapter = cba;
	}
}
