/*
 * Handles a click on a list row's end control. A signed-out user gets the fragment's operation
 * dialog instead. A signed-in user gets a confirm dialog whose positive button passes the row's
 * event code to EndEventConfirmListener.
 */
package com.bratetia.ppcar.ui;

import android.app.AlertDialog;
import android.view.View;

import com.bratetia.ppcar.model.WorkEvent;
import com.bratetia.ppcar.util.AppPreferences;

// Inner class of MainDisplayFragment
class EndEventClickListener implements View.OnClickListener
{
	MainDisplayFragment fragment;
	/**
	 * Adapter index of the row, read only when clicked, so it must still match the item the user
	 * sees.
	 */
	private int position;
	
	EndEventClickListener(MainDisplayFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}	
	
    @Override
    public void onClick(View v) {
    	if (AppPreferences.isLoggedIn() == false) {
    		fragment.showOperationDialog();
    	} else {
	        // The event's code serves as its id.
	        String eventId = 
	        		((WorkEvent) fragment.adapter.getItem(position)).getEventCode();
	        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.mainActivity);
	        builder.setTitle("拉拉拼车");
	        builder.setMessage("确认结束事件?");
	        builder.setPositiveButton("确认",new EndEventConfirmListener(this, eventId));
	        // A null listener means cancelling just closes the dialog with no request.
	        builder.setNegativeButton("取消", null);
	        builder.show();
    	}
    }
}
