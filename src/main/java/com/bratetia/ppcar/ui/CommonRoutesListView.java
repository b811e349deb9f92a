/*
 * PullRefreshListView offering only the two view constructors; the one-argument form passes a null
 * attribute set.
 */
package com.bratetia.ppcar.ui;

import android.content.Context;
import android.util.AttributeSet;

public class CommonRoutesListView extends PullRefreshListView {

	public CommonRoutesListView(Context context) {
		super(context, null);
	}

	public CommonRoutesListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
