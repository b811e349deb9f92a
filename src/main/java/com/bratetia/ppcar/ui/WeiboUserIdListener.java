/*
 * Parses the uid from the account response, saves it as text via WeiboTokenStore, then sends
 * message 5 so the fragment fetches the state list.
 */
package com.bratetia.ppcar.ui;

import android.os.Message;

import com.bratetia.ppcar.util.WeiboTokenStore;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class WeiboUserIdListener implements RequestListener {
	
	final SinaWeiboAuthListener owner;
	
	WeiboUserIdListener(SinaWeiboAuthListener owner){
		this.owner = owner;
	}
	
	@Override
	public void onComplete(String response) {
		try {
			JSONObject uidResponse = new JSONObject(response);
			// The uid is read as a long and then converted, so 123 is stored as "123".
			WeiboTokenStore.saveUid(owner.fragment.activity, 
					String.valueOf(uidResponse.getLong("uid")));
			
			android.os.Message msg = owner.fragment.messageHandler.obtainMessage(5);
            owner.fragment.messageHandler.sendMessage(msg);
			
		} catch (JSONException e) {
			// A malformed response only prints a stack trace; message 5 is then never sent.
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
