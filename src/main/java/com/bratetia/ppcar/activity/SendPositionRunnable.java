/*
 * Uploads the chat screen's departure longitude, latitude and place on a background thread. The
 * request is bracketed by two handler messages: 8 right away, then 1 carrying the outcome.
 */
package com.bratetia.ppcar.activity;

import android.os.Message;
import android.util.Log;

import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;

class SendPositionRunnable
  implements Runnable
{
  final ChatMsgActivity activity;

  SendPositionRunnable(ChatMsgActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void run()
  {
    HttpRequest request = new HttpRequest(RequestMethod.POST, "/user_talks/send_position.json");
    // Message 8 goes out before the request starts, so the handler hears of it while the upload is
    // still running.
    Message message = this.activity.handler.obtainMessage(8);
    this.activity.handler.sendMessage(message);
    message = this.activity.handler.obtainMessage(1);

    message.obj = new StringBuffer();
    Log.e("ppcar", new StringBuilder().append("sendPositonMsg longitude=").append(this.activity.departureLongitude).append(",latitude=").append(this.activity.departureLatitude).toString());

    // arg1 becomes 1 when execute returns true and 0 otherwise. In both cases obj stays the buffer
    // that execute wrote into.
    if (request.execute(new PositionSendRequest(this.activity, this.activity.departureLongitude, this.activity.departureLatitude, this.activity.departure), (StringBuffer)message.obj))
      message.arg1 = 1;
    else
      message.arg1 = 0;
    this.activity.handler.sendMessage(message);
  }
}
