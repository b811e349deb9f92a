/*
 * Handles the two choices of the position dialog. Choice 0 opens PositionMapActivity for a result
 * with request code 0; choice 1 dismisses the dialog and clears the activity's positionDialog
 * field.
 */
package com.bratetia.ppcar.activity;

import android.content.DialogInterface;
import android.content.Intent;

class ChatDialogClickListener implements android.content.DialogInterface.OnClickListener
{
	final ChatMsgActivity activity;
	
	ChatDialogClickListener(final ChatMsgActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog,int which)
	{
		if (which == 0)
		{
			Intent intent = new Intent(activity, PositionMapActivity.class);
			activity.startActivityForResult(intent, 0);
		}
		else if (which == 1)
		{
			activity.positionDialog.dismiss();
			activity.positionDialog = null;
		}
 	}
}
