/*
 * Close button of the mobile-phone screen; it finishes the activity without setting a result here.
 */
package com.bratetia.ppcar.activity;

import android.view.View;

class PhoneCloseListener implements View.OnClickListener {
    final PerfectMyMobilePhone activity;

    PhoneCloseListener(PerfectMyMobilePhone activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
