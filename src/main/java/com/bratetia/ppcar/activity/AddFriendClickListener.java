/*
 * Handles the OK button on the add-friend screen. An empty account field gets a centered toast;
 * otherwise a FriendSearchTask for the typed account runs inside a ProgressAsyncTask that reports
 * to the activity's handler.
 */
package com.bratetia.ppcar.activity;

import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.model.BaseRecord;
import com.bratetia.ppcar.request.ApiRequest;
import com.bratetia.ppcar.request.FriendSearchTask;
import com.bratetia.ppcar.task.ProgressAsyncTask;

class AddFriendClickListener implements View.OnClickListener {
    final AddPPFriendActivity activity;

    AddFriendClickListener(AddPPFriendActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Log.d("AddPPFriendActivity", "OK is pressed!");
        // Only an exactly empty string is rejected, so input made only of spaces still starts a
        // search.
        if ("".equals(this.activity.accountInput.getText().toString())) {
            Toast toast = Toast.makeText(this.activity, this.activity
                    .getString(R.string.user_not_exsit_tip), 4000);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
        } else {
            BaseRecord usrInfo = new BaseRecord();
            // The what-0 message from the activity's handler goes to the search task along with
            // the new empty BaseRecord.
            Message msg = this.activity.handler.obtainMessage(0);
            ProgressAsyncTask searchTask = new ProgressAsyncTask(this.activity,
                    this.activity.handler, true);
            searchTask.execute(new ApiRequest[]{new FriendSearchTask(1010,
                    msg, this.activity, this.activity.accountInput
                    .getText().toString(), usrInfo)});
        }
    }
}
