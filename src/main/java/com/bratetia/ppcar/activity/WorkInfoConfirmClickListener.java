package com.bratetia.ppcar.activity;

import android.view.View;

class WorkInfoConfirmClickListener implements View.OnClickListener {
	final WorkInfoSelectActivity activity;

	WorkInfoConfirmClickListener(WorkInfoSelectActivity activity) {
		this.activity = activity;
	}

	/**
	 * Both the last careerTypes entry and no selection (-1) return the free-text field instead of
	 * a list entry. -1 passed to setResult is Activity.RESULT_OK.
	 */
	public void onClick(View view) {
		if (this.activity.selectedIndex != -1) {
			if (this.activity.selectedIndex == -1 + this.activity.careerTypes.length) {
				this.activity.sourceIntent.putExtra("selected_ind",
						(this.activity.careerNameEdit.getText()).toString());
			} else {
				this.activity.sourceIntent
						.putExtra("selected_ind",
								this.activity.careerTypes[this.activity.selectedIndex]);
			}
		} else {
			this.activity.sourceIntent.putExtra("selected_ind",
					(this.activity.careerNameEdit.getText()).toString());
		}
		this.activity.setResult(-1, this.activity.sourceIntent);
		this.activity.finish();
	}
}
