/*
 * Switches MyEventFragment between its published and favorites tabs. The tag Published selects the
 * first tab, and every other tag is treated as favorites. Each switch swaps the selected and
 * unselected backgrounds of tab widgets 0 and 1, sets showingFavorites (which EventHandler uses to
 * route results), clears the newly shown list and calls refreshEvents to reload it.
 */
package com.bratetia.ppcar.ui;

import android.widget.TabHost;

import com.bratetia.ppcar.R;

/**
 * tab change listener
 */
class TabChangeListener implements TabHost.OnTabChangeListener {
    final MyEventFragment fragment;

    TabChangeListener(MyEventFragment _outer) {
        this.fragment = _outer;
    }

    @Override
    public void onTabChanged(String tabTag) {
        if (tabTag.equals("Published")) {
            this.fragment.tabHost
                    .getTabWidget()
                    .getChildAt(0)
                    .setBackgroundResource(
                            R.drawable.tab_selected);
            this.fragment.tabHost
                    .getTabWidget()
                    .getChildAt(1)
                    .setBackgroundResource(
                            R.drawable.tab_unselected);
            // Setting the flag first means any result handled from now on goes to this tab's list.
            // Clearing the list makes EventHandler's message 1 treat the next appended page as a
            // first load.
            this.fragment.showingFavorites = false;
            this.fragment.publishedEvents.clear();
            this.fragment.refreshEvents();
        } else {
            this.fragment.tabHost
                    .getTabWidget()
                    .getChildAt(1)
                    .setBackgroundResource(
                            R.drawable.tab_selected);
            this.fragment.tabHost
                    .getTabWidget()
                    .getChildAt(0)
                    .setBackgroundResource(
                            R.drawable.tab_unselected);
            this.fragment.showingFavorites = true;
            this.fragment.favoriteEvents.clear();
            this.fragment.refreshEvents();
        }
    }
}
