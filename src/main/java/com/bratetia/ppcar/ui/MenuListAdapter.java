/*
 * Renders MenuEntry items for the side menu, reusing row views when the list supplies one. Each
 * row takes its icon and title from its entry. Row 0 uses text size 28 and all other rows 20. The
 * row equal to the fragment's selectedPosition shows a selection image, and the unread badge shows
 * the entry's count unless that count is "0".
 */
package com.bratetia.ppcar.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetia.ppcar.R;

/**
 * 菜单适配器
 */
public class MenuListAdapter extends ArrayAdapter {
    Context context;
    final MenuListFragment fragment;

    public MenuListAdapter(MenuListFragment _outer, Context context) {
        super(context, 0);
        this.fragment = _outer;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row is inflated with a null parent, so list_item's root layout params are not
        // resolved against the ListView.
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item, null);

        ImageView icon = (ImageView) convertView.findViewById(R.id.listitemimageView);
        icon.setImageResource(((MenuEntry) getItem(position)).iconRes);
        TextView itemTxt = (TextView) convertView.findViewById(R.id.listitemtextView);
        itemTxt.setText(((MenuEntry) getItem(position)).title);
        // Every property is set in both branches because a recycled view keeps what its previous
        // row set; for example, a view reused from row 0 would otherwise keep size 28 text. The
        // size unit is sp, the TextView default.
        if (position == 0)
            itemTxt.setTextSize(28);
        else
            itemTxt.setTextSize(20);

        ImageView select = (ImageView) convertView.findViewById(R.id.list_item_select_img);

        if (position == this.fragment.selectedPosition)
            select.setVisibility(ImageView.VISIBLE);
        else
            select.setVisibility(ImageView.INVISIBLE);

        // unreadCount must be non-null. The comparison is on text, so "00" or an empty string
        // still shows the badge.
        if (!((MenuEntry) getItem(position)).unreadCount.equals("0")) {
            TextView unreadCountTxt = (TextView) convertView.findViewById(R.id.listitem_unread);
            unreadCountTxt.setVisibility(View.VISIBLE);
            unreadCountTxt.setText(((MenuEntry) getItem(position)).unreadCount);
        } else {
            TextView unreadCountTxt = (TextView) convertView.findViewById(R.id.listitem_unread);
            unreadCountTxt.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
