package com.bratetia.ppcar.activity;

import android.content.Intent;
import android.view.View;

class InviteClickListener implements View.OnClickListener {
    final ContactsFriendActivity activity;

    InviteClickListener(ContactsFriendActivity paramContactsFriendActivity) {
        this.activity = paramContactsFriendActivity;
    }

    /**
     * Opens InviteContactsUsersActivity on top of this screen. The contacts activity stays in the
     * back stack.
     */
    public void onClick(View paramView) {
        Intent localIntent = new Intent(this.activity,
                InviteContactsUsersActivity.class);
        this.activity.startActivity(localIntent);
    }
}
