/*
 * Ticks on the Timer thread and decrements the activity's countdown. It posts what 2 to refresh
 * the label, or what 3 once the count reaches zero.
 */
package com.bratetia.ppcar.activity;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
    final PhoneHandler handler;

    CountdownTask(PhoneHandler handler) {
        this.handler = handler;
    }

    public void run() {
        this.handler.activity.countdownSeconds -= 1;
        if(this.handler.activity.countdownSeconds == 0) {
            this.handler.activity.handler.sendEmptyMessage(3);
        } else {
            this.handler.activity.handler.sendEmptyMessage(2);
        }

    }
}
