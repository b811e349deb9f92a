/*
 * Handles a choice in the login-or-register dialog. Item 0 starts LoginActivity with request code
 * 4, and item 1 starts RegisterActivity with request code 3. Both start from the main activity, so
 * results return there.
 */
package com.bratetia.ppcar.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.bratetia.ppcar.activity.LoginActivity;
import com.bratetia.ppcar.activity.MainActivity;
import com.bratetia.ppcar.activity.RegisterActivity;

//Login register dialog button event listener
class LoginRegisterDialogListener implements DialogInterface.OnClickListener  
{
	MainDisplayFragment fragment;
	MainActivity activity;
	
	LoginRegisterDialogListener(MainDisplayFragment fragment, MainActivity activity) {
		this.fragment = fragment;
		this.activity = activity;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) { 
        //按钮事件 
        if(which==0){
            Intent intent = new Intent(activity, LoginActivity.class);            
            activity.startActivityForResult(intent, 4);
        } else if(which==1){
            Intent intent = new Intent(activity, RegisterActivity.class);
            activity.startActivityForResult(intent, 3);
        } 
    } 	
}
