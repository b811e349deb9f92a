/*
 * Resets a WheelView's items when its adapter reports a change, passing false when the data
 * changes and true when it is invalidated.
 */
package com.bratetia.ppcar.ui;

import android.database.DataSetObserver;

class WheelDataObserver extends DataSetObserver 
{
	final WheelView wheelView;
	WheelDataObserver(WheelView wheelView)
	{
		this.wheelView = wheelView;
	}
	
	@Override
	public void onChanged()
	{
		wheelView.resetItems(false);
	}
	
	@Override
	public void onInvalidated()
	{
		wheelView.resetItems(true);
	}
}
