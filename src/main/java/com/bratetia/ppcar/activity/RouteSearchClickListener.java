/*
 * Opens the route search bar over the main screen and hides the route link while the bar is shown.
 */
package com.bratetia.ppcar.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;

import com.bratetia.ppcar.R;

class RouteSearchClickListener implements OnClickListener {
    final MainActivity activity;

    RouteSearchClickListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // filterContainer doubles as the first-time flag. A ViewStub can be inflated only once, so
        // later clicks reuse the inflated container and just make it visible again.
        if (activity.filterContainer == null) {
            ViewStub routesearchView = (ViewStub)activity.findViewById(R.id.vstb_route_search);
            activity.filterContainer = (ViewGroup)routesearchView.inflate();

            activity.routeLink.setVisibility(View.GONE);

            activity.keywordInputOne = (EditText)activity.filterContainer.findViewById(R.id.ed_search_dept);
            activity.keywordInputTwo = (EditText)activity.filterContainer.findViewById(R.id.ed_search_dest);
            activity.extraButton = (Button)activity.filterContainer.findViewById(R.id.btn_route_search_cancel);
            // The cancel and key listeners get this object as owner and reach the activity through
            // it.
            activity.extraButton.setOnClickListener(new RouteSearchCancelListener(this));

            activity.keywordInputOne.setOnKeyListener(new DeptKeyListener(this));
            activity.keywordInputTwo.setOnKeyListener(new DestKeyListener(this));

        } else {
            activity.filterContainer.setVisibility(View.VISIBLE);
            activity.routeLink.setVisibility(View.GONE);
        }

        // bringToFront keeps the search bar container drawn above its siblings once the bar is
        // shown.
        activity.searchBarContainer.bringToFront();
    }
}
