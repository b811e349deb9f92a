/*
 * Turns message codes into fragment steps: querying the route, sharing to a target, fetching the
 * state list, restoring a Weibo icon before publishing, or finishing the activity with RESULT_OK.
 */
package com.bratetia.ppcar.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bratetia.ppcar.R;

class FragmentHandler extends Handler {
	
	final EventPreViewFragment fragment;
	
	FragmentHandler(EventPreViewFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
    public void handleMessage(Message msg) {
        switch(msg.what){
		// Code 0 queries the route when autoSync is set; otherwise it shares to a pending
		// shareTarget once, resetting it to -1, or finishes with RESULT_OK.
		case 0:
			if(fragment.autoSync){
				fragment.queryRoute();
			}else{
				if(fragment.shareTarget != -1){
					fragment.doShareByTarget();
					fragment.shareTarget = -1;
				}else{
					fragment.activity.setResult(Activity.RESULT_OK, fragment.activity.intent);
			    	fragment.activity.finish();
				}
			}
			break;
		case 1:
			if(fragment.shareTarget != -1){
				fragment.doShareByTarget();
				fragment.shareTarget = -1;
			}else{
				fragment.activity.setResult(Activity.RESULT_OK, fragment.activity.intent);
		    	fragment.activity.finish();
			}
			break;
		// Code 5 is sent by WeiboUserIdListener once the uid is saved.
		case 5:
			fragment.fetchStateList();
			break;
		case 1024:
			fragment.qqWeiboIcon.setBackgroundResource(R.drawable.ic_tencent);
			fragment.publishOrSync();
			break;
		case 3:
			fragment.sinaIcon.setBackgroundResource(R.drawable.ic_sina);
			fragment.publishOrSync();
			break;
		// Code 2 is sent by WeiboPostListener after a successful post.
		case 2:
			fragment.activity.setResult(Activity.RESULT_OK, fragment.activity.intent);
			Toast.makeText(fragment.activity, fragment.getString(R.string.weibo_release_successful), Toast.LENGTH_LONG).show();
			fragment.activity.finish();
			break;
        }
    }

	
}
