/*
 * Toggles a row's favorite state. Signed-out users get the fragment's operation dialog. An item
 * whose flag is "1" needs confirmation before FavoriteConfirmListener cancels it. Any other value
 * requests favoriting at once with the row position.
 */
package com.bratetia.ppcar.ui;

import android.app.AlertDialog;
import android.view.View;

import com.bratetia.ppcar.model.WorkEvent;
import com.bratetia.ppcar.util.AppPreferences;

// Inner class of MainDisplayFragment
class FavoriteClickListener implements View.OnClickListener
{
	MainDisplayFragment fragment;
	/**
	 * Position of the clicked item in the list.
	 */
	int position;
	
	FavoriteClickListener(MainDisplayFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}	
	
    @Override
    public void onClick(View v) {
        if (AppPreferences.isLoggedIn() == false) {
        	fragment.showOperationDialog();
        } else {
	        // Clicks on a view that is not currently shown do nothing.
	        if (v.isShown()) {
        	    // The item is fetched by position at click time, so the adapter must not have
        	    // shifted since the listener was bound.
        	    WorkEvent item = (WorkEvent) fragment.adapter.getItem(position);
	            // The event's code serves as its id. getIsFavorite must not be null.
	            String eventId = item.getEventCode();
	            // 已收藏，先确认再取消收藏
	            if (item.getIsFavorite().equals("1")) {
			        // Only the confirm button leads to cancelling; the negative button has a null
			        // listener and merely closes the dialog.
			        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.mainActivity);
			        builder.setTitle("拉拉拼车");
			        builder.setMessage("确认取消收藏?");
			        builder.setPositiveButton("确认",new FavoriteConfirmListener(this, eventId));
			        builder.setNegativeButton("取消", null);
			        builder.show();
	            } else {
	                // 否则直接执行收藏任务
	            	fragment.requestFavorite(item.getEventCode(),position);
	            }
	        }
        }
    }
}
