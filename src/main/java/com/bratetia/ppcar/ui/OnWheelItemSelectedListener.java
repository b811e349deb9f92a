package com.bratetia.ppcar.ui;

/**
 * Wheel item selected listener interface.
 */
public interface OnWheelItemSelectedListener {

    /**
     * Receives the wheel and the position of the selected item.
     */
    void onItemSelected( WheelView wheel, int position );
}
