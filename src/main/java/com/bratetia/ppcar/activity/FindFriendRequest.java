/*
 * Builds the form body of the find-friend request from AppConfig's user code and hash, the find
 * value and fixed coordinates. It also parses the JSON reply: on result "ok" the user fields are
 * copied into a UserProfile, which is handed to activity.saveNearUser. NearUsersFindFriendTask
 * passes it to HttpRequest.execute.
 */
package com.bratetia.ppcar.activity;

import android.util.Log;

import com.bratetia.ppcar.db.PacketWriter;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.ui.UserProfile;
import com.bratetia.ppcar.util.JsonOptHelper;

import java.io.DataOutputStream;
import java.nio.charset.Charset;

import org.json.JSONObject;
import org.json.JSONTokener;

class FindFriendRequest implements PacketWriter {
    final NearUsersActivity activity;
    int findValue;

    public FindFriendRequest(NearUsersActivity activity, int findValue) {
        this.activity = activity;
        this.findValue = findValue;
    }

    public void setBoundary(String token) {
    }

    public String writeParams(DataOutputStream stream) {
        AppConfig appConfig = AppConfig.getInstance();
        String hash = appConfig.getHash();
        int code = appConfig.getUserCode();
        // The same fixed coordinate string is sent for both coordinates, not a measured location.
        String longtitude = "31.412122";
        String latitude = "31.412122";
        StringBuffer sb = new StringBuffer();
        // Example with user code 7, find value 3 and hash h:
        // user_code=7&find_value=3&hash=h&longtitude=31.412122&latitude=31.412122.
        sb.append("user_code=").append(code).append("&find_value=").append(this.findValue).append("&hash=").append(hash).append("&longtitude=").append(longtitude).append("&latitude=").append(latitude);
        // With a null stream nothing is written, but the same string is still returned.
        if(stream != null) {
            try {
                stream.write(sb.toString().getBytes(Charset.forName("utf-8")));
            } catch (Exception e) {
                // IO failures escape unchecked because writeParams declares no checked exceptions.
                throw sneakyThrow(e);
            }
        }

        return sb.toString();
    }

    public void writeFileParts(DataOutputStream stream) {
    }

    public boolean parseReply(String response, StringBuffer errorText) {
        boolean success = false;

        try {
            // A reply that is not a JSON object fails this cast and lands in the outer catch,
            // which returns false.
            JSONObject obj = (JSONObject)(new JSONTokener(response)).nextValue();
            String result = JsonOptHelper.optString(obj, "result", "");
            UserProfile profile = new UserProfile();
            // Any result other than "ok" returns false without adding anything to errorText.
            if(result.equals("ok")) {
                try {
                    JSONObject user = JsonOptHelper.optJSONObject(obj, "user", (JSONObject)null);
                    // An empty or non-numeric usercode makes parseInt throw, so the reply counts
                    // as failed and saveNearUser is not called.
                    profile.setUserCode(Integer.parseInt(JsonOptHelper.optString(user, "usercode", "")));
                    profile.setNickname(JsonOptHelper.optString(user, "nickname", ""));
                    profile.setGender(JsonOptHelper.optString(user, "gender", ""));
                    profile.setBirthday(JsonOptHelper.optString(user, "birthday", ""));
                    String relation = JsonOptHelper.optString(user, "relation", "");
                    // Only the string "0" marks a non-friend; any other value, including the ""
                    // fallback given here, sets friend to true.
                    if(relation.equals("0")) {
                        profile.setFriend(false);
                    } else {
                        profile.setFriend(true);
                    }

                    profile.setLatitude(JsonOptHelper.optString(user, "latitude", ""));
                    profile.setLongitude(JsonOptHelper.optString(user, "longitude", ""));
                    profile.setPhotoUrl(JsonOptHelper.optString(user, "photo_thumbnail_url", ""));
                } catch (Exception e) {
                    Log.e("kgy", "send failed");
                    errorText.append(e.getLocalizedMessage());
                    success = false;
                    return success;
                }

                // Reached only after every field was copied, so the activity never receives a
                // half-filled profile.
                this.activity.saveNearUser(profile);
                success = true;
            }
        } catch (Exception e) {
            Log.e("kgy", "send failed");
            errorText.append(e.getLocalizedMessage());
            success = false;
        }

        return success;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Declared to return RuntimeException only so callers can write throw sneakyThrow(e); it
        // never actually returns.
        throw (T) thrown;
    }
}
