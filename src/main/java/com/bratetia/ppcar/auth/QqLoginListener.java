/*
 * Receives the result of a Tencent tauth login through the IUiListener callbacks. On success it
 * copies four string values from the returned JSON into the shared ParamBundle, then sends an
 * empty message with the configured code to the handler so the owner can read them. Cancel and
 * error are only logged.
 */
package com.bratetia.ppcar.auth;

import android.os.Handler;
import android.util.Log;

import com.bratetia.ppcar.activity.ParamBundle;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QqLoginListener implements IUiListener{
	
	ParamBundle authActivity;
	Handler handler;
	int messageWhat;
	public QqLoginListener(ParamBundle authActivity, Handler handler, int messageWhat)
	{
		this.authActivity = authActivity;
		this.handler = handler;
		this.messageWhat = messageWhat;
	}

	
    protected void saveTokens(JSONObject values) {
        try {
             // getString throws if a key is missing, so the handler message below is sent only
             // when all four keys are present. Fields read before the missing key stay
             // overwritten.
             authActivity.key = values.getString("access_token");
             authActivity.extra = values.getString("pay_token");
             authActivity.label = values.getString("expires_in");
             authActivity.value = values.getString("openid");
             handler.sendEmptyMessage(messageWhat);
             Log.e("qqauth", "doComplete "  );
        } catch(Exception e) {
           Log.e("qqauth", "saveTokens failed", e);
        }  
    }

	@Override
	public void onCancel() {
		Log.e("qqauth", "onCancel "  );
		
	}

	@Override
	public void onComplete(JSONObject values) {
	       Log.e("qqauth", "onComplete 1"  );
	saveTokens(values);	
	}

	@Override
	public void onError(UiError error) {
	       Log.e("qqauth", "onComplete 1 uiError" + error.toString() );
		
	}

}
