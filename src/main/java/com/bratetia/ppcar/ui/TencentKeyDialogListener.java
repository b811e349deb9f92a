/*
 * Reads the app id and key from the Tencent SDK config and registers QQ authorization through the
 * fragment.
 */
package com.bratetia.ppcar.ui;

import android.content.DialogInterface;

import com.tencent.weibo.sdk.android.api.util.Util;

class TencentKeyDialogListener implements DialogInterface.OnClickListener {

	final EventPreViewFragment fragment;
	
	TencentKeyDialogListener(EventPreViewFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dlg, int which) {
    	// Long.valueOf throws NumberFormatException if APP_KEY is absent or not a whole number.
    	long appid = Long.valueOf(Util.getConfig().getProperty("APP_KEY"));
    	String appkey = Util.getConfig().getProperty("APP_KEY_SEC");
    	fragment.registerQqAuth(appid, appkey);
	}
	

}
