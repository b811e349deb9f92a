package com.bratetia.ppcar.activity;

import android.view.View;

class FriendItemClickListener implements View.OnClickListener {
    final ContactsFriendActivity activity;
    int position = 0;

    public FriendItemClickListener(ContactsFriendActivity paramContactsFriendActivity, int paramInt) {
        this.activity = paramContactsFriendActivity;
        this.position = paramInt;
    }

    /**
     * position must still index into contacts at click time. Relation "0" invites by phone and any
     * other value by email. getRelation must not return null.
     */
    public void onClick(View paramView) {
        ContactFriend localContactFriend = (ContactFriend) this.activity.contacts
                .get(this.position);
        if (localContactFriend.getRelation().equals("0"))
            this.activity.inviteByPhone(this.position,
                    localContactFriend.getUsercode());
        else
            this.activity.inviteByEmail(this.position,
                    localContactFriend.getUsercode());
    }
}
