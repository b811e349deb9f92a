/*
 * OK-button listener for the rename dialog. It reads the typed name and passes it to syncRoute
 * together with the route and the position captured when the options dialog opened.
 */
package com.bratetia.ppcar.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.bratetia.ppcar.ui.CommonRoute;

class RouteRenameListener implements DialogInterface.OnClickListener {
	final RouteOptionDialogListener parent;
	final EditText text;
	final CommonRoute route;
	
	RouteRenameListener(RouteOptionDialogListener parent, EditText text, CommonRoute route) {
		this.parent = parent;
		this.text = text;
		this.route = route;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String newName = text.getText().toString();
		parent.owner.activity.syncRoute(route, newName, parent.position);			
	}
}
