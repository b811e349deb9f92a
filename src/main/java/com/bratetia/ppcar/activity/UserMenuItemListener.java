/*
 * Acts on the login menu built in UserMenuClickListener, where index 0 is login and index 1 is
 * register. Other indexes, such as cancel at 2, start nothing.
 */
package com.bratetia.ppcar.activity;

import android.content.DialogInterface;
import android.content.Intent;

class UserMenuItemListener implements DialogInterface.OnClickListener {
	final UserMenuClickListener owner;
	UserMenuItemListener(UserMenuClickListener owner){
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(which == 0){
			//登陆
			Intent intent = new Intent(owner.activity,LoginActivity.class);       
	        owner.activity.startActivityForResult(intent, 4);
		}else if(which == 1){
			//注册
			Intent intent = new Intent(owner.activity,RegisterActivity.class);
	        owner.activity.startActivityForResult(intent, 3);
		}
	}

}
