/*
 * Forwards LoadCallback's onReload to the fragment's reload method.
 */
package com.bratetia.ppcar.ui;

class UserListReloadHandler implements LoadCallback
{
	final UserListDisplayFragment fragment;
	
	UserListReloadHandler(UserListDisplayFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onReload()
	{
		fragment.reload();
	}
}
