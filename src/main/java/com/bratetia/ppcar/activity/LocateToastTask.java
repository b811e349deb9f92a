package com.bratetia.ppcar.activity;

import android.os.Looper;
import android.widget.Toast;

import java.util.TimerTask;

/**
 * Runs on the Timer thread. It shows the "目前不能定位" toast only if no location fix has arrived.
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
            // A Toast needs a Looper on the calling thread, made at the first run only.
            if (Looper.myLooper() == null)
                Looper.prepare();
            Toast.makeText(activity, "目前不能定位", Toast.LENGTH_LONG).show();
        }
    }
    
}
