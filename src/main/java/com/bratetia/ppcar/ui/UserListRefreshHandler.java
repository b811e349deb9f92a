/*
 * Forwards RefreshCallback's onRefresh to the fragment's refresh method.
 */
package com.bratetia.ppcar.ui;

class UserListRefreshHandler implements RefreshCallback
{
	final UserListDisplayFragment fragment;
	
	UserListRefreshHandler(UserListDisplayFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onRefresh()
	{
		fragment.refresh();
	}

}
