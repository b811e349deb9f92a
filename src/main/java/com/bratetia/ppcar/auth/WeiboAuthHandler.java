/*
 * Completes a Weibo OAuth2 login. The auth callback builds an access token from the returned
 * bundle, installs it on the shared Weibo object, persists it if still valid, then asks the
 * account API for the user id. The reply goes to UserIdRequestListener, which uses this object's
 * activity, handler and messageWhat. Cancel, dialog errors and Weibo exceptions only show a long
 * toast.
 */
package com.bratetia.ppcar.auth;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.bratetia.ppcar.util.WeiboTokenStore;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.AccountAPI;

public class WeiboAuthHandler implements WeiboAuthListener {

	/**
	 * These fields are package-private so UserIdRequestListener can reach them when the uid reply
	 * arrives.
	 */
	Activity activity;
	Handler handler;
	int messageWhat;
	Weibo weibo;
	public WeiboAuthHandler(Activity activity, Handler host, int messageToSend, Weibo weibo) {
		this.activity = activity;
		this.handler = host;
		this.messageWhat = messageToSend;
		this.weibo = weibo;
	}
	
	@Override
	public void onCancel() {
		Toast.makeText(activity.getApplicationContext(),
				"Auth cancel", Toast.LENGTH_LONG).show();
		
	}

	@Override
	public void onComplete(Bundle values) {
		
    	 String token = values.getString("access_token");
         String expires_in = values.getString("expires_in");
         Oauth2AccessToken accessToken = new Oauth2AccessToken(token, expires_in);
         weibo.accessToken = accessToken; 
         // A token that is not session-valid is still installed on weibo and still used for the
         // uid request; only the saving step is skipped.
         if (accessToken.isSessionValid()) {
             // 保存access_token到Preference File
             WeiboTokenStore.saveToken(activity, accessToken);
             
             
         }
         // 获取用户信息
         AccountAPI mAccountApi = new AccountAPI(accessToken);
         // The handler message is sent from the listener once the uid reply is handled and saved,
         // not when this method returns.
         mAccountApi.getUid(new UserIdRequestListener(this));
         
	}

	@Override
	public void onError(WeiboDialogError e) {
		Toast.makeText(activity.getApplicationContext(),
				"Auth error : " + e.getMessage(), Toast.LENGTH_LONG).show();
	}

	@Override
	public void onWeiboException(WeiboException e) {
		Toast.makeText(activity.getApplicationContext(),
				"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
	}
}
