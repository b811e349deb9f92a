/*
 * Opens ViewProfileInfoActivity for the tapped friend, passing the friend's user id as the
 * "userid" extra.
 */
package com.bratetia.ppcar.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class MyFriendItemClickListener implements OnItemClickListener {
    final MyPPCarFriendActivity activity;
    int position = -1;

    MyFriendItemClickListener(MyPPCarFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position indexes activity.friends directly. This matches the rows because
        // FriendListHandler binds that same list.
        FriendItem fi = activity.friends.get(position);

        //跳到个人页面
        Intent intent = new Intent(activity.context,ViewProfileInfoActivity.class);
        
        intent.putExtra("userid", fi.getUserId());
        activity.context.startActivity(intent);
    }
}
