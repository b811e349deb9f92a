/*
 * Single-method callback: implementers supply onRefresh, which takes no arguments and returns
 * nothing.
 */
package com.bratetia.ppcar.ui;

public interface ChatListRefreshListener {
    void onRefresh();
}
