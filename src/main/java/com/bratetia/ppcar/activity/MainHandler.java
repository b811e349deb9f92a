/*
 * Main-thread dispatcher for MainActivity's background results, keyed on msg.what. Code 0 closes
 * the progress dialog and shows the text in obj as a toast. Code 10 adds a chat for the
 * UserProfile in obj, and code 20 shows the event count. Code 22 starts the menu's ad rotation,
 * code 21 handles the version check, and code 23 installs a downloaded package from a file path.
 */
package com.bratetia.ppcar.activity;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.ui.UserProfile;

import java.io.File;
import java.text.DecimalFormat;

class MainHandler extends Handler {

	final MainActivity activity;

	MainHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 0:
			activity.progressDialog.dismiss();

			Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_LONG).show();
			if (msg.arg1 == 1) {
			}
			break;
		case 10:

			UserProfile profile = (UserProfile) msg.obj;
			activity.upsertChat(profile);
			activity.reloadChatList();
			break;
		case 20:
			// The count is stored and shown only while the register panel is visible; otherwise
			// the message is dropped.
			if (activity.registerPanel != null && activity.registerPanel.getVisibility() == View.VISIBLE) {
				PPCarBMapApiApp.eventCount = (Integer) msg.obj;
				// Groups thousands, so 1234567 shows as 1,234,567 when the locale's grouping
				// separator is a comma.
				DecimalFormat df = new DecimalFormat(",###");
				String numberStr = df.format(PPCarBMapApiApp.eventCount);
				activity.userCountView.setText(numberStr);
			}
			break;
		case 22:
			activity.menuFragment.startAdRotation();
			break;
		case 21:
			// An empty store URL means no newer version. The notice appears only once because
			// showLatestNotice is cleared before the dialog is built.
			if (PPCarBMapApiApp.appStore.url.isEmpty()) {
				if (activity.showLatestNotice) {
					activity.showLatestNotice = false;
					AlertDialog.Builder alertBldr = new AlertDialog.Builder(activity);
					alertBldr.setTitle(R.string.app_name).setMessage(R.string.latest_ver_notification)
							.setPositiveButton(R.string.confirm, new IgnoreDialogListener(this)).show();
				}
			} else {
				// A forced upgrade downloads immediately without a prompt; otherwise the user
				// chooses now or later.
				if (PPCarBMapApiApp.appStore.forceUpgrade) {
					activity.downloadUpdate(PPCarBMapApiApp.appStore.url, true);
				} else {
					AlertDialog.Builder alertBldr = new AlertDialog.Builder(activity);
					alertBldr.setTitle(R.string.app_name).setMessage(R.string.update_unforce)
							.setPositiveButton(R.string.update_now, new UpdateNowListener(this))
							.setNegativeButton(R.string.update_later, new LaterDialogListener(this)).show();
				}
			}
			break;
		case 23:
			String path = (String) msg.obj;
			File install = new File(path);
			// If the file does not exist, nothing happens.
			if (install.exists()) {
				Uri packageURI = Uri.fromFile(install);
				activity.installApk(packageURI);
			}
			break;
		default:
			break;
		}
	}
}
