/*
 * Submits the phone number and received code for checking. With both fields filled it stops the
 * resend countdown, shows a wait dialog and starts VerifyAuthKeyThread, whose what-1 reply
 * PhoneHandler handles.
 */
package com.bratetia.ppcar.activity;

import android.app.ProgressDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.bratetia.ppcar.R;

class SendVcodeClickListener implements View.OnClickListener {
    final PerfectMyMobilePhone activity;

    SendVcodeClickListener(PerfectMyMobilePhone activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // If either field is empty, a toast is shown and nothing is sent.
        if(this.activity.phoneInput.getText().toString().isEmpty() || this.activity.codeInput.getText().toString().isEmpty()) {
            Toast toast = Toast.makeText(this.activity, this.activity.getString(R.string.vcode_phonenum_empty), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
            return;
        }

        // Cancelling stops further countdown ticks from this timer while verification runs.
        if(this.activity.countdownTimer != null)
            this.activity.countdownTimer.cancel();

        this.activity.progressDialog = new ProgressDialog(this.activity);
        this.activity.progressDialog.setProgressStyle(0);
        this.activity.progressDialog.setTitle(this.activity.getString(R.string.capital_dialog_wait_tip));
        this.activity.progressDialog.show();
        new VerifyAuthKeyThread(this).start();
    }
}
