/*
 * Builds the QQ variant of the friend-search body, reusing the Sina class's fields and its reply
 * parsing. The access token and open id come from the Tencent SDK's shared preferences for the
 * activity. The body is also written to the stream when one is given.
 */
package com.bratetia.ppcar.request;

import android.app.Activity;
import android.os.Message;

import com.bratetia.ppcar.model.AppConfig;
import com.tencent.weibo.sdk.android.api.util.Util;

import java.io.DataOutputStream;
import java.nio.charset.Charset;

public class QqFriendSearchRequest extends SinaFriendSearchRequest {

	public QqFriendSearchRequest(Message msg, Activity activity, int start, int pageSize, boolean isRequestInfo, String appKey) {
		super(msg, activity, start, pageSize, isRequestInfo, appKey);
	}

	@Override
	protected String buildBody(DataOutputStream out) {
		try {
			StringBuffer buffer = new StringBuffer();
			AppConfig appConfig = AppConfig.getInstance();

			// Both values are read under the keys ACCESS_TOKEN and OPEN_ID and are appended
			// without encoding.
			String token = Util.getSharePersistent(activity, "ACCESS_TOKEN");
			String uid = Util.getSharePersistent(activity, "OPEN_ID");

			buffer.append("usercode=")
					.append(appConfig.getUserCode())
					.append("&hash=")
					.append(appConfig.getHash())
					.append("&type=")
					.append("qq")
					.append("&access_token=")
					.append(token)
					.append("&appkey=")
					.append(this.appKey)
					.append("&uid=")
					.append(uid)
					.append("&need_user=")
					.append(this.needUser ? "yes" : "no")
					.append("&start=")
					.append(this.start)
					.append("&page_size=")
					.append(this.pageSize)
					.append("&longitude=")
					.append(Double.toString(AppConfig.getInstance().getLongitude()))
					.append("&latitude=")
					.append(Double.toString(AppConfig.getInstance().getLatitude()));
			// Unlike the Sina parent, this override also writes the body to a non-null stream.
			if (out != null) {
				try{
					out.write(buffer.toString().getBytes(Charset.forName("utf-8")));
				}
				catch (Exception e)
				{
					throw e;
				}
			}
			return buffer.toString();
		}
		catch (Throwable thrown)
		{
			throw sneakyThrow(thrown);
		}
	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is erased, so the throwable leaves unchanged; the declared return type only
		// lets the caller write throw in front of the call.
		throw (T) thrown;
	}
}
