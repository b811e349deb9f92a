/*
 * Shows the outcome of a password change on the handler's thread. Codes 1 and 2 report a rejected
 * old or new password, and 6 reports a failed save with the text in msg.obj. Codes 3 and 5 store
 * activity.newPassword in the preferences, in AppConfig's token and in the current_users table
 * before confirming. Any other code is ignored, and each dialog has one button with no listener.
 */
package com.bratetia.ppcar.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.bratetia.ppcar.db.CurrentUsersSchema;
import com.bratetia.ppcar.db.PPCarDbHelper;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.util.AppPreferences;

class PasswordHandler extends Handler {
	final PasswordSettingsActivity activity;

    PasswordHandler(PasswordSettingsActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
		AlertDialog.Builder alertDlgBuilder;
        switch(msg.what) {
        case 1:
            // 原密码输入错误
            alertDlgBuilder = new AlertDialog.Builder(PasswordSettingsActivity.context);
            alertDlgBuilder.setTitle("\u62c9\u62c9\u62fc\u8f66\u6e29\u99a8\u63d0\u793a");
            alertDlgBuilder.setMessage("\u539f\u5bc6\u7801\u8bbe\u7f6e\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165.");
            // A null listener means the button only dismisses the dialog.
            alertDlgBuilder.setPositiveButton("\u786e\u5b9a", null);
            alertDlgBuilder.show();
            return;
        case 2:
            // 新密码设置错误
            alertDlgBuilder = new AlertDialog.Builder(PasswordSettingsActivity.context);
            alertDlgBuilder.setTitle("\u62c9\u62c9\u62fc\u8f66\u6e29\u99a8\u63d0\u793a");
            alertDlgBuilder.setMessage("\u65b0\u5bc6\u7801\u8bbe\u7f6e\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165.");
            alertDlgBuilder.setPositiveButton("\u786e\u5b9a", null);
            alertDlgBuilder.show();
            return;
        // The new password is stored locally (preferences, config, current_users) before the
        // dialog is shown, and only for these two codes.
        case 3: case 5:
            // 密码设置成功
        	AppPreferences.setPassword(activity.newPassword);
        	AppConfig.getInstance().setToken(activity.newPassword);
        	ContentValues values = new ContentValues();
        	values.put("password", activity.newPassword);
        	// Opens the database with version 1 and CurrentUsersSchema, and closes it right after
        	// the single update.
        	SQLiteDatabase db = new PPCarDbHelper(activity, 1, new CurrentUsersSchema()).getWritableDatabase();
        	// Only the row whose usercode equals AppConfig's current user code is changed; if none
        	// matches, nothing is stored in the table.
        	db.update("current_users", values, "usercode=?", new String[] { Integer.toString(AppConfig.getInstance().getUserCode()) });
        	db.close();
            // 密码保存成功提示
            alertDlgBuilder = new AlertDialog.Builder(PasswordSettingsActivity.context);
            alertDlgBuilder.setTitle("\u62c9\u62c9\u62fc\u8f66\u6e29\u99a8\u63d0\u793a");
            alertDlgBuilder.setMessage("\u65b0\u5bc6\u7801\u4fdd\u5b58\u6210\u529f.");
            alertDlgBuilder.setPositiveButton("\u786e\u5b9a", null);
            alertDlgBuilder.show();
            return;
        case 6:
            // 密码保存失败
            alertDlgBuilder = new AlertDialog.Builder(PasswordSettingsActivity.context);
            alertDlgBuilder.setTitle("\u62c9\u62c9\u62fc\u8f66\u6e29\u99a8\u63d0\u793a");
            // msg.obj must not be null here, or toString throws.
            alertDlgBuilder.setMessage("\u65b0\u5bc6\u7801\u4fdd\u5b58\u5931\u8d25\uff1a" + msg.obj.toString());
            alertDlgBuilder.setPositiveButton("\u786e\u5b9a", null);
            alertDlgBuilder.show();
            return;
        default:
            return;
        }
    }
}
