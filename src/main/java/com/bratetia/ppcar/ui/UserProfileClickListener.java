package com.bratetia.ppcar.ui;

import android.content.Intent;
import android.view.View;

import com.bratetia.ppcar.activity.ViewProfileInfoActivity;
import com.bratetia.ppcar.model.AppConfig;

/**
 * 查看用户信息
 */
class UserProfileClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    int position;
    public UserProfileClickListener(ChatMessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The user id comes from getUserCode at click time. It is compared with the logged-in id
        // to choose "isMySelf" or "isOther".
        int userid = ((ChatMessage) adapter.messages.get(position)).getUserCode();
        Intent intent = new Intent(adapter.activity, ViewProfileInfoActivity.class);
        intent.putExtra("userid", Integer.toString(userid));
        if (AppConfig.getInstance().getUserId() == userid){
            intent.putExtra("source", "isMySelf");
        } else {
            intent.putExtra("source", "isOther");
        }
        adapter.activity.startActivity(intent);
    }
}
