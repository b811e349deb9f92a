/*
 * PullRefreshListView with just the two view constructors; the one-argument form passes a null
 * attribute set.
 */
package com.bratetia.ppcar.ui;

import android.content.Context;
import android.util.AttributeSet;

public class BlackListView extends PullRefreshListView {
	
	public BlackListView(Context context) {
		super(context, null);
	}

	public BlackListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
