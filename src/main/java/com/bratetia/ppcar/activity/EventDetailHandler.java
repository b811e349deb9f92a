/*
 * Turns worker messages into UI work on PincheEventDetailActivity, running on the thread of its
 * Looper. Each what code maps to one action: error dialogs, a view refresh, favourite results,
 * event end or the dial icon bitmap. Codes with no case are dropped.
 */
package com.bratetia.ppcar.activity;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class EventDetailHandler extends Handler
{
	final PincheEventDetailActivity activity;
	
	EventDetailHandler(PincheEventDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what) {
		case 0:
			// An arg1 of 0 marks failure; any other value does nothing here.
			if (msg.arg1 == 0) {
				activity.showErrorDialog(msg.obj.toString());
			}
			break;

		case 2:
			activity.showErrorDialog(msg.obj.toString());
			break;

		case 1:
			activity.refreshViews();
			break;

		case 3:
			if (msg.arg1 == 0) {
				// Failure dialogs are built on the static currentActivity and show fixed text with
				// a single button that has no listener.
				AlertDialog.Builder builder = new AlertDialog.Builder(PincheEventDetailActivity.currentActivity);
				builder.setMessage("收藏失败。");
				builder.setPositiveButton("确定", null);
				builder.show();
			}
			break;

		case 5:
			AlertDialog.Builder builder = new AlertDialog.Builder(PincheEventDetailActivity.currentActivity);
			builder.setMessage("收藏失败：" + msg.obj.toString());
			builder.setPositiveButton("确定", null);
			builder.show();
			break;

		case 4:
			activity.onFavouriteAdded();
			break;

		case 7:
			activity.onFavouriteRemoved();
			break;

		case 8:
			activity.handleUnfavouriteResult(msg.obj.toString());
			break;

		case 9:
			if(msg.arg1 == 0) {
				activity.showFavouriteError("失败");
			}
			break;

		case 10:
			activity.onEventEnded();
			break;
			
		case 11:
			activity.showFavouriteError(msg.obj.toString());
			break;
			
		case 12:
			// Both checks matter: the icon may not exist yet and the download may give null. The
			// bitmap is also kept in dialBitmap.
			if(activity.lastPhoneIcon != null && msg.obj != null) {
				activity.dialBitmap = (Bitmap)msg.obj;
				activity.lastPhoneIcon.setImageBitmap(activity.dialBitmap);
			}
			break;
		}
	}
}
