/*
 * Keeps a single selection on the work info list and pushes it to the adapter, which is then
 * invalidated so all rows redraw with the new highlight.
 */
package com.bratetia.ppcar.activity;

import android.view.View;
import android.widget.AdapterView;

import com.bratetia.ppcar.ui.WorkInfoSelectAdapter;

class WorkInfoItemClickListener implements AdapterView.OnItemClickListener {
	final WorkInfoSelectActivity activity;
	final WorkInfoSelectAdapter adapter;

	WorkInfoItemClickListener(WorkInfoSelectActivity activity,
			WorkInfoSelectAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position,
			long id) {

		// Tapping the selected row again clears it to -1, the no-selection value that
		// WorkInfoConfirmClickListener treats as free text.
		if (position == this.activity.selectedPosition) {
			this.activity.selectedPosition = -1;
		} else {
			this.activity.selectedPosition = position;
		}
		this.adapter.setSelectedPosition(this.activity.selectedPosition);
		this.adapter.notifyDataSetInvalidated();
	}
}
