/*
 * Drives the phone verification screen from messages posted by its worker threads and countdown
 * timer. What 0 ends the send-code request: success starts a 60-second resend countdown, failure
 * toasts the mapped error. What 1 ends code verification, and on success it returns the number to
 * the caller. What 2 refreshes the countdown label and what 3 restores the send button.
 */
package com.bratetia.ppcar.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.util.ErrorMessages;

import java.util.Timer;

class PhoneHandler extends Handler {
    final PerfectMyMobilePhone activity;

    PhoneHandler(PerfectMyMobilePhone activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
		Toast toast;
        switch(msg.what) {
        case 0:
            // Both worker replies dismiss the progress dialog that the click listeners created
            // before starting their thread.
            this.activity.progressDialog.dismiss();
            if(msg.arg1 == 1) {
                toast = Toast.makeText(this.activity, this.activity.getString(R.string.vcode_send_ok), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
                this.activity.countdownSeconds = 60;
                this.activity.sendCodeButton.setEnabled(false);
                this.activity.sendCodeButton.setText(String.format(this.activity.getString(R.string.req_vcode_wait), new Object[]{Integer.valueOf(this.activity.countdownSeconds)}));
                // Cancelling any earlier timer keeps two countdowns from decrementing the same
                // counter.
                if(this.activity.countdownTimer != null)
                    this.activity.countdownTimer.cancel();

                this.activity.countdownTimer = new Timer();
				CountdownTask countdownTask = new CountdownTask(this);
                // The first tick comes after one second and then one each second, so 60 ticks
                // bring the counter to 0 and trigger what 3.
                this.activity.countdownTimer.schedule(countdownTask, 1000L, 1000L);
            } else {
                // msg.obj is the response buffer the thread attached, and its text is looked up
                // through ErrorMessages.
                toast = Toast.makeText(this.activity, ErrorMessages.getErrorMessage(msg.obj.toString()), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            }
            return;
        case 1:
            this.activity.progressDialog.dismiss();
            if(msg.arg1 == 1) {
                this.activity.intent.putExtra("mobilephone", this.activity.phoneInput.getText().toString());
                // The verified number is returned in the intent under
                // "mobilephone".
                this.activity.setResult(Activity.RESULT_OK, this.activity.intent);
                this.activity.finish();
            } else {
                toast = Toast.makeText(this.activity, ErrorMessages.getErrorMessage(msg.obj.toString()), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            }
            return;
        case 2:
            this.activity.sendCodeButton.setText(String.format(this.activity.getString(R.string.req_vcode_wait), new Object[]{Integer.valueOf(this.activity.countdownSeconds)}));
            return;
        case 3:
            this.activity.sendCodeButton.setText(R.string.req_vcode);
            this.activity.sendCodeButton.setEnabled(true);
            // The timer is cancelled after the final tick so it stops posting.
            if(this.activity.countdownTimer != null)
                this.activity.countdownTimer.cancel();
        default:
            return;
        }
    }
}
