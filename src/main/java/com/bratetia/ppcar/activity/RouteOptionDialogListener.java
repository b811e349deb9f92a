/*
 * Handles a choice in the per-route options dialog that RouteOptionsClickListener opens; which
 * follows the option order rename, delete, cancel. Rename opens a second dialog whose
 * RouteRenameListener reuses this position. Delete hands the route to removeRoute. Cancel
 * dismisses the stored dialog and clears the reference.
 */
package com.bratetia.ppcar.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.bratetia.ppcar.ui.CommonRoute;

class RouteOptionDialogListener implements DialogInterface.OnClickListener {
	final RouteOptionsClickListener owner;
	/**
	 * The position is already reduced by one, so it indexes routes directly.
	 */
	final int position;
	
	RouteOptionDialogListener(RouteOptionsClickListener owner, int position) {
		this.owner = owner;
		this.position = position;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {//重命名
			final CommonRoute route = owner.activity.routes.get(position);
			final EditText input = new EditText(CommonRoutesActivity.activeContext);
			AlertDialog.Builder builderInner = new AlertDialog.Builder(CommonRoutesActivity.activeContext);
			builderInner.setTitle("修改路线标签");
			builderInner.setView(input);
			builderInner.setPositiveButton("确定", new RouteRenameListener(this, input, route));                   
			builderInner.show();
		} else if (which == 1) {//删除
			final CommonRoute route = owner.activity.routes.get(position);
			owner.activity.removeRoute(route);
		} else if (which == 2) {//取消
			owner.activity.dialog.dismiss();
			owner.activity.dialog = null;
		}
	}

}
