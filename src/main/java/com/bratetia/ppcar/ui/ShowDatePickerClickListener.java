/*
 * Swaps the fragment's pickers so the date picker is visible and the time picker hidden; INVISIBLE
 * keeps the time picker's layout space.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

class ShowDatePickerClickListener implements View.OnClickListener {
    final NormalEvtTimeFragment fragment;

    ShowDatePickerClickListener(final NormalEvtTimeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.datePicker.isShown()) {
            fragment.datePicker.setVisibility(View.VISIBLE);
            fragment.timePicker.setVisibility(View.INVISIBLE);
        }
    }
}
