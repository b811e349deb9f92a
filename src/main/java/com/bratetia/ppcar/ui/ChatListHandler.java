/*
 * Android Handler that keeps a reference to its ChatListFragment and receives messages on the
 * looper of the thread that created it.
 */
package com.bratetia.ppcar.ui;

import android.os.Handler;
import android.os.Message;

class ChatListHandler  extends Handler {
    final ChatListFragment fragment;

    ChatListHandler(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 1 || message.what != 2) {
        }
    }
}
