/*
 * Starts the Tencent login for registration, requesting the listed permission scopes.
 */
package com.bratetia.ppcar.activity;

import android.view.View;

import com.bratetia.ppcar.auth.QqLoginListener;

class RegisterTencentLoginClickListener implements View.OnClickListener
{
    final RegisterActivity activity;

    RegisterTencentLoginClickListener(RegisterActivity host)
    {
        activity = host;
    }

    @Override
    public void onClick(View v)
    {
        // The listener gets the activity's token, its handler and the value 3, used when the login
        // result is reported.
        QqLoginListener listener = new QqLoginListener(activity.token, activity.handler, 3);

        activity.tencentApi.login(activity,
                "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo",
                listener);
    }
}
