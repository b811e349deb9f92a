/*
 * On a tap in the brand list, stores the tapped position in the fragment's selectIndex and copies
 * that row's logo drawable into the fragment's brandImage.
 */
package com.bratetia.ppcar.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.bratetia.ppcar.R;

class BrandItemClickListener implements AdapterView.OnItemClickListener {
	final SelectCarFragment fragment;
	BrandItemClickListener(SelectCarFragment sf){
		fragment = sf;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row must contain imv_car_brand_sel, as car_brand_item rows do.
		ImageView image = (ImageView)view.findViewById(R.id.imv_car_brand_sel);
		fragment.selectIndex = position;
		fragment.brandImage.setImageDrawable(image.getDrawable());
	}

}
