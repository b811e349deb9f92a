/*
 * Caches the four child views of one friend row so FriendAdapter.getView need not look them up
 * again.
 */
package com.bratetia.ppcar.activity;

import android.widget.ImageView;
import android.widget.TextView;

class FriendViewHolder {
    ImageView photoView;
	TextView nicknameView;
	TextView signatureView;
	TextView alphaView;
    final FriendAdapter adapter;

    FriendViewHolder(FriendAdapter adapter) {
        this.adapter = adapter;
    }
}
