/*
 * Swaps the fragment's pickers so the time picker is visible and the date picker hidden, doing
 * nothing when the time picker is already shown.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

class ShowTimePickerClickListener implements View.OnClickListener {
    final NormalEvtTimeFragment fragment;

    ShowTimePickerClickListener(final NormalEvtTimeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.timePicker.isShown()) {
            fragment.timePicker.setVisibility(View.VISIBLE);
            fragment.datePicker.setVisibility(View.INVISIBLE);
        }
    }
}
