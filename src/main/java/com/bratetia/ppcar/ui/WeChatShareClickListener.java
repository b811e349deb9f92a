/*
 * Shares to WeChat only when its app is installed. It registers with the API, sends the share,
 * then publishes or syncs. Otherwise a long toast asks the user to install WeChat.
 */
package com.bratetia.ppcar.ui;

import android.view.View;
import android.widget.Toast;

class WeChatShareClickListener implements View.OnClickListener
{
	EventPreViewFragment fragment;
	
	WeChatShareClickListener(EventPreViewFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if (fragment.wxApi.isWXAppInstalled()) {
			fragment.registerWxApp();
			fragment.shareToWeixin();
			fragment.publishOrSync();
		} else {
			Toast.makeText(fragment.activity, "请先安装微信!", Toast.LENGTH_LONG).show();
		}
	}
}
