/*
 * Whatever failure code arrives, it hides the empty placeholder and calls onRefreshStarted on the
 * pull-to-refresh list, which ends its refreshing display.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

import com.bratetia.ppcar.task.FailureListener;

// Inner class of MainDisplayFragment
class LoadFailureListener implements FailureListener
{
    final MainDisplayFragment fragment;
    
    LoadFailureListener(MainDisplayFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onResult(int code) {
        fragment.emptyView.setVisibility(View.GONE);
        fragment.refreshList.onRefreshStarted();
    }
}
