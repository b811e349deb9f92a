/*
 * Builds the friend-list query and parses the reply into the activity's friend list. Each returned
 * user becomes a FriendItem with a section letter and is appended to activity.friends. The count
 * is then saved in AppConfig and the list is sorted by section letter, ready for FriendListHandler
 * to bind.
 */
package com.bratetia.ppcar.activity;

import java.io.DataOutputStream;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.bratetia.ppcar.db.PacketWriter;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.util.JsonOptHelper;

/**
 * Get my friend list
 */
class FriendListRequest implements PacketWriter {
    final MyPPCarFriendActivity activity;
	FriendListRequest(MyPPCarFriendActivity activity){
		this.activity = activity;
	}
    @Override
    public String writeParams(DataOutputStream os) {
    	AppConfig config = AppConfig.getInstance();
        StringBuffer buffer = new StringBuffer();
        // Parameters come from the stored user code, hash and position. The string is only
        // returned; nothing is written to the stream here.
        buffer.append("usercode=").append(String.valueOf(config.getUserCode()));
        buffer.append("&hash=").append(config.getHash());
        buffer.append("&type=").append("addes");
        buffer.append("&longitude=").append(config.getLng());
        buffer.append("&latitude=").append(config.getLat());
        // page_size 1000 with start 0 asks for up to the first 1000 friends in a single page.
        buffer.append("&page_size=").append(1000);
        buffer.append("&start=").append(0);
        
        return buffer.toString();
    }
    @Override
    public void writeFileParts(DataOutputStream os) {
        // Not used.
    }
    
    @Override
    public boolean parseReply(String result, StringBuffer error) {
        boolean retval = false;
        try {
            JSONObject json = (JSONObject)new JSONTokener(result).nextValue();
            String resultString = JsonOptHelper.optString(json, "result", "");
            if (resultString.equals("ok")) {
                JSONArray users = JsonOptHelper.optJSONArray(json, "users", (JSONArray)null);
                // When "users" yields null, the call returns false with no error text.
                if (users == null) {
                    return false;
                }
                
                for (int i = 0; i < users.length(); i++) {
                    JSONObject jsonObject = users.getJSONObject(i);
                    String photoURL = JsonOptHelper.optString(jsonObject, "photo_thumbnail_url", "");
                    String nickName = JsonOptHelper.optString(jsonObject, "nickname", "");
                    String signature = JsonOptHelper.optString(jsonObject, "signature", "");
                    
                    String nickname_pinyin = JsonOptHelper.optString(jsonObject, "nickname_pinyin", "");
                    String sortLetter = "";
                    // The section letter comes from the first character of the server's pinyin
                    // nickname when that is present, otherwise from the activity's own pinyin
                    // conversion of the nickname.
                    if (nickname_pinyin != null && nickname_pinyin.length() > 0) {
                        sortLetter = activity.getSectionLetter(nickname_pinyin.substring(0, 1));
                    } else {
                        sortLetter = activity.getSectionLetter(activity.toPinyin(nickName));
                    }
                    String userId = JsonOptHelper.optString(jsonObject, "usercode", "");
                    
                    FriendItem fi = new FriendItem(activity, photoURL, nickName, signature, sortLetter, userId);
                    activity.friends.add(fi);
                }
                
                AppConfig.getInstance().setFriendCount(activity.friends.size());
                // Collections.sort is stable, so friends sharing a section letter keep the order
                // the server sent them in.
                Comparator cmp = new PinyinComparator(this);
                Collections.sort(activity.friends, cmp);
                retval = true;
            } else {
                error.append(JsonOptHelper.optString(json, "error_message", ""));
            }
            
        } catch (Exception ex) {
            // Any parse error, including a malformed user entry partway through, leaves the items
            // added so far in the list and returns false with the exception message.
            error.append(ex.getLocalizedMessage());
        }
        
        return retval;
    }

	@Override
	public void setBoundary(String token) {}
}
