/*
 * Click handler bound to one row of the activity's contacts list; it keeps the row index it was
 * created with.
 */
package com.bratetia.ppcar.activity;

import android.view.View;

class FriendItemClickListener implements View.OnClickListener {
    final ContactsFriendActivity activity;
    int position = 0;

    public FriendItemClickListener(ContactsFriendActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public void onClick(View view) {
        ContactFriend friend = (ContactFriend) this.activity.contacts
                .get(this.position);
        // A relation of "0" sends an invite by phone and any other value sends one by email.
        // getRelation must not return null, and position must still be a valid index into
        // contacts.
        if (friend.getRelation().equals("0"))
            this.activity.inviteByPhone(this.position,
                    friend.getUsercode());
        else
            this.activity.inviteByEmail(this.position,
                    friend.getUsercode());
    }
}
