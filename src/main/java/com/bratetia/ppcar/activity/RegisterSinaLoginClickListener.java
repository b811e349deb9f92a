/*
 * Sends the click to the current registration fragment's onStepNext.
 */
package com.bratetia.ppcar.activity;

import android.view.View;

class RegisterSinaLoginClickListener implements View.OnClickListener
{
    final RegisterActivity activity;

    RegisterSinaLoginClickListener(RegisterActivity host)
    {
        activity = host;
    }

    @Override
    public void onClick(android.view.View v)
    {
        activity.currentFragment.onStepNext();
    }
}
