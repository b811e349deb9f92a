/*
 * Menu button handler. Outside MainDisplayFragment and MainMapFragment it shows a new
 * MainDisplayFragment, and on either of those it toggles the sliding menu. It casts getActivity()
 * to MainActivity, so the fragment must be attached to one.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

import com.bratetia.ppcar.activity.MainActivity;

class MenuClickListener implements View.OnClickListener
{
    final MenuListFragment fragment;
    
    MenuClickListener(MenuListFragment fragment)
    {
        this.fragment = fragment;
    }
    
    public void onClick(View v)
    {
        if((! (((MainActivity)fragment.getActivity()).currentFragment instanceof MainDisplayFragment)) &&
            (! (((MainActivity)fragment.getActivity()).currentFragment instanceof MainMapFragment)))
            ((MainActivity)fragment.getActivity()).showFragment(new MainDisplayFragment());
        else
            ((MainActivity)fragment.getActivity()).getSlidingMenu().toggle();
    }
}
