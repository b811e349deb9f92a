/*
 * Base for wheel adapters whose rows are centred black text. Subclasses supply getItemText, and
 * getItemView styles and fills one TextView per valid index.
 */
package com.bratetia.ppcar.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose rows are text views showing getItemText(index).
 */
public abstract class AbstractWheelTextAdapter extends AbstractWheelAdapter {
    protected Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItemView(int index, View convertView, ViewGroup parent) {
        // Out-of-range indexes get no view. For a wheel of 5 items, index -1 or 5 returns null.
        if (index < 0 || index >= getItemsCount())
            return null;
        // A recycled view is reused only if it is a TextView. Its style is reapplied on every
        // call, so it needs no earlier setup.
        TextView view = (convertView instanceof TextView) ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setTextSize(18);
        view.setPadding(0, 6, 0, 6);
        CharSequence text = getItemText(index);
        // A null text shows as an empty row instead of reaching setText.
        view.setText(text == null ? "" : text);
        return view;
    }
}
