/*
 * Builds the contacts friend-lookup request and turns its JSON reply into ContactFriend records
 * for ContactsFriendActivity. writeParams sends the user's code, hash, addresses string and
 * current coordinates as a form body. parseReply matches each returned user against the static
 * contact list to take the local contact's name as the remark. Results reach the activity only
 * through its handler: message 3 carries the friend list and message 4 the server's error text.
 */
package com.bratetia.ppcar.activity;

import android.os.Message;

import java.io.DataOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.bratetia.ppcar.contact.ContactInfo;
import com.bratetia.ppcar.db.PacketWriter;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.util.JsonOptHelper;

class FriendsQueryTask implements PacketWriter {
	final ContactsFriendActivity activity;
	private String addresses;

	public FriendsQueryTask(ContactsFriendActivity activity, String temp) {
		super();
		this.activity = activity;
		addresses = "";
		// The empty default is replaced at once by the caller's string, which is sent as given in
		// the addresses parameter.
		addresses = temp;
	}

	@Override
	public void setBoundary(String token) {

	}

	@Override
	public boolean parseReply(String result, StringBuffer errorMessage) {
		try {
			JSONObject jsonObject = (JSONObject) new JSONTokener(result)
					.nextValue();
			if (JsonOptHelper.optString(jsonObject, "result", "")
					.equals("ok")) {
				List phoneBook = new ArrayList();
				JSONArray usersJSONArray = JsonOptHelper
						.optJSONArray(jsonObject, "users",
								null);
				// An ok reply with no users array returns false and posts no message.
				if (usersJSONArray == null) {
					return false;
				}
				for (int i = 0, count = usersJSONArray.length(); i < count; i++) {
					JSONObject userJSONObject = usersJSONArray
							.getJSONObject(i);
					ContactFriend user = new ContactFriend(activity);
					user.setUsercode(JsonOptHelper.optString(
							userJSONObject, "usercode", ""));
					user.setNickname(JsonOptHelper.optString(
							userJSONObject, "nickname", ""));
					user.setPhotoUrl(JsonOptHelper
							.optString(userJSONObject,
									"photo_thumbnail_url", ""));
					user.setIndex(JsonOptHelper.optString(
							userJSONObject, "index", ""));
					// Scans every local contact: when several share this index the last match sets
					// the remark, and with no match the remark stays empty.
					for (int j = 0, length = ContactsFriendActivity.contactList.size(); j < length; j++) {
						if (((ContactInfo) ContactsFriendActivity.contactList
								.get(j))
								.getIndex()
								.equals(JsonOptHelper
										.optString(userJSONObject,
												"index",
												""))) {
							user.setRemark(((ContactInfo) ContactsFriendActivity.contactList
									.get(j)).getName());
						}
					}
					user.setMobile(JsonOptHelper.optString(
							userJSONObject, "mobilephone", ""));
					user.setEmail(JsonOptHelper.optString(
							userJSONObject, "email", ""));
					user.setRelation(JsonOptHelper.optString(
							userJSONObject, "relation", ""));
					phoneBook.add(user);
				}
				Message msg = activity.handler.obtainMessage(3);
				msg.obj = phoneBook;
				activity.handler.sendMessage(msg);
				return true;
			}
			else {
				errorMessage.append(JsonOptHelper.optString(jsonObject,
						"error_message", ""));
				String error = errorMessage.toString();
				Message msg = activity.handler.obtainMessage(4);
				msg.obj = error;
				activity.handler.sendMessage(msg);
				// An error reply still returns true after posting message 4. Only a missing users
				// array or an exception returns false.
				return true;
			}
		} catch (Exception e) {
			// Any parse failure, such as a reply whose top value is not a JSON object, returns
			// false without posting a message.
			return false;
		}
	}

	@Override
	public String writeParams(DataOutputStream request) {
		AppConfig config = AppConfig.getInstance();
		String hash = config.getHash();
		int usercode = config.getUsercode();
		String longitude = Double.toString(config.getLongitude());
		String latitude = Double.toString(config.getLatitude());
		// 2.将请求内容包装成字符串的“请求报文”
		StringBuffer requestBuffer = new StringBuffer();
		// For example, usercode 42, longitude 1.5 and latitude 2.0 give
		// usercode=42&hash=…&addresses=…&longitude=1.5&latitude=2.0.
		requestBuffer.append("usercode=").append(usercode)
				.append("&hash=").append(hash).append("&addresses=")
				.append(addresses).append("&longitude=")
				.append(longitude).append("&latitude=").append(latitude);
		// 3.向服务器发送请求
		try {
			// With a null stream nothing is written, but the built string is still returned.
			if (request != null)
				request.write(requestBuffer.toString().getBytes(
						Charset.forName("utf-8")));
		} catch (Exception e) {
			throw sneakyThrow(e);
		}
		return requestBuffer.toString();
	}

	@Override
	public void writeFileParts(DataOutputStream buffer) {
		
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Generics are erased, so the original checked exception is thrown unchanged. The
		// RuntimeException return is never reached and only lets callers write throw.
		throw (T) thrown;
	}
	
}
