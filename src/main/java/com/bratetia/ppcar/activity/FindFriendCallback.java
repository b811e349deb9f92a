/*
 * Builds the form body for a find-friend request and parses the JSON reply into a UserProfile. The
 * PacketWriter caller calls writeParams to send the body, then parseReply with the response text.
 * On a reply whose result is "ok", the profile goes to the activity's saveChatUser. User code and
 * hash come from the AppConfig singleton.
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

class FindFriendCallback implements PacketWriter
{
	final PincheEventDetailActivity activity;
	/**
	 * Sent as find_value; FindFriendRunnable passes its non-zero searchType here.
	 */
	int findValue;
	
	public FindFriendCallback(PincheEventDetailActivity activity, int findValue) {
		this.activity = activity;
		this.findValue = findValue;
	}
	
	@Override
	public String writeParams(DataOutputStream out) {
		
		AppConfig config = AppConfig.getInstance();
		String hash = config.getHash();
		int userCode = config.getUserCode();
		
		// Values are joined unencoded, as in user_code=7&find_value=2&hash=..., and both
		// coordinate parameters carry the same fixed literal.
		StringBuffer sb = new StringBuffer();
		sb.append("user_code=").append(userCode);
		sb.append("&find_value=").append(findValue);
		sb.append("&hash=").append(hash);
		sb.append("&longtitude=").append("31.412122");
		sb.append("&latitude=").append("31.412122");
		
		try {
			// With a null stream nothing is written, but the body string is still returned.
			if(out != null)
				out.write(sb.toString().getBytes(Charset.forName("utf-8")));
		}
		catch (Exception e) {
			// The checked I/O exception is rethrown unchecked, because the interface method
			// declares none.
			throw sneakyThrow(e);
		}
		
		return sb.toString();
	}

	@Override
	public void writeFileParts(DataOutputStream out) {
	}

	@Override
	public void setBoundary(String token) {
	}

	@Override
	public boolean parseReply(String response, StringBuffer errBuffer)
	{
		boolean bSucc = false;
		
		try {
			// A reply that is not a JSON object throws a ClassCastException, which the outer catch
			// handles.
			JSONObject object = (JSONObject)new JSONTokener(response).nextValue();
	
			UserProfile profile = new UserProfile();
			String result = object.getString("result");
			// Any result other than "ok" returns false without touching errBuffer, so the caller
			// sees an empty error.
			if(result.equals("ok")) {
				try {
		            // getString throws on any missing key and usercode must parse as an int;
		            // either failure returns false with the message.
		            JSONObject userObject = object.getJSONObject("user");

		            profile.setUserCode(Integer.parseInt(userObject.getString("usercode")));
					profile.setNickname(userObject.getString("nickname"));
					
					profile.setGender(userObject.getString("gender"));
					
					profile.setBirthday(userObject.getString("birthday"));
					// A relation of "0" means not a friend; any other value marks a friend.
					if(userObject.getString("relation").equals("0"))
						profile.setFriend(false);
					else
						profile.setFriend(true);
					
					profile.setPhotoUrl(userObject.getString("photo_thumbnail_url"));

					profile.setLatitude(userObject.getString("latitude"));
					profile.setLongitude(userObject.getString("longitude"));
				} 
				catch (Exception e) {
					Log.e("kgy", "send failed");
					bSucc = false;
					errBuffer.append(e.getLocalizedMessage());
					return false;
				}
				
				activity.saveChatUser(profile);
				bSucc = true;
			}
		}
		catch (Exception e) {
			Log.e("kgy", "send failed");
			bSucc = false;
			errBuffer.append(e.getLocalizedMessage());
		}
		
		return bSucc;
	}
	
	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
