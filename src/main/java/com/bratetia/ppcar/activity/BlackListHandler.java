/*
 * Turns numbered messages from the blacklist screen's background work into UI updates on the
 * owning activity, running on the handler's thread. Codes 6, 7 and 8 share one reset that unchecks
 * all entries and disables the buttons. Codes 0, 6, 9 and 12 react only when arg1 is 0.
 */
package com.bratetia.ppcar.activity;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class BlackListHandler extends Handler {
	final BlackListActivity activity;
	
	BlackListHandler(BlackListActivity activity) {
		this.activity = activity;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 8:
				activity.showRestoreError(msg.obj.toString());
				activity.setAllChecked(false);
				activity.updateButtons(false);
				break;
			case 6:
				if (msg.arg1 == 0) {
					activity.setAllChecked(false);
					activity.updateButtons(false);
					activity.showRestoreError("其它原因");
				}
				break;
			case 10:
				ArrayList arr = (ArrayList)msg.obj;
				activity.refreshList(arr);
				break;
			case 7:
				// Removes each entry of restoredItems from items by equality, then sets
				// restoredItems to null, so it must be set again before the next code 7.
				int size = activity.restoredItems.size();
				for (int i = 0; i < size; i++) {
					activity.items.remove(activity.restoredItems.get(i));
				}
				activity.restoredItems = null;
				
				activity.setAllChecked(false);
				activity.updateButtons(false);
				break;
			case 1:
				activity.progressDialog.dismiss();
				
				ArrayList items = (ArrayList)msg.obj;
				// Fewer than 16 items, or a null or empty list, hides the list footer, while 16 or
				// more shows it. For example, 10 items hide it and 16 show it.
				if (items == null || items.size() == 0 || items.size() < 16) {
					activity.listView.enableFooter(false);
				} else if (items.size() >= 16) {
					activity.listView.enableFooter(true);
				}
				
				// Appends to the current list rather than replacing it, then notifies the adapter
				// so the view redraws.
				activity.items.addAll(items);
				activity.adapter.notifyDataSetChanged();
				break;
			case 13:
				activity.appendItems((ArrayList)msg.obj);
				break;
			case 0:
				if (msg.arg1 == 0) {
					activity.progressDialog.dismiss();
					activity.onLoadError(msg.obj.toString());
				}
				break;
			case 14:
				activity.onRestoreError(msg.obj.toString());
				break;
			case 2:
				activity.progressDialog.dismiss();
				break;
			case 11:
				activity.showToast(msg.obj.toString());
				break;
			case 9:
				if (msg.arg1 == 0) {
					activity.showToast("下拉更新失败");
				}
				break;
			case 12:
				if (msg.arg1 == 0) {
					activity.onRestoreError("加载失败");
				}
				break;
			default:;
		}
	}
}
