package com.bratetia.ppcar.ui;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * Car types reply (what 1): brands (note "CAR") to the brand list, the rest to the taxi list.
 */
class CarListHandler extends Handler {
	final SelectCarFragment fragment;

	CarListHandler(SelectCarFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1)
			return;
		ArrayList<CarModel> models = (ArrayList<CarModel>) msg.obj;
		fragment.brandList.clear();
		fragment.taxiList.clear();
		for (CarModel cm : models) {
			if ("CAR".equals(cm.note))
				fragment.brandList.add(cm);
			else
				fragment.taxiList.add(cm);
		}
		if (fragment.brandAdapter != null)
			fragment.brandAdapter.notifyDataSetChanged();
		fragment.taxiAdapter.notifyDataSetChanged();
	}
}
