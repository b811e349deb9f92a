/*
 * Opens a bottom-aligned options dialog for a tapped route. The dialog is kept in activity.dialog
 * so that the cancel option can dismiss it.
 */
package com.bratetia.ppcar.activity;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

class RouteOptionsClickListener implements AdapterView.OnItemClickListener {
	final CommonRoutesActivity activity;

	RouteOptionsClickListener(CommonRoutesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int index, long id) {
		CharSequence[] options = new CharSequence[] { "修改标签名","删除", "取消"};
		AlertDialog.Builder builder = new AlertDialog.Builder(CommonRoutesActivity.activeContext);
		// The adapter position is reduced by one to index the routes list; for example, tapping
		// position 3 targets routes[2].
		builder.setItems(options, new RouteOptionDialogListener(this, index - 1));            
		activity.dialog = builder.create();
		activity.dialog.getWindow().setGravity(Gravity.BOTTOM);
		activity.dialog.show();
	}	
}
