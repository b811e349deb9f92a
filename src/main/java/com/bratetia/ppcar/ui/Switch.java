package com.bratetia.ppcar.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's on/off switch: the platform Switch, usable from layouts as com.bratetia.ppcar.ui.Switch.
 */
public class Switch extends android.widget.Switch {
	public Switch(Context context) {
		super(context);
	}

	public Switch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
