// Stand-in for the WeChat SDK's WXAPIFactory: "WeChat installed" is the system property
// ppcar.wechat.installed (default false); a request is accepted only when it is.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {
	// the last request WeChat accepted, as it would share it
	public static BaseReq sent;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String appId) {
				return true;
			}

			public boolean isWXAppInstalled() {
				return Boolean.parseBoolean(System.getProperty("ppcar.wechat.installed", "false"));
			}

			public boolean sendReq(BaseReq req) {
				sent = isWXAppInstalled() ? req : sent;
				return isWXAppInstalled();
			}

			// no reply from WeChat ever reaches this stand-in
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				return false;
			}
		};
	}
}
