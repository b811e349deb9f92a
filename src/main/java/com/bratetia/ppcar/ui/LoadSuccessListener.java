package com.bratetia.ppcar.ui;

import android.view.View;

import com.bratetia.ppcar.task.FailureListener;

// Inner class of MainDisplayFragment
class LoadSuccessListener implements FailureListener
{
	MainDisplayFragment fragment;
	
	LoadSuccessListener(MainDisplayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    public void onResult(int code) {
	    // Hides the empty view. If the list is empty it ends the pull refresh; otherwise it marks
	    // the footer as having no more data. The code is not used.
	    fragment.emptyView.setVisibility(View.GONE); 
        boolean isEmpty = fragment.mainActivity.pendingItems.size() == 0;
        // For the first page, end the refresh to reset the label.
        if (isEmpty) {
            fragment.refreshList.onRefreshStarted();
        } else {
            // For other pages, refresh the label of footer when no more data.
            fragment.refreshList.onLoadComplete(true);
        }
    }
}
