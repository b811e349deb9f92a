/*
 * Runs the find-friend HTTP GET off the UI thread and posts message 200 to the activity's handler.
 * arg1 is 1 on success and 0 on failure, and the error text is in obj.
 */
package com.bratetia.ppcar.activity;

import android.os.Message;

import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;

class FindFriendRunnable implements Runnable
{
	final PincheEventDetailActivity activity;
	final int searchType;
	
	FindFriendRunnable(PincheEventDetailActivity activity, int searchType) {
		this.activity = activity;
		this.searchType = searchType;
	}
	
	@Override
	public void run()
	{
		boolean bSucc = false;
		HttpRequest request = new HttpRequest(RequestMethod.GET, "/users/find_friend.json");
		Message msg = activity.handler.obtainMessage(200);
		msg.obj = new StringBuffer();
		
		// A searchType of 0 returns before the request, so no message is posted.
		if(this.searchType == 0)
			return;
		
		// The StringBuffer in msg.obj collects any error text from parseReply.
		bSucc = request.execute(new FindFriendCallback(activity, searchType), 
				(StringBuffer)msg.obj);

		if(bSucc)
			msg.arg1 = 1;
		else
			msg.arg1 = 0;
		
		activity.handler.sendMessage(msg);		
	}
}
