/*
 * Watches raw touches on the map and tells a drag from a tap by how far the finger moved between
 * down and up. A drag stops pending refresh work and schedules TouchResetTask, which later sends
 * handler message 5. A tap while the event panel is filled resets the panel the same way
 * MapItemTapListener does.
 */
package com.bratetia.ppcar.ui;

import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.Timer;

/**
 * @description 地图触摸时重置事件加载和刷新界面
 */
class MainMapTouchListener implements View.OnTouchListener
{
    final MainMapFragment mapFragment;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, compared against the ACTION_UP position.
     */
    double downX;
    double downY;
    
    MainMapTouchListener(MainMapFragment fragment)
    {
        this.mapFragment = fragment;
    }
    
    @Override
    public boolean onTouch(View arg0,MotionEvent arg1)
    {
        if(arg1.getAction() == MotionEvent.ACTION_DOWN)
        {
            downX = arg1.getRawX();
            downY = arg1.getRawY();
        }
        // A move of more than 2 pixels on either axis counts as a drag. For example, down at
        // (100,100) and up at (103,100) is a drag, while up at (101,102) is a tap.
        if(arg1.getAction() == MotionEvent.ACTION_UP)
        {
            // 是否是拖动操作
            if((Math.abs(arg1.getRawX() - downX) > 2) || (Math.abs(arg1.getRawY() - downY) > 2))
            {
                // Cancelling the earlier timer means only the last of several quick drags triggers
                // a refresh, 800 ms after it ends.
                if(mapFragment.refreshTimer != null)
                {
                    mapFragment.refreshTimer.cancel();
                }
                
                // 取消附近事件加载线程
                if(mapFragment.eventLoadTask != null && mapFragment.eventLoadTask.getStatus() == AsyncTask.Status.RUNNING)
                {
                    mapFragment.eventLoadTask.cancel(true);
                }
                
                // 地图触摸时隐藏事件详情界面
                if(mapFragment.eventDetailContainer.isShown())
                    mapFragment.eventDetailContainer.setVisibility(View.GONE);
                
                // 触发地图拖动后更新事件
                mapFragment.refreshTimer = new Timer();
                mapFragment.refreshTimer.schedule(new TouchResetTask(MainMapTouchListener.this),800);
            }
            else
            {
                // The tap branch rebuilds the strip with just loadMoreView and loadingBar. It then
                // clears the list and marker selection so that the next marker tap loads from
                // scratch.
                if(mapFragment.eventDetailContainer.getVisibility() == View.VISIBLE && mapFragment.eventList.size() > 0)
                {
                    ((ViewGroup)mapFragment.sponsorsScroll.getChildAt(0)).removeAllViews();
                    ((ViewGroup)mapFragment.sponsorsScroll.getChildAt(0)).addView(mapFragment.loadMoreView);
                    ((ViewGroup)mapFragment.sponsorsScroll.getChildAt(0)).addView(mapFragment.loadingBar);
                    mapFragment.eventList.clear();
                    mapFragment.selectedIndex = -1;
                    mapFragment.unusedCount = 0;
                    mapFragment.backgroundView = null;
                    mapFragment.eventDetailContainer.setVisibility(View.GONE);
                }
            }
        }
        // Returning false leaves the touch unconsumed, so the map still pans and zooms.
        return false;
    }
}
