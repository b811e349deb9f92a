/*
 * Handles the add-friend button. It checks the Tencent Weibo access token saved in shared
 * persistence. Depending on that token, it either shows a binding tip and opens the profile
 * screen, tagged with a "startsource" extra, or opens the QQ Weibo friend list.
 */
package com.bratetia.ppcar.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.bratetia.ppcar.R;
import com.tencent.weibo.sdk.android.api.util.Util;

class AddPPFriendClickListener implements View.OnClickListener {
    final AddPPFriendActivity activity;

    AddPPFriendClickListener(AddPPFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Context mContext = this.activity.getApplicationContext();
        String accessToken = Util.getSharePersistent(mContext, "ACCESS_TOKEN");
        // The binding prompt runs only when the stored token is non-null and empty; any other
        // value, null included, falls through to the friend list.
        if (accessToken != null && accessToken.isEmpty()) {
            Toast toast = Toast.makeText(this.activity,
                    this.activity.getString(R.string.not_bind_tencent_weibo_tip),
                    4000);
            toast.show();
            Intent intent = new Intent(this.activity, ProfileActivity.class);
            intent.putExtra("startsource", "AddPPFriendActivity");
            this.activity.startActivity(intent);
        } else {
            Intent intent = new Intent(this.activity, QQWeiboFriendActivity.class);
            this.activity.startActivity(intent);
        }
    }
}
