/*
 * Handles the HTTP result of a publish request. A toast reports whether a ModelResult arrived, and
 * then message 2 is posted to the fragment's handler in either case.
 */
package com.bratetia.ppcar.ui;

import android.os.Message;
import android.widget.Toast;

import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

//回调函数，请求成功或失败后被调用
class EventPublishCallback implements HttpCallback 
{
	final EventPreViewFragment fragment;
	
	EventPublishCallback(EventPreViewFragment fragment){
		this.fragment = fragment;
	}
	
    @Override
    public void onResult(Object object) {
        // The cast assumes the callback receives a ModelResult or null. A null result selects the
        // second toast, but message 2 is still sent afterwards.
        ModelResult result = (ModelResult) object;
        if (null != result) {
        	
        	Toast.makeText(fragment.activity, "成功" , Toast.LENGTH_SHORT).show();
        }
        else {
    
        	Toast.makeText(fragment.activity, "发生异常" , Toast.LENGTH_SHORT).show();
        }
 
        Message message = fragment.messageHandler.obtainMessage(2);
        fragment.messageHandler.sendMessage(message);
    }

}
