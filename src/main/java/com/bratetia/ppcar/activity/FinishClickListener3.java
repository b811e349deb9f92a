package com.bratetia.ppcar.activity;

import android.content.DialogInterface;

class FinishClickListener3 implements DialogInterface.OnClickListener
{
	final PincheEventDetailActivity activity;
	
	FinishClickListener3(PincheEventDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// Closes the detail screen for whichever button it is attached to.
		activity.finish();
	}
}
