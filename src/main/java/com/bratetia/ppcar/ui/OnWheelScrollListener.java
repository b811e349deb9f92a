/*
 * Receives a WheelView when its scrolling starts and when it finishes.
 */
package com.bratetia.ppcar.ui;

/**
 * Wheel scrolled listener interface.
 */
public interface OnWheelScrollListener {

    void onScrollingStarted( WheelView wheel );
    
    void onScrollingFinished( WheelView wheel );
}
