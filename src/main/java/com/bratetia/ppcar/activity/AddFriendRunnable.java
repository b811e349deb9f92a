/*
 * Posts an add-friend request for friendId on a background thread, and reports a failed request
 * back to the chat screen's handler as message 20.
 */
package com.bratetia.ppcar.activity;

import android.os.Message;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;

class AddFriendRunnable
  implements Runnable
{
  final ChatMsgActivity activity;
  final String friendId;

  AddFriendRunnable(ChatMsgActivity activity, String friendId)
  {
    this.activity = activity;
    this.friendId = friendId;
  }
  
  @Override
  public void run()
  {
    HttpRequest request = new HttpRequest(RequestMethod.POST, "/users/add_friend.json");
    Message message = this.activity.handler.obtainMessage(20);
 
    
    // The empty buffer is the response sink for execute. On failure it is replaced by the error
    // string and arg1 0 marks the failure. When execute succeeds, nothing is sent from here.
    message.obj = new StringBuffer();
    if (!request.execute(new AttentionRequest(this.activity, this.friendId), (StringBuffer)message.obj))
    {
      message.arg1 = 0;
      message.obj = this.activity.getString(R.string.error_other);
      this.activity.handler.sendMessage(message);
    }
  }
}
