/*
 * Handles a choice from a two-item login dialog. Index 0 starts LoginActivity with request code 4,
 * and index 1 starts RegisterActivity with request code 3. Both go through the hosting activity's
 * startActivityForResult, so the result returns to that activity; any other index does nothing.
 */
package com.bratetia.ppcar.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.bratetia.ppcar.activity.LoginActivity;
import com.bratetia.ppcar.activity.MainActivity;
import com.bratetia.ppcar.activity.RegisterActivity;

/**
 * login info select listener
 */
class LoginChoiceListener implements DialogInterface.OnClickListener {
    final MenuListFragment fragment;

    LoginChoiceListener(MenuListFragment _outer) {
        this.fragment = _outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = null;
        if (which == 0) {
            // The cast requires the host to be MainActivity, or it throws ClassCastException.
            intent = new Intent((MainActivity) this.fragment.getActivity(), LoginActivity.class);
            this.fragment.getActivity().startActivityForResult(intent, 4);
        } else if (which == 1) {
            intent = new Intent((MainActivity) this.fragment.getActivity(), RegisterActivity.class);
            this.fragment.getActivity().startActivityForResult(intent, 3);
        }
    }
}
