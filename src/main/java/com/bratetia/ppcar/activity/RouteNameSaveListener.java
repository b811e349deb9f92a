/*
 * Positive-button listener for the new-route name dialog that RoutesHandler builds. It copies the
 * typed text into the route's name and passes the route to uploadRoute, even when the text is
 * empty.
 */
package com.bratetia.ppcar.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.bratetia.ppcar.ui.CommonRoute;

class RouteNameSaveListener implements DialogInterface.OnClickListener {
	final RoutesHandler handler;
	final EditText text;
	final CommonRoute route;

	RouteNameSaveListener(RoutesHandler handler, EditText text, CommonRoute route) {
		this.handler = handler;
		this.text = text;
		this.route = route;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String text = this.text.getText().toString();
		route.setName(text);
		handler.activity.uploadRoute(route);
	}
}
