/*
 * Returns the chosen career to the caller with RESULT_OK under the extra selected_ind and closes
 * the screen. The value is either a careerTypes entry or the text typed in careerEdit.
 */
package com.bratetia.ppcar.activity;

import android.app.Activity;
import android.view.View;

class WorkInfoConfirmClickListener implements View.OnClickListener {
	final WorkInfoSelectActivity activity;

	WorkInfoConfirmClickListener(WorkInfoSelectActivity activity) {
		this.activity = activity;
	}

	/**
	 * Both the last careerTypes entry and no selection (-1) return the free-text field instead of
	 * a list entry.
	 */
	public void onClick(View view) {
		if (this.activity.selectedPosition != -1) {
			// With 5 careerTypes, position 4 sends the typed text, while positions 0 to 3 send
			// careerTypes[position].
			if (this.activity.selectedPosition == -1 + this.activity.careerTypes.length) {
				this.activity.intent.putExtra("selected_ind",
						(this.activity.careerEdit.getText()).toString());
			} else {
				this.activity.intent
						.putExtra("selected_ind",
								this.activity.careerTypes[this.activity.selectedPosition]);
			}
		} else {
			this.activity.intent.putExtra("selected_ind",
					(this.activity.careerEdit.getText()).toString());
		}
		this.activity.setResult(Activity.RESULT_OK, this.activity.intent);
		this.activity.finish();
	}
}
