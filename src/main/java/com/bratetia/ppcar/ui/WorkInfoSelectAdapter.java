/*
 * Lists HashMap entries as rows, each with one text and a check image, and marks the row at
 * selectedPosition. Only the first entry of keys is used, naming the map value to display. Only
 * the first two entries of viewIds are used: the text view and the check image. The row layout is
 * fixed.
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

import java.util.ArrayList;
import java.util.HashMap;

public class WorkInfoSelectAdapter extends BaseAdapter 
{
	private Context context;
	private ArrayList items;
	private LayoutInflater inflater;
	private String[] keys;
	private int[] viewIds;
	/**
	 * -1 marks no row, because no position can equal it.
	 */
	int selectedPosition = -1;
	
	public WorkInfoSelectAdapter(Context context, ArrayList items, int resId, String[] from, int[] ids)
	{
		this.items = items;
		this.context = context;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The adapter copies the arrays, so later changes to the caller's arrays don't reach it.
		this.keys = new String[from.length];
		this.viewIds = new int[ids.length];
		System.arraycopy(from, 0, keys, 0, from.length);
		System.arraycopy(ids, 0, viewIds, 0, ids.length);
	}
	
	/**
	 * This doesn't redraw the list, so callers must refresh it to see the new mark.
	 */
	public void setSelectedPosition(int pos)
	{
		this.selectedPosition = pos;
	}

	@Override
	public int getCount() 
	{
		return items.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.workinfo_list_item, null);
		}
		TextView tv = (TextView) convertView.findViewById(viewIds[0]);
		
		ImageView imv = (ImageView) convertView.findViewById(viewIds[1]);
		// Both branches set visibility, so a recycled row doesn't keep an earlier mark.
		if (position == selectedPosition)
		{
			imv.setVisibility(View.VISIBLE);
		}
		else
		{
			imv.setVisibility(View.INVISIBLE);
		}
		
		HashMap map = (HashMap) items.get(position);
		// If the map or the text view is null, the row keeps its old text. The value must be a
		// String, or the cast fails.
		if (map != null && tv != null)
		{
			tv.setText((String) map.get(keys[0]));
		}
		return convertView;
	}

}
