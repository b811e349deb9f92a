/*
 * Forwards every scroll change to the handler as what 9. arg1 is 2 when the vertical offset shrank
 * and 1 otherwise, and ChatHandler scrolls the chat list to its last row only for 2.
 */
package com.bratetia.ppcar.activity;

import android.os.Message;

import com.bratetia.ppcar.ui.ScrollChangeListener;

class SoftKeyboardListener implements ScrollChangeListener
{
	final ChatMsgActivity activity;
	
	SoftKeyboardListener(final ChatMsgActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		int flag = 0;
		// For example, oldt 300 and t 120 give 2, while equal offsets give 1.
		if((oldt > t))
			flag = 2;
		else 
			flag = 1;
		Message msg = activity.handler.obtainMessage(9);
		msg.arg1 = flag;
		activity.handler.sendMessage(msg);
	} 
}
