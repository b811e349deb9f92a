/*
 * Request and reply handling for one page of QQ Weibo friends. writeParams builds a query string
 * from the stored QQ access token and open id, the user's code and hash, the paging start and the
 * coordinates. parseReply turns the users array into WeiboFriend objects and stores the reply's
 * next_start as the activity's next page start. It then posts the page to the activity's handler
 * as message 1.
 */
package com.bratetia.ppcar.activity;

import android.content.Context;
import android.os.Message;

import com.tencent.weibo.sdk.android.api.util.Util;

import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.bratetia.ppcar.db.PacketWriter;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.util.JsonOptHelper;

class InviteQQFriendsTask implements PacketWriter {
	final InviteQQWeiFriendActivity activity;
	

	InviteQQFriendsTask(InviteQQWeiFriendActivity activity) {
		super();
		this.activity = activity;
	
	}

	@Override
	public void setBoundary(String token) {

	}

	@Override
	public boolean parseReply(String result, StringBuffer errorMessage) {
		try {
			JSONObject jsonObject = (JSONObject) new JSONTokener(result)
					.nextValue();
			// 解析属性： 成功。
			List friends = new ArrayList();
			if (JsonOptHelper.optString(jsonObject, "result", "")
					.equals("ok")) {
				// 解析属性：好友数组
				JSONArray friendsJSONArray = JsonOptHelper
						.optJSONArray(jsonObject, "users",
								null);
				// An ok reply with no users array fails without posting anything or changing
				// pageIndex.
				if (friendsJSONArray == null) {
					return false;
				}
				// 好友信息列表
				for (int i = 0, count = friendsJSONArray.length(); i < count; i++) {
					JSONObject friendJSONObject = friendsJSONArray
							.getJSONObject(i);
					String temp;
					// Entries with an empty usercode take profile_image_url as their photo, and
					// all others take photo_thumbnail_url.
					if (JsonOptHelper.optString(friendJSONObject,
							"usercode", "").isEmpty()) {
						temp = JsonOptHelper.optString(friendJSONObject,
								"profile_image_url", "");
					} else {
						temp = JsonOptHelper.optString(friendJSONObject,
								"photo_thumbnail_url", "");
					}
					WeiboFriend user_weibo = new WeiboFriend(activity,
							temp, JsonOptHelper.optString(friendJSONObject,
									"nickname", ""), JsonOptHelper
									.optString(friendJSONObject,
											"name", ""),
							JsonOptHelper.optString(friendJSONObject,
									"uid", ""),
							JsonOptHelper.optString(friendJSONObject,
									"relation", ""),
							JsonOptHelper.optString(friendJSONObject,
									"usercode", ""));
					friends.add(user_weibo);
				}
				// 保存下一次加载起始位置
				activity.pageIndex = jsonObject.getInt("next_start");
				Message msg = activity.handler.obtainMessage(1);
				msg.obj = friends;
				activity.handler.sendMessage(msg);
				return true;
			} else {
				errorMessage.append(JsonOptHelper.optString(jsonObject,
						"error_message", ""));
				return false;
			}
		} catch (Exception e) {
			// If the localized message is null, StringBuffer appends the text "null".
			errorMessage.append(e.getLocalizedMessage());
			return false;
		}
	}

	@Override
	public void writeFileParts(DataOutputStream out) {

	}

	@Override
	public String writeParams(DataOutputStream outputstream) {
		// -1.获取QQ微博授权过程中的access_token和openid
		Context context = activity.getApplicationContext();
		String access_token = Util.getSharePersistent(context,
				"ACCESS_TOKEN");
		String open_id = Util.getSharePersistent(context, "OPEN_ID");
		// 2.将请求内容包装成字符串的“请求报文”
		StringBuffer requestBuffer = new StringBuffer();
		// With pageIndex 0 the query holds start=0&page_size=16, and the next call uses whatever
		// next_start the reply stored. The string is only returned and is never written to the
		// stream.
		requestBuffer
				.append("usercode=")
				.append(AppConfig.getInstance().getUsercode())
				.append("&hash=")
				.append(AppConfig.getInstance().getHash())
				.append("&type=")
				.append("qq")
				.append("&access_token=")
				.append(access_token)
				.append("&appkey=")
				.append("YOUR_QQ_WEIBO_APP_KEY")
				.append("&uid=")
				.append(open_id)
				.append("&need_user=")
				.append("no")
				.append("&start=")
				.append(activity.pageIndex)
				.append("&page_size=")
				.append(16)
				.append("&longitude=")
				.append(AppConfig.getInstance()
						.getLongitude())
				.append("&latitude=")
				.append(AppConfig.getInstance()
						.getLatitude());
		return requestBuffer.toString();
	}
}
