package com.bratetia.ppcar.ui;

import android.view.MotionEvent;

/**
 * Runnable for passing the event to the long click listener of
 * BDMapViewWithLongClick after the user has held a spot on the map.
 */
public class LongClickRunnable implements Runnable{

    final BDMapViewWithLongClick mapView;
    MotionEvent event;
    public LongClickRunnable(BDMapViewWithLongClick mapView){
        this.mapView = mapView;
    }
    
    public void setEvent(MotionEvent event){
        this.event=event;
    }
    @Override
    public void run() {
        // The long-press task is removed before the listener runs. The event is whatever setEvent
        // last stored and may be null.
        mapView.removeCallbacks(mapView.LongPressTask);
        if(mapView.longClickListener!=null)
            mapView.longClickListener.onTouch(event);
    }

}
