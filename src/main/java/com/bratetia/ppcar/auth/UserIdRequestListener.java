/*
 * Handles the Weibo account API reply that carries the user id. It parses the numeric uid, stores
 * it through WeiboTokenStore, then notifies the owning WeiboAuthHandler's handler with its
 * messageWhat code. Parse failures, API errors and IO errors post a long toast with the error text
 * instead, and no message is sent in those cases.
 */
package com.bratetia.ppcar.auth;

import android.os.Message;
import android.widget.Toast;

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
			// The uid is read as a long and stored in decimal text, for example 1234567890 is
			// saved as "1234567890".
			String userId = String.valueOf(responseObj.getLong("uid"));
			WeiboTokenStore.saveUid(owner.activity, userId);
			// Sent only after the uid is saved, so the receiver can load it from the store.
			Message msg = owner.handler.obtainMessage(owner.messageWhat);                     
			                        owner.handler.sendMessage(msg);
            
		} catch (JSONException e) {
			
			e.printStackTrace();
			showError("Auth exception : " + e.getMessage());
		}            
	}

	@Override
	public void onError(WeiboException e) {
		showError("Auth exception : " + e.getMessage());
	}

	@Override
	public void onIOException(IOException e) {
		showError("Auth exception : " + e.getMessage());
	}

	// messageWhat means the uid was saved, so a failure is only shown, on the handler's thread.
	private void showError(final String text) {
		owner.handler.post(new Runnable() {
			public void run() {
				Toast.makeText(owner.activity.getApplicationContext(),
						text, Toast.LENGTH_LONG).show();
			}
		});
	}
}
