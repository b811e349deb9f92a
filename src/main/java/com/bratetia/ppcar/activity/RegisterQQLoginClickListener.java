/*
 * Sends the click to the current registration fragment's onStepPrevious.
 */
package com.bratetia.ppcar.activity;

import android.view.View;

class RegisterQQLoginClickListener implements View.OnClickListener
{
    final RegisterActivity activity;

    RegisterQQLoginClickListener(RegisterActivity host)
    {
        activity = host;
    }

    @Override
    public void onClick(android.view.View v)
    {
        activity.currentFragment.onStepPrevious();
    }
}
