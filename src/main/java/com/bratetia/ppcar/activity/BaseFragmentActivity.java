/*
 * Base class for fragment screens that keeps each instance on the ActivityStack from onCreate
 * until onDestroy and opens an analytics session between onStart and onStop. Subclasses must call
 * the super methods for that bookkeeping to happen.
 */
package com.bratetia.ppcar.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.analytics.agent.Analytics;
import com.bratetia.ppcar.util.ActivityStack;

public class BaseFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityStack.getInstance().push(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().remove(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Analytics.startSession(this, "YOUR_ANALYTICS_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Analytics.endSession(this);
	}
	
}
