/*
 * Reacts to Tencent Weibo sign-in results for the preview fragment. With no client installed,
 * sign-in moves to AuthorizeActivity, and its result returns under the activity's preview request
 * code. On a version mismatch the SDK's Authorize page opens instead. On success the token fields
 * and account name are saved, then the city list is fetched. A failure is dropped silently.
 */
package com.bratetia.ppcar.ui;

import android.content.Context;
import android.content.Intent;

import com.bratetia.ppcar.activity.AuthorizeActivity;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.Authorize;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;

// Weibo authorization listener of EventPreViewFragment
class TencentWeiboAuthListener implements OnAuthListener {
	EventPreViewFragment fragment;
	
    TencentWeiboAuthListener(EventPreViewFragment fragment) {
        this.fragment = fragment;
    }

	// The Weibo client is not installed, authorize through AuthorizeActivity instead.
    @Override
    public void onWeiBoNotInstalled() {
    	Intent intent = new Intent(fragment.activity, AuthorizeActivity.class);
    	fragment.activity.startActivityForResult(intent, fragment.activity.previewRequestCode);
    }

    @Override
    public void onAuthPassed(String name, WeiboToken token) {
    	Context applicationContext = fragment.activity.getApplicationContext();
    	// Each token field is saved as a string under its own key; the numeric expiry is converted
    	// with String.valueOf first.
    	Util.saveSharePersistent(applicationContext, "ACCESS_TOKEN", token.accessToken);
    	Util.saveSharePersistent(applicationContext, "EXPIRES_IN", String.valueOf(token.expiresIn));
    	Util.saveSharePersistent(applicationContext, "OPEN_ID", token.openID);
    	Util.saveSharePersistent(applicationContext, "REFRESH_TOKEN", token.refreshToken);
    	Util.saveSharePersistent(applicationContext, "NAME", name);
    	// CLIENT_ID is copied from the APP_KEY property of the SDK's configuration.
    	Util.saveSharePersistent(applicationContext,"CLIENT_ID", Util.getConfig().getProperty("APP_KEY"));
    	// The city list is fetched only after all values are saved.
    	fragment.fetchCityList();
    }
    
    // The installed Weibo client does not match, authorize through the SDK's Authorize page.
    @Override
    public void onWeiboVersionMisMatch() {
    	Intent intent = new Intent(fragment.activity, Authorize.class);
    	// Started from the fragment with no result, unlike the not-installed path.
    	fragment.startActivity(intent);
    }

    @Override
    public void onAuthFail(int result, String err) {}
}
