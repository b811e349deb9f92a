/*
 * Sends the text in messageInput as a POST to /user_talks/send_text.json through HttpRequest, with
 * TalkSendRequest building the body. It then posts what 0 with arg1 set to 1 on success or 0 on
 * failure, and with the StringBuffer that collected any error text as obj.
 */
package com.bratetia.ppcar.activity;

import android.os.Message;

import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;

class SendTextTask implements Runnable
{
	final ChatMsgActivity activity;
	
	SendTextTask(final ChatMsgActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		HttpRequest request = new HttpRequest(RequestMethod.POST, "/user_talks/send_text.json");
		final String inputValue = activity.messageInput.getText().toString();
		// What 7 is posted before the empty check, so the handler's send-and-clear step runs even
		// when the input was empty.
		Message msg = activity.handler.obtainMessage(7);
		activity.handler.sendMessage(msg);
		// Empty input ends the task here and no request or result message is sent.
		if (inputValue == null || inputValue.length() == 0)
			return;
		
		msg = activity.handler.obtainMessage(0);
		msg.obj = new StringBuffer();
		if (request.execute(new TalkSendRequest(activity, inputValue), (StringBuffer)msg.obj))
			msg.arg1 = 1;
		else
			msg.arg1 = 0;
		activity.handler.sendMessage(msg);
	}
}
