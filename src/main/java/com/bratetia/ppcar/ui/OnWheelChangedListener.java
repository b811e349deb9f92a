package com.bratetia.ppcar.ui;

/**
 * Wheel changed listener interface.
 */
public interface OnWheelChangedListener {

    /**
     * Receives the wheel together with its previous and new values.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
