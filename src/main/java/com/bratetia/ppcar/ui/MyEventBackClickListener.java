/*
 * Returns to the main display by marking menu item 0 as selected in the activity's menu fragment
 * and then showing a new MainDisplayFragment, which keeps the menu highlight in step with the
 * content.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

/**
 * back to main display page listener
 */
class MyEventBackClickListener implements View.OnClickListener {
    final MyEventFragment fragment;

    MyEventBackClickListener(MyEventFragment _outer) {
        this.fragment = _outer;
    }

    @Override
    public void onClick(View view) {
        this.fragment.activity.menuFragment.setSelectedItem(0);
        this.fragment.activity.showFragment(new MainDisplayFragment());
    }
}
