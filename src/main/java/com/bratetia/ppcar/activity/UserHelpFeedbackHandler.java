/*
 * Shows the outcome of a feedback submission as alert dialogs built on the static feedback
 * activity instance. Code 1 clears and unfocuses the input, then thanks the user. Code 2 reports a
 * server-side failure. Code 0 reports a generic failure only when arg1 is 0.
 */
package com.bratetia.ppcar.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

class UserHelpFeedbackHandler extends Handler {
	final UserHelpFeedbackActivity activity;
	
	UserHelpFeedbackHandler(UserHelpFeedbackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.feedbackInput.setText("");
			activity.feedbackInput.clearFocus();
			
			AlertDialog.Builder builder = new AlertDialog.Builder(UserHelpFeedbackActivity.instance);
			builder.setTitle("拉拉拼车温馨提示");
			builder.setMessage("已收录，感谢您的反馈.");
			builder.setPositiveButton("确定", null);
			builder.show();
			break;
		case 2:
			AlertDialog.Builder builder2 = new AlertDialog.Builder(UserHelpFeedbackActivity.instance);
			builder2.setTitle("拉拉拼车温馨提示");
			builder2.setMessage("添加失败。");
			builder2.setPositiveButton("确定", null);
			builder2.show();
			break;
		case 0:
			// Code 0 with arg1 1 means the request completed, and the callback's code 1 or 2 has
			// already shown the result, so nothing is shown here.
			if (msg.arg1 == 0) {
				AlertDialog.Builder builder3 = new AlertDialog.Builder(UserHelpFeedbackActivity.instance);
				builder3.setTitle("拉拉拼车温馨提示");
				builder3.setMessage("添加失败，其它错误。");
				builder3.setPositiveButton("确定", null);
				builder3.show();
			}
			break;
		default:
			break;
		}

	}
}
