/*
 * Callback contract that receives a single MotionEvent per touch.
 */
package com.bratetia.ppcar.ui;

import android.view.MotionEvent;

public interface TouchListener {
	public void onTouch(MotionEvent event);
}
