/*
 * Runs on the Timer thread after a drag and only sends message 5, so MapMessageHandler does the
 * view work on its own thread.
 */
package com.bratetia.ppcar.ui;

import java.util.TimerTask;

/**
 * @description 地图拖动后延时发送刷新消息
 */
class TouchResetTask extends TimerTask
{
    final MainMapTouchListener touchListener;
    
    TouchResetTask(MainMapTouchListener listener)
    {
        this.touchListener = listener;
    }
    
    @Override
    public void run()
    {
        touchListener.mapFragment.handler.sendEmptyMessage(5);
    }
}
