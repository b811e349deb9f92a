package com.bratetia.ppcar.ui;

/**
 * Events a WheelScroller reports: the start of a scroll, each movement step in pixels, the end,
 * and the justify phase.
 */
public interface WheelScrollCallback 
{
	void onScrollStart();
	void onScrolled(int distance);
	void onScrollEnd();
	void onJustify();
}
