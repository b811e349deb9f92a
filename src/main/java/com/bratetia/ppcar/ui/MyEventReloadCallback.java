/*
 * Adapts RefreshCallback to the fragment, forwarding every onRefresh call to its loadMore method.
 */
package com.bratetia.ppcar.ui;

/**
 * 下载更多回调接口
 */
class MyEventReloadCallback implements RefreshCallback {
    final MyEventFragment fragment;

    MyEventReloadCallback(MyEventFragment _outer) {
        this.fragment = _outer;
    }

    @Override
    public void onRefresh() {
        this.fragment.loadMore();
    }
}
