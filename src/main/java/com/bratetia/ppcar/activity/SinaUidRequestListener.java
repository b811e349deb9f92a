/*
 * Handles the Sina uid lookup started after authorization: parses the uid from the JSON reply,
 * saves it, and posts message 5 to the profile handler so profile info is fetched again.
 */
package com.bratetia.ppcar.activity;

import android.os.Message;

import com.bratetia.ppcar.util.WeiboTokenStore;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class SinaUidRequestListener implements RequestListener {
    final SinaAuthListener owner;

    SinaUidRequestListener(SinaAuthListener owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(final String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getLong throws on a missing or non-numeric uid; the catch then only prints the trace
            // and no message is posted.
            WeiboTokenStore.saveUid(owner.activity, String.valueOf(jsonObject.getLong("uid")));

            Message msgs = owner.activity.handler.obtainMessage(5);
            owner.activity.handler.sendMessage(msgs);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request errors and I/O failures are ignored, so no uid is saved and the profile is not
     * refreshed.
     */
    @Override
    public void onError(WeiboException arg0) {
    }

    @Override
    public void onIOException(IOException arg0) {
    }
}
