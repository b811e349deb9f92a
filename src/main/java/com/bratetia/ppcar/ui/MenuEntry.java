/*
 * Holds one side-menu row's title, icon resource id and unread count text, which MenuListAdapter
 * renders; only the exact text "0" hides the unread badge.
 */
package com.bratetia.ppcar.ui;

class MenuEntry {
    final MenuListFragment fragment;
    public String title;
    public int iconRes;
    public String unreadCount;

    public MenuEntry(MenuListFragment _outer, String title, int iconRes, String unreadCount) {
        this.fragment = _outer;
        this.title = title;
        this.iconRes = iconRes;
        this.unreadCount = unreadCount;
    }

    public void setUnreadCount(String unreadCount) {
        this.unreadCount = unreadCount;
    }
}
