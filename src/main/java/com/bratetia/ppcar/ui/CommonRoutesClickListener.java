/*
 * Opens CommonRoutesActivity from the event fragment, with an intent carrying an activatedfrom
 * extra set to common.
 */
package com.bratetia.ppcar.ui;

import android.content.Intent;
import android.view.View;

import com.bratetia.ppcar.activity.CommonRoutesActivity;
import com.bratetia.ppcar.activity.MainActivity;

/**
 * common routes listener
 */
class CommonRoutesClickListener implements View.OnClickListener {
    final MyEventFragment fragment;

    CommonRoutesClickListener(MyEventFragment _outer) {
        this.fragment = _outer;
    }

    @Override
    public void onClick(View view) {
        // The cast requires the fragment to be hosted by MainActivity; any other host throws
        // ClassCastException here.
        MainActivity activity = (MainActivity) this.fragment.getActivity();
        Intent intent = new Intent(activity, CommonRoutesActivity.class);
        intent.putExtra("activatedfrom", "common");
        this.fragment.startActivity(intent);
    }
}
