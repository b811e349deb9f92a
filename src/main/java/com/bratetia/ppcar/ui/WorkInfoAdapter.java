/*
 * Lists car models by name for SelectCarFragment, one workinfo_list_item row each. The check mark
 * is drawn from the fragment's selectIndex and contentView, not from per-row state.
 * CarItemClickListener updates those two fields and calls notifyDataSetChanged, after which
 * getView redraws the mark on every visible row.
 */
package com.bratetia.ppcar.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetia.ppcar.R;

import java.util.List;

/**
 * Car rows for SelectCarFragment. The check mark shows on the row that CarItemClickListener picked.
 */
class WorkInfoAdapter extends BaseAdapter {
	/**
	 * Read on each bind to get the current selection.
	 */
	final SelectCarFragment fragment;
	Context context;
	/**
	 * Every item must be a CarModel.
	 */
	List list;
	LayoutInflater inflater;

	public WorkInfoAdapter(SelectCarFragment sf,Context context, List list) {
		super();
		fragment = sf;
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		WorkInfoViewHolder holder = null;
		if (convertView == null) {
			holder = new WorkInfoViewHolder(this);
			convertView = inflater.inflate(R.layout.workinfo_list_item, null);
			holder.selectImage = (ImageView) convertView.findViewById(R.id.carrer_select_img);
			holder.nameView = (TextView) convertView.findViewById(R.id.carrerName_item);
			convertView.setTag(holder);
		} else {
			holder = (WorkInfoViewHolder) convertView.getTag();
		}
		// Example: after a tap on row 2, selectIndex is 2 and contentView is set, so only row 2
		// shows the mark. A second tap sets -1 and null, and every mark hides.
		CarModel car = (CarModel)list.get(position);
		holder.nameView.setText(car.name);
		// Set on every bind, as a recycled row may come from another car.
		holder.selectImage.setVisibility(position == fragment.selectIndex && fragment.contentView != null
				? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

}
