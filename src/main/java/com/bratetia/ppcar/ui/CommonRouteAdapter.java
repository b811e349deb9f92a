/*
 * Adapter for the common routes list. Each row is inflated from common_routes_item and filled with
 * a CommonRoute's name, type label, departure and arrival.
 */
package com.bratetia.ppcar.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.model.WorkEvent;

import java.util.List;

/**
 * Rows of the common routes list: name, event type, departure and destination.
 */
public class CommonRouteAdapter extends BaseAdapter {
	private final Context context;
	private final List routes;

	public CommonRouteAdapter(Context context, List routes) {
		this.context = context;
		this.routes = routes;
	}

	@Override
	public int getCount() {
		return routes.size();
	}

	@Override
	public Object getItem(int position) {
		return routes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only new rows are inflated. No holder is cached, so a recycled row has its four text
		// views looked up and set again on every call.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.common_routes_item, null);
		// The list is untyped, so elements must be CommonRoute.
		CommonRoute route = (CommonRoute) routes.get(position);
		// A throwaway WorkEvent serves only to map the route's type code to a string resource
		// through getSubtypeResId.
		WorkEvent typeHolder = new WorkEvent();
		typeHolder.setEventSubTypeCode(route.getType());
		((TextView) convertView.findViewById(R.id.common_routes_name)).setText(route.getName());
		((TextView) convertView.findViewById(R.id.common_routes_type)).setText(typeHolder.getSubtypeResId());
		((TextView) convertView.findViewById(R.id.common_routes_departure)).setText(route.getDeparture());
		((TextView) convertView.findViewById(R.id.common_routes_arrival)).setText(route.getArrival());
		return convertView;
	}
}
