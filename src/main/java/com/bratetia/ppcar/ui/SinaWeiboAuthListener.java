/*
 * Handles the result of Sina Weibo authorization: builds an access token from the returned bundle,
 * hands it to the fragment's Weibo instance, then asks for the account uid, which
 * WeiboUserIdListener saves.
 */
package com.bratetia.ppcar.ui;

import android.os.Bundle;

import com.bratetia.ppcar.util.WeiboTokenStore;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.AccountAPI;

class SinaWeiboAuthListener implements WeiboAuthListener {
	
	final EventPreViewFragment fragment;
	
	SinaWeiboAuthListener(EventPreViewFragment fragment){
		this.fragment = fragment;
	}

    @Override
    public void onComplete(Bundle values) {
        String token = values.getString("access_token");
        String expires_in = values.getString("expires_in");
        Oauth2AccessToken accessToken = new Oauth2AccessToken(token, expires_in);
        fragment.weiboInstance.accessToken = accessToken;
        // The token is saved only while its session is valid, yet the uid request below runs
        // either way.
        if (accessToken.isSessionValid()) {
        	WeiboTokenStore.saveToken(fragment.activity, accessToken);
        }
        AccountAPI accInst = new AccountAPI(accessToken);
        accInst.getUid(new WeiboUserIdListener(this));

        return;
    }

    /**
     * Errors, cancel and exceptions all return without notice, so no handler message follows.
     */
    @Override
    public void onError(WeiboDialogError e) {
        return;
    }

    @Override
    public void onCancel() {
            return;
    }

    @Override
    public void onWeiboException(WeiboException e) {
        return;
    }
    
    

}
