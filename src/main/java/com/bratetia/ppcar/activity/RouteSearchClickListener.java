package com.bratetia.ppcar.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;

import com.bratetia.ppcar.R;

/**
 * Opens the route search panel. The stub is inflated on the first click and only shown again on
 * later clicks.
 */
class RouteSearchClickListener implements OnClickListener {
    final MainActivity activity;

    RouteSearchClickListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A null layout means the stub has not been inflated yet. A ViewStub can be inflated only
        // once, so later clicks must reuse the stored layout.
        if (activity.routeSearchLayout == null) {
            ViewStub routesearchView = (ViewStub)activity.findViewById(R.id.vstb_route_search);
            activity.routeSearchLayout = (ViewGroup)routesearchView.inflate();

            activity.routeToggleButton.setVisibility(View.GONE);

            activity.deptInput = (EditText)activity.routeSearchLayout.findViewById(R.id.ed_search_dept);
            activity.destInput = (EditText)activity.routeSearchLayout.findViewById(R.id.ed_search_dest);
            activity.routeCancelButton = (Button)activity.routeSearchLayout.findViewById(R.id.btn_route_search_cancel);
            // Listeners are attached only at first inflation, so they are never added twice.
            activity.routeCancelButton.setOnClickListener(new RouteSearchCancelListener(this));

            activity.deptInput.setOnKeyListener(new DeptKeyListener(this));
            activity.destInput.setOnKeyListener(new DestKeyListener(this));

        } else {
            activity.routeSearchLayout.setVisibility(View.VISIBLE);
            activity.routeToggleButton.setVisibility(View.GONE);
        }

        // Raise the overlay so the panel draws above the other content.
        activity.overlayContainer.bringToFront();
    }
}
