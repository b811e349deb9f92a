/*
 * Closes the route search bar opened by RouteSearchClickListener. It hides the bar, puts the
 * departure placeholder and an empty destination back into the inputs, clears an active route
 * filter with a list reload, and shows the route link again.
 */
package com.bratetia.ppcar.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.bratetia.ppcar.ui.MainDisplayFragment;

class RouteSearchCancelListener implements OnClickListener {
    final RouteSearchClickListener owner;

    RouteSearchCancelListener(RouteSearchClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.filterContainer.setVisibility(View.GONE);
        // The inputs are reset only when at least one is non-empty. A departure field still
        // showing the placeholder counts as non-empty, so it is simply rewritten with the same
        // text.
        if (!owner.activity.keywordInputTwo.getText().toString().isEmpty() || !owner.activity.keywordInputOne.getText().toString().isEmpty()) {
            owner.activity.keywordInputOne.setText("我的位置");
            owner.activity.keywordInputTwo.setText("");
        }

        // Only refresh when a route was actually set. Departure and destination are cleared before
        // the reload, so the list is no longer route-filtered.
        if (!owner.activity.filterConditions.getType().isEmpty() || !owner.activity.filterConditions.getSource().isEmpty()) {
            owner.activity.filterConditions.setSource("");
            owner.activity.filterConditions.setType("");
            if (owner.activity.currentFragment instanceof MainDisplayFragment) {
                ((MainDisplayFragment)owner.activity.currentFragment).reloadEvents();
            }
        }

        owner.activity.routeLink.setVisibility(View.VISIBLE);
    }
}
