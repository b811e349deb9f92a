/*
 * Broadcast receiver that filters incoming message extras for ChatSystemMsgActivity. The chat and
 * position types are dropped. Any other type is packed into a string array and posted to the
 * activity's handler as message 0.
 */
package com.bratetia.ppcar.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

class SystemMsgReceiver extends BroadcastReceiver {
	final ChatSystemMsgActivity activity;

	SystemMsgReceiver(ChatSystemMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		//从intent中获取消息
		Bundle bundle = intent.getExtras();
		String jsonType = bundle.getString("type");
		Log.e("debug", "ChatSystemMsgActivity onReceive 1 msgType="+jsonType);
		if (jsonType.equals("chat") || jsonType.equals("position")) {//聊天消息	
		} else {
			Log.e("debug", "ChatSystemMsgActivity onReceive 2 msgType="+jsonType);
			String jsonContent = bundle.getString("content");
			String jsonTime = bundle.getString("time");
			String jsonPhotoUrl = bundle.getString("photourl");
			int jsonUserCode = bundle.getInt("userCode");
			Message msg = activity.handler.obtainMessage(0);
			// The array order is type, content, time, user code, photo URL. A missing userCode
			// extra becomes 0 through the default of Bundle.getInt.
			msg.obj = new String[]{jsonType, jsonContent, jsonTime, Integer.toString(jsonUserCode), jsonPhotoUrl};
			activity.handler.sendMessage(msg);
		}
	}
	
}
