/*
 * Opens an edit dialog when the map popup is tapped, prefilled with the popup's current address,
 * and wires its cancel and confirm buttons to the two dialog listeners.
 */
package com.bratetia.ppcar.ui;

import android.app.AlertDialog;
import android.widget.EditText;

import com.baidu.mapapi.map.PopupClickListener;
import com.bratetia.ppcar.R;

class PopupAddressClickListener implements PopupClickListener {
	final DeptAndDestFragment fragment;
	int index;
	
	PopupAddressClickListener(DeptAndDestFragment fragment) {
		this.fragment = fragment;
		index = 0;
	}
	
	@Override
	public void onClickedPopup(int index) {
		// A fresh EditText is built on each tap and handed to the confirm listener, which reads
		// its text on confirm.
		final EditText editText = new EditText(fragment.activity);
		editText.setText(fragment.mapPopup.getAddress());

		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
		builder.setView(editText)
				.setTitle(R.string.modify_address)
				.setNegativeButton(R.string.cancel,
						new CancelDialogListener(this))
				.setPositiveButton(R.string.confirm,
						new ModifyAddressConfirmListener(this, editText)).show();
	}
}
