package com.bratetia.ppcar.activity;

import android.app.Activity;
import android.view.View;

import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.AppConfig;

/**
 * 响应设置到菜单按钮
 */
class ViewProfileActionListener implements View.OnClickListener {
	/**
	 * Menu button handler.
	 */
	final ViewProfileInfoActivity activity;
	
	ViewProfileActionListener(ViewProfileInfoActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// When isProfileIncomplete() is true, the complete-profile dialog opens in place of the operation
		// menu.
		if (AppConfig.getInstance().isProfileIncomplete()) {
			PPCarBMapApiApp.showPerfectProfileDialog((Activity)ViewProfileInfoActivity.context);
		} else {
			activity.showOperationDialog();
		}
	}
}
