/*
 * Adapts LoadCallback to the fragment, forwarding every onReload to refreshEvents, the same reload
 * that handler messages 3 and 4 trigger.
 */
package com.bratetia.ppcar.ui;

/**
 * 更新回调接口
 */
class MyEventUpdateCallback implements LoadCallback {
    final MyEventFragment fragment;

    MyEventUpdateCallback(MyEventFragment _outer) {
        this.fragment = _outer;
    }

    @Override
    public void onReload() {
        this.fragment.refreshEvents();
    }
}
