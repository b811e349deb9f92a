/*
 * Receives the reply to the Sina end-session request sent by the profile handler's unbind step.
 * Success shows the unbind toast a second time, errors and I/O failures are only logged, and the
 * handler clears the local token regardless of the reply.
 */
package com.bratetia.ppcar.activity;

import android.util.Log;
import android.widget.Toast;

import com.bratetia.ppcar.R;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

class SinaEndSessionRequestListener implements RequestListener {
    final ProfileMessageHandler owner;

    SinaEndSessionRequestListener(ProfileMessageHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(String response) {
        Toast.makeText(owner.activity.getApplicationContext(),
                owner.activity.getString(R.string.not_bind_successful), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError(WeiboException e) {
        Log.e("debug", "onError e =" + e.toString());

    }

    @Override
    public void onIOException(IOException e) {
        Log.e("debug", "onIOException e =" + e.toString());
    }

}
