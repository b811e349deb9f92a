package com.bratetia.ppcar.ui;

import android.content.Context;

/**
 * The simple Array wheel adapter
 */
public class ArrayWheelAdapter extends AbstractWheelTextAdapter {
    // items
    private Object items[];

    /**
     * Constructor
     * @param context the current context
     * @param items the items
     */
    public ArrayWheelAdapter(Context context, Object items[]) {
        super(context);

        this.items = items;
    }
    
    @Override
    public int getItemsCount() {
        return items.length;
    }
    
    @Override
    public CharSequence getItemText(int index) {
        // Out-of-range indices return null instead of throwing.
        if (index >= 0 && index < items.length) {
            Object item = items[index];
            // CharSequence items are returned as they are; other objects go through toString.
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }
}
