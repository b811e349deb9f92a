/*
 * Positive-button handler for the remove-favourite confirmation. It ignores the dialog and button
 * values and calls requestEventDetail with the stored event code and the parent's position.
 */
package com.bratetia.ppcar.ui;

import android.content.DialogInterface;

class FavouriteConfirmListener implements DialogInterface.OnClickListener
{
	final FavouriteClickListener parent;
	final String eventCode;

	FavouriteConfirmListener(FavouriteClickListener parent, String eventCode)
	{
		this.parent = parent;
		this.eventCode = eventCode;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		parent.fragment.requestEventDetail(eventCode, parent.position);
	}
}
