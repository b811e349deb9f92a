/*
 * Returns the tapped common route to the caller of CommonRoutesActivity. It copies the route's
 * fields into extras on the activity's intent, sets RESULT_OK and finishes.
 */
package com.bratetia.ppcar.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.bratetia.ppcar.ui.CommonRoute;

class RouteItemClickListener implements AdapterView.OnItemClickListener {
	final CommonRoutesActivity activity;

	RouteItemClickListener(CommonRoutesActivity activity) {
		this.activity = activity;
	}	

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int index, long id) {
		// Adapter positions run one ahead of the routes list, so position 1 reads routes[0]. Each
		// extras key takes the getter paired with it below.
		CommonRoute route = activity.routes.get(index - 1);
		Bundle extras = new Bundle();
		extras.putString("departure", route.getDeparture());
		extras.putString("dep_longitude", route.getNote());
		extras.putString("dep_latitude", route.getTime());
		extras.putString("destination", route.getArrival());
		extras.putString("dest_longitude", route.getDetail());
		extras.putString("dest_latitude", route.getMemo());
		extras.putString("event_sub_type_code", route.getType());
		activity.intent.putExtras(extras);
		activity.setResult(Activity.RESULT_OK, activity.intent);
		activity.finish();
	}
}
