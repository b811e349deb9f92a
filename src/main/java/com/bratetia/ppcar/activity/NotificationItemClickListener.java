/*
 * On a tap in the notification list, reads the row's map and shows its sender and text in an alert
 * dialog. It then asks the activity to update that row by id, status and position.
 */
package com.bratetia.ppcar.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.HashMap;

class NotificationItemClickListener implements AdapterView.OnItemClickListener {
    final NotificationListActivity activity;

    NotificationItemClickListener(NotificationListActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> notificationList, View currentView, int position, long rowId) {
        String logMessage = "position = " + position + " id = " + rowId;
        Log.e("ZRL", logMessage);
        // Each row item must be a HashMap with String "from" and "info" and Integer "id" and
        // "status"; a missing id or status throws on unboxing.
        HashMap itemMap = (HashMap)((ListView)notificationList).getItemAtPosition(position);
        String sender = (String)itemMap.get("from");
        String info = (String)itemMap.get("info");
        int id = ((Integer)itemMap.get("id")).intValue();
        int status = ((Integer)itemMap.get("status")).intValue();
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.listView.getContext());
        builder.setTitle("来自 " + sender);
        builder.setMessage(info);
        builder.setPositiveButton("OK", (DialogInterface.OnClickListener) null);
        builder.show();
        // show() does not block, so the update is requested while the dialog is still open.
        this.activity.postItemUpdate(id, status, position);
    }
}
