package com.bratetia.ppcar.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.bratetia.ppcar.R;

/**
 * Keeps at most one row checked in the car list; contentView is the row view last checked, or null
 * when none is, and selectIndex is -1 in that case.
 */
class CarItemClickListener implements AdapterView.OnItemClickListener {
	final SelectCarFragment fragment;
	CarItemClickListener(SelectCarFragment sf){
		fragment = sf;
	}
	@Override
	public void onItemClick(AdapterView<?> view, View currentView,
			int position, long id) {
		ImageView imageView = (ImageView)currentView.findViewById(R.id.carrer_select_img);
		if(currentView == fragment.contentView && position == fragment.selectIndex){
			// tapping the selected item again clears the selection
			imageView.setVisibility(View.INVISIBLE);
			fragment.activity.intent.putExtra("car_model", "");
			fragment.selectIndex = -1;
			fragment.contentView = null;
		}else{
			imageView.setVisibility(View.VISIBLE);
			fragment.selectIndex = position;
			// Hide the mark on the previously checked row before remembering the new one.
			if(fragment.contentView != null){
				ImageView iv = (ImageView)fragment.contentView.findViewById(R.id.carrer_select_img);
				iv.setVisibility(View.INVISIBLE);
			}
			fragment.contentView = currentView;
			fragment.activity.intent.putExtra("car_model", ((CarModel) fragment.taxiList.get(position)).name);
		}
		// Rows recycled since the last tap show the mark as the adapter binds it.
		fragment.taxiAdapter.notifyDataSetChanged();
	}

}
