/*
 * Tencent Weibo authorization screen that marks its result as RESULT_OK before handing the
 * authorization response to the SDK's parser. It registers itself on the ActivityStack when
 * created and brackets its visible time with an analytics session.
 */
package com.bratetia.ppcar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.analytics.agent.Analytics;
import com.bratetia.ppcar.util.ActivityStack;
import com.tencent.weibo.sdk.android.component.Authorize;

public class AuthorizeActivity extends Authorize {
	@Override
	public void jumpResultParser(String response) {
		
		// report success to the calling activity
		setResult(Activity.RESULT_OK, new Intent());
		
		super.jumpResultParser(response);
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityStack.getInstance().push(this);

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
