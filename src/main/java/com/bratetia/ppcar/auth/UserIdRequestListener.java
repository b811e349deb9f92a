package com.bratetia.ppcar.auth;

import android.os.Message;

import com.bratetia.ppcar.util.WeiboTokenStore;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class UserIdRequestListener implements RequestListener
{
	final WeiboAuthHandler owner;
	
	UserIdRequestListener(WeiboAuthHandler owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onComplete(String response) {
		try {
			JSONObject responseObj = new JSONObject(response);
			String userId = String.valueOf(responseObj.getLong("uid"));
			WeiboTokenStore.saveUid(owner.activity, userId);
			Message msg = owner.handler.obtainMessage(owner.messageWhat);                     
			                        owner.handler.sendMessage(msg);
            
		} catch (JSONException e) {
			
			e.printStackTrace();
		}            
	}

	@Override
	public void onError(WeiboException e) {
		
	}

	@Override
	public void onIOException(IOException e) {
		
	}
}
