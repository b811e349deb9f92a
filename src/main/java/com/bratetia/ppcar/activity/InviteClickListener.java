/*
 * Click handler that opens InviteContactsUsersActivity from ContactsFriendActivity with an
 * explicit intent carrying no extras.
 */
package com.bratetia.ppcar.activity;

import android.content.Intent;
import android.view.View;

class InviteClickListener implements View.OnClickListener {
    final ContactsFriendActivity activity;

    InviteClickListener(ContactsFriendActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.activity,
                InviteContactsUsersActivity.class);
        this.activity.startActivity(intent);
    }
}
