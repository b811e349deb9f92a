/*
 * Wheel adapter that supplies item text from a list given at construction. The item count is the
 * list size, and each item is shown as itself if it is a CharSequence, or through toString
 * otherwise.
 */
package com.bratetia.ppcar.ui;

import android.content.Context;

import java.util.List;

/**
 * Adapter that shows the text of list items.
 */
public class TextListAdapter extends AbstractWheelTextAdapter {
	
    // Items
    List items;

    public TextListAdapter(Context context,List items) {
        super(context);
        // The list is kept by reference, so later changes to it are seen by getItemsCount and
        // getItemText.
        this.items = items;
    }

	@Override
	public int getItemsCount() {
		return items.size();
	}


	@Override
	protected CharSequence getItemText(int index) {
		CharSequence characters = null;
		// An index outside the range 0 to size minus 1 returns null instead of throwing.
		if (index >= 0 && index < items.size())
		{
			Object item =  items.get(index);
			if (item instanceof CharSequence) {
				characters = (CharSequence) item;
			} else
				characters = item.toString();
		}
		
		return characters;

	}
}
