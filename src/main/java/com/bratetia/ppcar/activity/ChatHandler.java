/*
 * Dispatches messages by their what code on the handler's thread and calls into ChatMsgActivity.
 * It handles history pages, incoming text and position messages from ChatBroadcastReceiver, send
 * requests, scroll hints from SoftKeyboardListener, and send results such as those posted by
 * SendTextTask. Each case reads the activity's list, adapter and list view fields directly, so
 * those must be set up before any message arrives.
 */
package com.bratetia.ppcar.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bratetia.ppcar.ui.ChatMessage;

import java.util.ArrayList;
import java.util.List;

class ChatHandler extends Handler
{
	final ChatMsgActivity activity;
	
	ChatHandler(final ChatMsgActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			// LOAD MORE MESSAGES
			case 3:
			{
				@SuppressWarnings("unchecked")
				List<ChatMessage> msgs = (ArrayList<ChatMessage>)msg.obj;
				// An empty page means nothing older was returned, so initialized is reset and the
				// refresh is ended without changing the list.
				if (msgs.size() == 0)
				{
					activity.initialized = false;
					activity.listView.onRefreshComplete();
					break;
				}
				// The fetched page goes in front of the messages already shown, and then the view
				// moves to the top row.
				activity.messages.addAll(0, msgs);
				activity.adapter.notifyDataSetChanged();
				activity.listView.onRefreshComplete();
				activity.listView.setSelection(0);
				break;
			}
			
			case 4:
			{
				String[] msgs = (String[])msg.obj;
				// The flag false marks plain text; case 6 passes true for arrays that also carry
				// longitude and latitude.
				activity.addReceivedMessage(false, msgs);
				break;
			}
			case 6:
			{
				String[] msgs = (String[])msg.obj;
				activity.addReceivedMessage(true, msgs);
				break;
			}
			
			// send message
			case 7:
			{
				// Sends whatever is in the input box and then empties it, so a repeated what 7
				// finds the box empty.
				String inputValue = activity.messageInput.getText().toString();
				activity.sendTextMessage(inputValue);
				activity.messageInput.setText("");
				break;
			}
			
			case 8:
			activity.sendPosition();
			break;
			
			// SoftKeyboardListener sets arg1 to 2 when the vertical scroll offset shrank, and only
			// then does the list jump to its last row.
			case 9:
			{
				// scroll to bottom
				if (msg.arg1 == 2)
					activity.listView.setSelection(activity.listView.getCount() - 1);
				break;
			}
			
			// clear unread messages
			case 21:
			{
				activity.clearUnread();
				break;
			}
			
			// send text message failed/success
			case 0:
			{
				// arg1 1 comes from a successful request; otherwise the sending flag is marked failed
				// instead of cleared, and both paths scroll to the end.
				if(msg.arg1 == 1)//send message success
				{
					activity.clearSending();
					activity.listView.setSelection(activity.listView.getCount() - 1);
					Log.e("kgy", "send message success");
				}
				else
				{
					activity.markSendingFailed();
					activity.listView.setSelection(activity.listView.getCount() - 1);
					Log.e("kgy", "send message failed");
				}
				break;
			}
			
			// send position message failed/success
			case 1:
			{
				// Position sends get the same handling as text sends in case 0.
				if(msg.arg1 == 1)
				{
					activity.clearSending();
					activity.listView.setSelection(activity.listView.getCount() - 1);
					Log.e("kgy", "send message success");
				}
				else
				{
					activity.markSendingFailed();
					activity.listView.setSelection(activity.listView.getCount() - 1);
					Log.e("kgy", "send message failed");
				}
				break;
			}
			case 20:
			{
				if(msg.arg1 == 0)
				{
			 	}
				break;
			}
		}
	}
}
