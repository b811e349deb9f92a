/*
 * Supplies views to a wheel: real items by index, filler views for empty positions, the item
 * count, and registration of observers such as WheelDataObserver for data-change notices.
 */
package com.bratetia.ppcar.ui;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter 
{
	View getItemView(int index, View convertView, ViewGroup parent);
	View getEmptyItemView(View convertView, ViewGroup parent);
	int getItemsCount();
	
	void registerObserver(DataSetObserver observer);
	void unregisterObserver(DataSetObserver observer);
}
