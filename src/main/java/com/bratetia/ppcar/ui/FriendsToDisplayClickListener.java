/*
 * Leaves the friends entry screen for the main event list. It first marks tab 0 as selected in the
 * menu, then shows a new MainDisplayFragment.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

// Inner class of FriendsEntryFragment
class FriendsToDisplayClickListener implements View.OnClickListener
{
	FriendsEntryFragment fragment;
	
	FriendsToDisplayClickListener(FriendsEntryFragment fragment) {
		this.fragment = fragment;
	}	
	
	@Override
	public void onClick(View v) {
		// 选中顶部的列表Tab
		fragment.mainActivity.menuFragment.setSelectedItem(0);
		
		// 切换到主列表Fragment
		fragment.mainActivity.showFragment(new MainDisplayFragment());
	}
}
