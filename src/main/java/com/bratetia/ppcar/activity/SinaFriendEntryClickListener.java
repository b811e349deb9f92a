/*
 * Routes the Sina Weibo friend entry. With a valid stored token it opens WeiboFriendActivity.
 * Otherwise it shows a not-bound tip and opens ProfileActivity with startsource set to
 * AddPPFriendActivity.
 */
package com.bratetia.ppcar.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.util.WeiboTokenStore;

class SinaFriendEntryClickListener implements View.OnClickListener
{
	final AddPPFriendActivity activity;
	
	SinaFriendEntryClickListener(AddPPFriendActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0)
	{
        // loadToken reads the stored token on every click, so a token bound on the profile screen
        // counts on the next tap.
        if(!WeiboTokenStore.loadToken(activity).isSessionValid()) {
			Toast.makeText(activity, activity.getString(R.string.not_bind_sina_weibo_tip), 4 * 1000).show();

			Intent intent = new Intent(activity, ProfileActivity.class);
			intent.putExtra("startsource", "AddPPFriendActivity");
			activity.startActivity(intent);
        }
        else {
			Intent intent = new Intent(activity, WeiboFriendActivity.class);
			activity.startActivity(intent);
        }
	}
}
