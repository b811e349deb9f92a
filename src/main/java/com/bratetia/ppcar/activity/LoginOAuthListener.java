/*
 * Starts the Tencent QQ login with a fixed comma-separated list of requested permissions.
 * QqLoginListener receives the login helper, the activity's handler and code 3, which LoginHandler
 * maps to loginWithHelper.
 */
package com.bratetia.ppcar.activity;

import android.view.View;

import com.bratetia.ppcar.auth.QqLoginListener;

class LoginOAuthListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginOAuthListener(LoginActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {

		final QqLoginListener listener = new QqLoginListener(activity.loginHelper, activity.handler, 3);
		activity.tencent
				.login(
						activity,
						"get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo",
						listener);
	}

}
