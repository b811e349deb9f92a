/*
 * Opens the entry's packageName value as a URI through an ACTION_VIEW intent from the hosting
 * activity, so that field must hold a non-null URI string. An empty value makes the click do
 * nothing.
 */
package com.bratetia.ppcar.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bratetia.ppcar.baidumap.AppEntry;

/**
 * 菜单项链接点击监听
 *
 */
class MenuLinkClickListener implements View.OnClickListener {
    final AppEntry item;
    final MenuListFragment fragment;

    MenuLinkClickListener(MenuListFragment _outer, AppEntry _item) {
        this.fragment = _outer;
        this.item = _item;
    }

    @Override
    public void onClick(View view) {
        if (!this.item.packageName.isEmpty()) {
            Intent typeIntent = new Intent();
            typeIntent.setAction(Intent.ACTION_VIEW);
            typeIntent.setData(Uri.parse(this.item.packageName));
            // If no installed app can handle the URI, startActivity throws
            // ActivityNotFoundException.
            this.fragment.getActivity().startActivity(typeIntent);
        }
    }
}
