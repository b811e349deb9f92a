/*
 * Builds a user lookup request for the profile screen and, on an "ok" reply, copies the returned
 * user object into a UserProfile passed to activity.saveUserProfile. The body carries the stored
 * user code and hash, the search value given at construction and fixed coordinate strings.
 * parseReply returns true only when the profile has been handed over. A non-ok result or a missing
 * user object returns false. A parse error also returns false, after logging and appending its
 * message to entries.
 */
package com.bratetia.ppcar.activity;

import android.util.Log;

import java.io.DataOutputStream;
import java.nio.charset.Charset;

import org.json.JSONObject;
import org.json.JSONTokener;

import com.bratetia.ppcar.db.PacketWriter;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.ui.UserProfile;
import com.bratetia.ppcar.util.JsonOptHelper;

class UserSearchCallback implements PacketWriter {
	final ViewProfileInfoActivity activity;

	int searchValue;

	public UserSearchCallback(ViewProfileInfoActivity viewProfileActivity,
			int searchValue) {
		this.activity = viewProfileActivity;
		this.searchValue = searchValue;
	}

	public String writeParams(DataOutputStream outputStream) {
		AppConfig appConfig = AppConfig.getInstance();
		String key = appConfig.getHash();
		int userCode = appConfig.getUserCode();
		StringBuffer requestBuffer = new StringBuffer();
		// Here the first pair has no leading "&", unlike the bodies built by ApplyFriendCallback
		// and FriendRequestCallback.
		requestBuffer.append("user_code=").append(userCode)
				.append("&find_value=").append(this.searchValue)
				.append("&hash=").append(key).append("&longtitude=")
				.append("31.412122").append("&latitude=").append("31.412122");
		if (outputStream != null) {
			try {
				outputStream.write(requestBuffer.toString().getBytes(
						Charset.forName("utf-8")));
			} catch (Exception exception) {
				throw sneakyThrow(exception);
			}
		}
		return requestBuffer.toString();
	}

	public boolean parseReply(String response, StringBuffer entries) {
		try {
			JSONObject jSONData = (JSONObject) new JSONTokener(response)
					.nextValue();
			boolean validJson = true;
			String result = JsonOptHelper.optString(jSONData, "result", "");

			UserProfile profile = new UserProfile();
			if (result.equals("ok")) {
				try {
					JSONObject jUserProfile = JsonOptHelper.optJSONObject(
							jSONData, "user", (JSONObject) null);
					// When no user object is found this returns false without touching entries or
					// the log.
					if (jUserProfile == null)
						return false;
					String userId = JsonOptHelper.optString(jUserProfile,
							"usercode", "");
					// usercode must be a decimal integer; an empty or absent value makes parseInt
					// throw, and the inner catch turns that into false with the message in
					// entries.
					profile.setUserCode(Integer.parseInt(userId));
					String nickname = JsonOptHelper.optString(jUserProfile,
							"nickname", "");
					profile.setNickname(nickname);
					String gender = JsonOptHelper.optString(jUserProfile,
							"gender", "");
					profile.setGender(gender);
					String birthday = JsonOptHelper.optString(jUserProfile,
							"birthday", "");
					profile.setBirthday(birthday);
					String relation = JsonOptHelper.optString(jUserProfile,
							"relation", "");
					// Only relation "0" means not a friend; any other value, including an empty
					// one, marks the profile as a friend, the same "0" split WeiboFriendAdapter
					// and FriendActionClickListener use.
					if (relation.equals("0")) {
						profile.setFriend(false);
					} else {
						profile.setFriend(true);
					}
					String photoUrl = JsonOptHelper.optString(jUserProfile,
							"photo_thumbnail_url", "");
					profile.setPhotoUrl(photoUrl);
					// Coordinates are kept as strings and are empty when the reply lacks them.
					String latitude = JsonOptHelper.optString(jUserProfile,
							"latitude", "");
					profile.setLatitude(latitude);
					String longitude = JsonOptHelper.optString(jUserProfile,
							"longitude", "");
					profile.setLongitude(longitude);
					activity.saveUserProfile(profile);
				} catch (Exception exception) {
					Log.e("kgy", "send failed");
					entries.append(exception.getLocalizedMessage());
					validJson = false;
				}
			} else {
				validJson = false;
			}
			// True only when the ok branch ran through to saveUserProfile.
			return validJson;
		} catch (Exception exception) {
			Log.e("kgy", "send failed");
			entries.append(exception.getLocalizedMessage());
		}
		return false;
	}

	public void setBoundary(String token) {
	}

	public void writeFileParts(DataOutputStream outputStream) {
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		throw (T) thrown;
	}
}
