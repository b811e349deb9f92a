/*
 * Appends the tapped predefined remark to the text of postEdit, or dismisses the dialog.
 */
package com.bratetia.ppcar.ui;

import android.content.DialogInterface;

import com.bratetia.ppcar.R;

class RemarksItemClickListener implements DialogInterface.OnClickListener {
	final RemarksDialogClickListener owner;
	
	RemarksItemClickListener(RemarksDialogClickListener owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dlg, int which) {
    	String oldRemarks = null;
    	switch(which){
    	case 0:
    	case 1:
    	case 2:
    	case 3:
    	case 4:
    	case 5:
    		// Existing text gets a comma before the new remark: "A" plus item 2 becomes "A,"
    		// followed by that array entry; empty text gets no comma.
    		oldRemarks = owner.fragment.postEdit.getText().toString();
    		if(oldRemarks == null || oldRemarks.isEmpty())
    			oldRemarks = "";
    		else
    			oldRemarks += ",";
    		owner.fragment.postEdit.setText(oldRemarks + 
    				owner.fragment.activity.getResources().getStringArray(R.array.predefiled_remarks)[which]);
    		break;
    	case 6:
    		dlg.dismiss();
    		break;
    	}
	}
	

}
