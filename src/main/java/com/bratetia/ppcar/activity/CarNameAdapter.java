/*
 * Lists car models by name and shows a tick icon on the activity's selected row. The tick is
 * decided from two activity fields, selectedPosition and contentView, which the item click
 * listener updates. The adapter only reads them when a row is bound.
 */
package com.bratetia.ppcar.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.ui.CarModel;

import java.util.List;

class CarNameAdapter extends BaseAdapter 
{
	final ProfileCarTypeSelectActivity activity;
	
	Context context;
	List list;
	LayoutInflater inflater;
	
	public CarNameAdapter(ProfileCarTypeSelectActivity activity, Context context, List list)
	{
		this.activity = activity;
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		NameViewHolder holder;
		if (view == null) {
			// The holder is cached as the view tag, so a recycled row skips the findViewById
			// lookups.
			holder = new NameViewHolder(this);
			view = inflater.inflate(R.layout.workinfo_list_item, null);
			holder.logoView = (ImageView)view.findViewById(R.id.carrer_select_img);
			holder.nameView = (TextView)view.findViewById(R.id.carrerName_item);
			view.setTag(holder);
		} else {
			holder = (NameViewHolder)view.getTag();
		}
		// Entries must be CarModel, since each one is cast here without a check.
		CarModel cm = (CarModel)list.get(position);
		holder.nameView.setText(cm.name);
		// Set on every bind, as a recycled row may come from another item.
		holder.logoView.setVisibility(position == activity.selectedPosition && activity.contentView != null
				? View.VISIBLE : View.INVISIBLE);
		return view;
	}
}
