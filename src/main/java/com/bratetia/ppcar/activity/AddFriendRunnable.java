package com.bratetia.ppcar.activity;

import android.os.Message;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;

/**
 * Sends the add-friend request on a worker thread.
 */
class AddFriendRunnable
  implements Runnable
{
  final ChatMsgActivity activity;
  final String friendId;

  AddFriendRunnable(ChatMsgActivity paramChatMsgActivity, String paramString)
  {
    this.activity = paramChatMsgActivity;
    this.friendId = paramString;
  }
  
  @Override
  public void run()
  {
    HttpRequest localHttpRequest = new HttpRequest(RequestMethod.POST, "/users/add_friend.json");
    Message localMessage = this.activity.handler.obtainMessage(20);
 
    
    localMessage.obj = new StringBuffer();
    // Only failure posts message 20. Its arg1 is 0 and obj is replaced with the error_other text.
    // Success sends no message.
    if (!localHttpRequest.execute(new AttentionRequest(this.activity, this.friendId), (StringBuffer)localMessage.obj))
    {
      localMessage.arg1 = 0;
      localMessage.obj = this.activity.getString(R.string.error_other);
      this.activity.handler.sendMessage(localMessage);
    }
  }
}
