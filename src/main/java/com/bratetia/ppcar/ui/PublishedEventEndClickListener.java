package com.bratetia.ppcar.ui;

import android.app.AlertDialog;
import android.view.View;

import com.bratetia.ppcar.model.WorkEvent;

/**
 * end event click listener
 */
class PublishedEventEndClickListener implements View.OnClickListener {
    int position;
    final MyEventFragment fragment;

    public PublishedEventEndClickListener(MyEventFragment _outer, int position) {
        this.fragment = _outer;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Clicks on a view that is not on screen are ignored. The published item at the position
        // fixed at construction supplies its event code.
        if (view.isShown()) {
            final String eventCode = ((WorkEvent) this.fragment.publishedAdapter
                    .getItem(position)).getEventCode();
            AlertDialog.Builder builder = new AlertDialog.Builder
                    (this.fragment.activity);
            builder.setTitle("拉拉拼车");
            builder.setMessage("确认结束事件?");
            // Confirming fetches the event detail rather than acting on the event directly.
            builder.setPositiveButton("确认", new
                    PublishedEventEndConfirmListener(this, eventCode));
            builder.setNegativeButton("取消", null);
            builder.show();
        }
    }
}
