package com.bratetia.ppcar.ui;

import android.view.View;

class EventPreviewClickListener implements View.OnClickListener {
    final NormalEvtTimeFragment fragment;

    EventPreviewClickListener(final NormalEvtTimeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Clears editFromPreview before the preview fragment is shown.
        fragment.activity.editFromPreview = false;
        fragment.activity.replaceFragment(new EventPreViewFragment());
    }
}
