/*
 * Builds the long-press context menu for the event list: a header and a single delete item with
 * group 0, id 0 and order 0.
 */
package com.bratetia.ppcar.ui;

import android.view.ContextMenu;
import android.view.View;

/**
 * ContextMenu creation listener
 */
class EventContextMenuListener implements View.OnCreateContextMenuListener {
    final MyEventFragment fragment;

    EventContextMenuListener(MyEventFragment _outer) {
        this.fragment = _outer;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle("菜单");
        menu.add(0, 0, 0, "删除事件");
    }
}
