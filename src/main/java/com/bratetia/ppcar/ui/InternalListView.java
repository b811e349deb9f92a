package com.bratetia.ppcar.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.widget.ListView;

/**
 * The list inside PullToRefreshListView; it makes the context menu info reachable.
 */
class InternalListView extends ListView {
	final PullToRefreshListView owner;

	InternalListView(PullToRefreshListView owner, Context context, AttributeSet attrs) {
		super(context, attrs);
		this.owner = owner;
	}

	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return super.getContextMenuInfo();
	}
}
