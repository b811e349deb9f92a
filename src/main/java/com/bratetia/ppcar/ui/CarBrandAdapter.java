/*
 * Lists CarModel brands for SelectCarFragment, each row showing a logo and a name, and groups the
 * rows under letter headers taken from the first character of initial. Rows before startIndex form
 * a block with a single marker on row 0. From startIndex on, a header appears wherever the letter
 * differs from the row above, so those rows must be sorted by initial. getPositionForSection lets
 * an alphabet index jump to the first row that has a given letter.
 */
package com.bratetia.ppcar.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;

import java.util.ArrayList;

class CarBrandAdapter extends BaseAdapter implements SectionIndexer{
	final SelectCarFragment fragment;
	Context context;
	/**
	 * Every entry is cast to CarModel.
	 */
	ArrayList cars;
	LayoutInflater inflater;
	/**
	 * Index of the first alphabetically grouped row; rows below it get no letter header except row
	 * 0.
	 */
	int startIndex;
	
	public CarBrandAdapter(SelectCarFragment sf,Context context, ArrayList list, int start) {
		super();
		fragment = sf;
		this.context = context;
		this.cars = list;
		inflater = LayoutInflater.from(context);
		startIndex = start;
	}

	@Override
	public int getCount() {
		return cars.size();
	}

	@Override
	public Object getItem(int position) {
		return cars.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// sectionIndex is compared as a character code against the uppercased first letter of
		// initial. The value 39030 returns row 0. Rows before startIndex are never searched, and
		// -1 means no row matched.
		if(sectionIndex != 39030){
			for(int i = startIndex;i< cars.size();i++){
				CarModel carModel = (CarModel)cars.get(i);
				// initial must be non-empty, or substring throws.
				char first = carModel.initial.substring(0, 1).toUpperCase().charAt(0);
				if(first == sectionIndex){
					return i;
				}
			}
			return -1;
		}else{
			return 0;
		}
	}

	@Override
	public int getSectionForPosition(int arg0) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return new Object[0];
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		BrandViewHolder holder = null;
        if (convertView == null) {
        	
			convertView = inflater.inflate(R.layout.car_brand_item, null);
			holder = new BrandViewHolder(this);

			holder.logoView = (ImageView) convertView.findViewById(R.id.imv_car_brand_sel);
			holder.brandNameView = (TextView) convertView.findViewById(R.id.tv_car_brand_tlt_sel);
			holder.initialView = (TextView) convertView.findViewById(R.id.tv_alpha_catlog);
			
			convertView.setTag(holder);
		}else {
			holder = (BrandViewHolder) convertView.getTag();
		}
        CarModel carModel = (CarModel)cars.get(position);
        String firstSort = carModel.initial.substring(0, 1).toUpperCase();
        
        // Example with startIndex 3: row 0 shows the marker, rows 1 and 2 hide the header, row 3
        // always shows its letter, and row 4 shows one only if its letter differs from row 3's.
        if (position < startIndex ){
            if(position == 0){
            	holder.initialView.setVisibility(View.VISIBLE);
            	holder.initialView.setText("顶");
            }else{
            	holder.initialView.setVisibility(View.GONE);
            }
        }else if(position == startIndex)  {
            holder.initialView.setVisibility(View.VISIBLE);
            // Visibility is set on every branch because a recycled row may come in with the header
            // hidden.
            holder.initialView.setText(firstSort);
            }else{
                String preKey = ((CarModel)cars.get(position-1)).initial.substring(0, 1).toUpperCase();
                if (firstSort.equals(preKey)) {
                    holder.initialView.setVisibility(View.GONE);
                } else {
                    holder.initialView.setVisibility(View.VISIBLE);
                    holder.initialView.setText(firstSort);
                }
            }
		holder.brandNameView.setText(carModel.name);
		// The URL is stored as the view's tag before the load, and the same view and URL go to the
		// callback.
		holder.logoView.setTag(carModel.logoUrl);
		holder.logoView.setImageDrawable(PPCarBMapApiApp.imageLoader.getDrawable(carModel.logoUrl,
				new TagCheckedImageCallback(holder.logoView, carModel.logoUrl), null));
        return convertView;
	}
}
