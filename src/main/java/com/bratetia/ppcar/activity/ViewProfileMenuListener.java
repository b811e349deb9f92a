/*
 * Handles the profile operation menu. Index 0 shows a wait spinner and asks to blacklist the
 * viewed user's code. Index 1 opens the accusation dialog, index 2 dismisses the menu, and any
 * other index does nothing.
 */
package com.bratetia.ppcar.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.bratetia.ppcar.R;

class ViewProfileMenuListener implements DialogInterface.OnClickListener {
	final ViewProfileInfoActivity activity;
	
	ViewProfileMenuListener(ViewProfileInfoActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) { //申请加入黑名单
			// The spinner is stored in activity.progressDialog, the field that ViewProfileHandler
			// dismisses on its failure paths.
			activity.progressDialog = new ProgressDialog(activity);
			activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			activity.progressDialog.setTitle(activity.getString(R.string.capital_dialog_wait_tip));
			activity.progressDialog.show();
			//申请加入黑名单
			activity.addToBlacklist( Integer.toString(activity.userInfo.getUserCode()) );
		} else if (which == 1) { //弹出举报对话框
			activity.showAccusationDialog();
		} else if (which == 2) { //取消操作
			activity.operationDialog.dismiss();
		}
	}

}
