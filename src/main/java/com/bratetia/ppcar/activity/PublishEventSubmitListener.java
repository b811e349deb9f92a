/*
 * Shows the activity's cancel dialog when clicked, instead of submitting.
 */
package com.bratetia.ppcar.activity;

import android.view.View;

class PublishEventSubmitListener implements View.OnClickListener
{
    final PublishEventActivity activity;

    PublishEventSubmitListener(PublishEventActivity host)
    {
        activity = host;
    }

    @Override
    public void onClick(View v)
    {
        activity.showCancelDialog();
    }
}
