/*
 * Runs on the Timer's background thread and only posts message 1 to the menu fragment's handler,
 * so the periodic work runs on that handler's thread.
 */
package com.bratetia.ppcar.ui;

import java.util.TimerTask;

/**
 * polling timer task
 */
class PollTimerTask extends TimerTask {
    final MenuListFragment fragment;

    PollTimerTask(MenuListFragment _outer) {
        this.fragment = _outer;
    }

    @Override
    public void run() {
        this.fragment.handler.sendEmptyMessage(1);
    }
}
