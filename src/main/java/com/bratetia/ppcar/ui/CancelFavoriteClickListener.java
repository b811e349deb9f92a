/*
 * Asks the user to confirm before a favorite is removed. A click on a favorites row's action view
 * opens a confirmation dialog. Only the dialog's positive button passes the row's event code and
 * list position to CancelFavoriteConfirmListener, which forwards them to the fragment.
 */
package com.bratetia.ppcar.ui;

import android.app.AlertDialog;
import android.view.View;

import com.bratetia.ppcar.model.WorkEvent;

/**
 * cancel favorite click listener
 */
class CancelFavoriteClickListener implements View.OnClickListener {
    final MyEventFragment fragment;
    /**
     * Index into favoriteAdapter, fixed when EventItemSelectListener creates this listener for a
     * tapped row.
     */
    int position;

    public CancelFavoriteClickListener(MyEventFragment _outer, int position) {
        this.fragment = _outer;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // A click that arrives while the view is not shown is ignored, so no dialog opens.
        if (view.isShown()) {
            // The item's event code is sent on confirmation.
            final String eventCode =
                    ((WorkEvent) this.fragment.favoriteAdapter.getItem(this.position)).
                            getEventCode();
            final int position = this.position;
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(this.fragment.activity);
            builder.setTitle("拉拉拼车");
            builder.setMessage("确认取消收藏?");
            builder.setPositiveButton("确认",
                    new CancelFavoriteConfirmListener(this, eventCode, position));
            builder.setNegativeButton("取消", null);
            builder.show();
        }
    }
}
