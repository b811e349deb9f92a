/*
 * Every activity built on this base is tracked in the shared ActivityStack from creation until
 * destruction, and holds an analytics session open while it is started.
 */
package com.bratetia.ppcar.activity;

import android.app.Activity;
import android.os.Bundle;

import com.analytics.agent.Analytics;
import com.bratetia.ppcar.util.ActivityStack;

/**
 * 界面基类：维护界面栈并进行会话统计
 * 
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Pushed after super.onCreate; onDestroy removes this same instance, so the stack only
		// holds activities that are not yet destroyed.
		ActivityStack.getInstance().push(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Remove itself from activity stack
		ActivityStack.getInstance().remove(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 开始统计会话
		Analytics.startSession(this, "YOUR_ANALYTICS_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 结束统计会话
		Analytics.endSession(this);
	}

}
