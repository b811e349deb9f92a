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
        // Hide the panel first, then reset the inputs to their defaults: "我的位置" for departure and
        // empty for destination.
        owner.activity.routeSearchLayout.setVisibility(View.GONE);
        if (!owner.activity.destInput.getText().toString().isEmpty() || !owner.activity.deptInput.getText().toString().isEmpty()) {
            owner.activity.deptInput.setText("我的位置");
            owner.activity.destInput.setText("");
        }

        // Only refresh when a route was actually set. The reload is triggered before departure and
        // destination are cleared.
        if (!owner.activity.routeState.getType().isEmpty() || !owner.activity.routeState.getSource().isEmpty()) {
            if (owner.activity.currentFragment instanceof MainDisplayFragment) {
                ((MainDisplayFragment)owner.activity.currentFragment).reloadEvents();
            }
            owner.activity.routeState.setSource("");
            owner.activity.routeState.setType("");
        }

        owner.activity.routeToggleButton.setVisibility(View.VISIBLE);
    }
}
