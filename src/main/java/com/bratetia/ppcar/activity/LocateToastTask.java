package com.bratetia.ppcar.activity;

import android.widget.Toast;

import java.util.TimerTask;

/**
 * Runs on the Timer thread. It has the main thread show the "目前不能定位" toast only if no
 * location fix has arrived.
 */
class LocateToastTask extends TimerTask {
    final MainActivity activity;
    
    LocateToastTask(MainActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void run () {
        if (!activity.locationFound) {
            // A Toast needs a running Looper, so it is shown on the main thread.
            activity.handler.post(new Runnable() {
                public void run() {
                    Toast.makeText(activity, "目前不能定位", Toast.LENGTH_LONG).show();
                }
            });
        }
    }
    
}
