/*
 * Clears the activity's pendingPublish flag and then shows a new EventPreViewFragment, moving from
 * the time screen to the preview.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

class EventPreviewClickListener implements View.OnClickListener {
    final NormalEvtTimeFragment fragment;

    EventPreviewClickListener(final NormalEvtTimeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.pendingPublish = false;
        fragment.activity.showFragment(new EventPreViewFragment());
    }
}
