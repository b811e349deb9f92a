package com.bratetia.ppcar.activity;

import android.content.DialogInterface;

class EmptyDialogListener2 implements
		DialogInterface.OnClickListener {
	final ProfileModifyActivity activity;
	EmptyDialogListener2(ProfileModifyActivity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * A click does nothing, and any closing is left to the dialog itself.
	 */
	public void onClick(DialogInterface dialog, int which) {
		
	}
	
}
