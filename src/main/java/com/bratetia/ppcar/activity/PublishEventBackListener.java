/*
 * Sends the back button to the activity's advanceStep.
 */
package com.bratetia.ppcar.activity;

import android.view.View;

class PublishEventBackListener implements View.OnClickListener
{
    final PublishEventActivity activity;

    PublishEventBackListener(PublishEventActivity host)
    {
        activity = host;
    }

    @Override
    public void onClick(View v)
    {
        activity.advanceStep();
    }
}
