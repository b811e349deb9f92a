/*
 * Holds references to one list row's views, two per-row flags (expanded and selected) and the
 * owning adapter. It has no logic of its own, so filling and reading these fields is left to the
 * adapter code.
 */
package com.bratetia.ppcar.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class EventViewHolder
{
    public TextView nameView;
    public TextView timeView;
    public ImageView avatarView;
    public TextView distanceView;
    public TextView priceView;
    public TextView seatsView;
    public ViewGroup container;
    public View contentView;
    public View actionView;
    public View footerView;
    public View bottomView;
    public TextView noteView;
    public TextView countView;
    public boolean expanded;
    public boolean selected;
    public ImageView iconView;
    public TextView statusView;
    final EventListAdapter adapter;

    public EventViewHolder(EventListAdapter a)
    {
        adapter = a;
    }
}
