/*
 * Ignores the failure code it receives and wipes stored Weibo login state: the saved token, then
 * every WebView cookie.
 */
package com.bratetia.ppcar.ui;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.bratetia.ppcar.task.FailureListener;
import com.bratetia.ppcar.util.WeiboTokenStore;

class ClearCookiesCallback implements FailureListener {
	
	final EventPreViewFragment fragment;
	
	ClearCookiesCallback(EventPreViewFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onResult(int fail) {

        WeiboTokenStore.clear(fragment.activity);
        // createInstance must run before getInstance, which otherwise throws
        // IllegalStateException.
        CookieSyncManager.createInstance(fragment.activity);
				
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeAllCookie();

	}

}
