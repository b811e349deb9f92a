/*
 * Confirm button of the address edit dialog: it stores the typed address in the activity intent
 * and redraws the map popup with that address at the popup's existing point.
 */
package com.bratetia.ppcar.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.bratetia.ppcar.util.DensityUtil;

class ModifyAddressConfirmListener implements DialogInterface.OnClickListener {
	final PopupAddressClickListener owner;
	final EditText text;
	
	ModifyAddressConfirmListener(PopupAddressClickListener owner, EditText text) {
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String address = this.text.getText().toString();
		// An empty entry changes nothing but still closes the dialog; pendingCancel false means
		// the departure is being chosen, true means the destination.
		if (!address.isEmpty()) {
			if (!this.owner.fragment.activity.pendingCancel) {
				this.owner.fragment.activity.intent.putExtra("Departure", address);
			} else {
				this.owner.fragment.activity.intent.putExtra("Destination", address);
			}
			this.owner.fragment.mapPopup.hidePop();
			this.owner.fragment.mapPopup.setAddress(address);
			this.owner.fragment.mapPopup.showPopup(
					DensityUtil.createPopupBitmap(this.owner.fragment.activity, address),
					this.owner.fragment.mapPopup.getGeoPoint(),
					DeptAndDestFragment.popupOffsetY);
		}
		dialog.dismiss();
	}
}
