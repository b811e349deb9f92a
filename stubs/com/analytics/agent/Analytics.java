// Stand-in for the analytics SDK's Analytics: session start/end are not reported anywhere.
package com.analytics.agent;

import android.content.Context;

public class Analytics {
	public static void startSession(Context context, String key) {
	}

	public static void endSession(Context context) {
	}
}
