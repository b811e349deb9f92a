package com.bratetia.ppcar.ui;

/**
 * Told which button of a SegmentedButton was pushed.
 */
public interface FilterListener {
	void onFilterSelected(int index);
}
