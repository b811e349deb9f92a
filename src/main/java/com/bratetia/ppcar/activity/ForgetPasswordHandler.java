/*
 * Applies countdown messages to the send button on the handler's thread. Message 3 shows the
 * resend label filled with the current seconds, 4 re-enables the button with its send label, and 1
 * stops the countdown.
 */
package com.bratetia.ppcar.activity;

import android.os.Handler;
import android.os.Message;

import com.bratetia.ppcar.R;

class ForgetPasswordHandler extends Handler {
	final ForgetPasswordActivity activity;

	ForgetPasswordHandler(ForgetPasswordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:// 倒计时，修改发送按钮显示
			activity.sendButton.setText(String.format(
					activity.self.getString(R.string.resend), activity.countdown));
			break;
		case 4:// 恢复发送按钮显示
			activity.sendButton.setEnabled(true);
			activity.sendButton.setText(R.string.sendposition);
			break;
		case 1:
			activity.stopCountdown();
			break;
		}
	}
}
