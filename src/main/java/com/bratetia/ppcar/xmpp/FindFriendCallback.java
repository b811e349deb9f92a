/*
 * Supplies the request body and the reply parsing for a find-friend HTTP call. writeParams builds
 * a form-encoded parameter string from the stored user code and hash plus the value to find.
 * parseReply turns an "ok" reply into a UserProfile and hands it to the receiver's saveFriend. No
 * boundary or file parts are written, so the request carries only the plain parameters.
 */
package com.bratetia.ppcar.xmpp;

import android.util.Log;

import com.bratetia.ppcar.db.PacketWriter;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.ui.UserProfile;

import java.io.DataOutputStream;
import java.nio.charset.Charset;

import org.json.JSONObject;
import org.json.JSONTokener;

class FindFriendCallback implements PacketWriter { 
    final NotificationReceiver receiver;
    int findValue;

    public FindFriendCallback(NotificationReceiver receiver, int findValue) {
	this.receiver = receiver;
	this.findValue = findValue;
    } 
    /* (non-Javadoc)
     * @see com.bratetia.ppcar.db.PacketWriter#writeParams(java.io.DataOutputStream)
     */
    @Override
    public String writeParams(DataOutputStream stream) {
	AppConfig config = AppConfig.getInstance();
	String hash = config.getHash();
	int userCode = config.getUserCode();
	StringBuffer parameters = new StringBuffer();
	// With user code 12 and findValue 345, the string starts "user_code=12&find_value=345&hash=".
	// The hash and the two fixed coordinate parameters follow.
	parameters.append("user_code=")
	    .append(userCode)
	    .append("&find_value=")
	    .append(findValue)
	    .append("&hash=")
	    .append(hash)
	    .append("&longtitude=")
	    .append("31.412122")
	    .append("&latitude=")
	    .append("31.412122");
	String content = parameters.toString();
	// The string is returned whether or not a stream was given, so a null stream just yields the
	// text.
	if(stream != null) {
	    try {
		stream.write(content.getBytes(Charset.forName("utf-8")));
	    } catch (Exception e) {
		// Rethrows the write failure unchanged, even though writeParams declares no checked
		// exceptions.
		throw sneakyThrow(e);
	    }
	}
	return content;
    } 
    /* (non-Javadoc)
     * @see com.bratetia.ppcar.db.PacketWriter#setBoundary(java.lang.String)
     */
    @Override
    public void setBoundary(String token) {
    } 
    /* (non-Javadoc)
     * @see com.bratetia.ppcar.db.PacketWriter#writeFileParts(java.io.DataOutputStream)
     */
    @Override
    public void writeFileParts(DataOutputStream os) {
    } 
    /* (non-Javadoc)
     * @see com.bratetia.ppcar.db.PacketWriter#parseReply(java.lang.String, java.lang.StringBuffer)
     */
    @Override
    public boolean parseReply(String stream, StringBuffer errMsg) {
	try {
	    JSONTokener reader = new JSONTokener(stream);
	    JSONObject returnValue = (JSONObject) reader.nextValue();
	    boolean success = false;
	    UserProfile user = new UserProfile();
	    // Any result other than "ok" returns false and leaves errMsg untouched, so callers get no
	    // message text for that case.
	    if (returnValue.getString("result").equals("ok")) {
		try {
		    JSONObject userObj = returnValue.getJSONObject("user");
		    user.setUserCode(
			    Integer.parseInt(userObj.getString("usercode")));
		    user.setNickname(userObj.getString("nickname"));
		    user.setGender( userObj.getString("gender"));
		    user.setBirthday(userObj.getString("birthday"));
		    // Only the exact string "0" means not a friend. Every other relation value, such as
		    // "1", marks the user as a friend.
		    if(userObj.getString("relation").equals("0")) {
			user.setFriend(false);
		    }
		    else {
			user.setFriend(true);
		    }
		    user.setLatitude(userObj.getString("latitude"));
		    user.setLongitude(userObj.getString("longitude"));
		    user.setPhotoUrl(userObj.getString("photo_thumbnail_url"));
		    receiver.saveFriend(user);
		    success = true;
		} catch (Exception e) {
		    Log.e("dev", "send failed");
		    errMsg.append(e.getLocalizedMessage());
		}
	    }
	    return success;
	} catch (Exception e) {
	    Log.e("dev", "send failed");
	    errMsg.append(e.getLocalizedMessage());
	    return false;
	}
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
	// Because T is erased, the cast is unchecked and the original throwable is thrown as it is.
	// The RuntimeException return type only lets callers write "throw sneakyThrow(e)".
	throw (T) thrown;
    }
}
