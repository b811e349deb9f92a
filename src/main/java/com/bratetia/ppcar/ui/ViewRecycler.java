/*
 * Keeps detached item views of a WheelView so they can be reused. recycleItems walks the layout's
 * children and removes each one whose item index falls outside the visible range. Each removed
 * view goes into one of two pools: one for views of real items, which covers any index when the
 * wheel is cyclic, and one for positions outside the data. Callers take views back with
 * getRecycledItem or getRecycledOutsideItem, and clearRecycled empties both pools.
 */
package com.bratetia.ppcar.ui;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

public class ViewRecycler 
{
	private WheelView wheelView;
	
	public ViewRecycler(WheelView wheelView)
	{
		this.wheelView = wheelView;
	}
	
	/**
	 * Each pool is created on its first add, so it may be null before then.
	 */
	private List recycledItems;
	private List recycledOutsideItems;
	
	/**
	 * Removes and returns the head of the list, or returns null when the list is null or empty.
	 */
	private View pollFirstView(List list)
	{
		View view = null;
		if (list != null && list.size() > 0)
		{
			view = (View) list.get(0);
			list.remove(0);
		}
		return view;
	}
	
	private List addToList(View view, List list)
	{
		if (list == null)
		{
			list = new LinkedList();
		}
		list.add(view);
		return list;
	}
	
	private void recycleView(View view, int itemIndex)
	{
		WheelViewAdapter adapter = wheelView.getViewAdapter();
		int count = adapter.getItemsCount();
		
		// On a cyclic wheel a negative index is wrapped by adding count; for example, -3 with a
		// count of 10 becomes 7.
		if ((itemIndex >= 0 && itemIndex < count) || wheelView.isCyclic())
		{
			while (itemIndex < 0)
			{
				itemIndex += count;
			}
			int index = itemIndex % count;
			recycledItems = addToList(view, recycledItems);
		}
		else
		{
			recycledOutsideItems = addToList(view, recycledOutsideItems);
		}
	}
	
	/**
	 * index is the item shown by child i. i advances only when a child is kept, because a removal
	 * shifts the next child into slot i. Removing child 0 moves the first item forward. For
	 * example, with firstItem 5, children for items 5 to 7 and a range of 7 to 9, items 5 and 6
	 * are removed and 7 is returned.
	 */
	public int recycleItems(LinearLayout layout, int firstItem, ItemsRange range)
	{
		int index = firstItem;
		for (int i = 0; i < layout.getChildCount(); )
		{
			if (!range.contains(index))
			{
				recycleView(layout.getChildAt(i), index);
				layout.removeViewAt(i);
				if (i == 0)
				{
					++firstItem;
				}
			}
			else
			{
				++i;
			}
			++index;
		}
		return firstItem;
	}
	
	public View getRecycledItem()
	{
		return pollFirstView(recycledItems);
	}
	
	public View getRecycledOutsideItem()
	{
		return pollFirstView(recycledOutsideItems);
	}
	
	public void clearRecycled()
	{
		if (recycledItems != null)
		{
			recycledItems.clear();
		}
		if (recycledOutsideItems != null)
		{
			recycledOutsideItems.clear();
		}
	}
}
