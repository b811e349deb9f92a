/*
 * Looks up one user for MainActivity and hands the result to its handler. writeParams builds a
 * form-encoded query from the stored user code and hash plus findValue, writes it as UTF-8 to the
 * stream when one is given, and returns the same string. parseReply turns a reply whose result is
 * "ok" into a UserProfile and posts it to MainActivity's handler as message 10.
 */
package com.bratetia.ppcar.activity;

import android.os.Message;
import android.util.Log;

import java.io.DataOutputStream;
import java.nio.charset.Charset;

import org.json.JSONObject;
import org.json.JSONTokener;

import com.bratetia.ppcar.db.PacketWriter;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.ui.UserProfile;

class FindUserRequest implements PacketWriter{
	final MainActivity activity;
	int findValue;
	public FindUserRequest(MainActivity activity, int findValue){
		this.activity = activity;
		this.findValue = findValue;
	}

	@Override
	public String writeParams(DataOutputStream os) {
        AppConfig config = AppConfig.getInstance();
        String hash = config.getHash();
        int userCode = config.getUserCode();
        StringBuffer buffer = new StringBuffer();
        buffer.append("user_code=").append(userCode);
        buffer.append("&find_value=").append(findValue);
        buffer.append("&hash=").append(hash);
        buffer.append("&longtitude=").append("31.412122");
        buffer.append("&latitude=").append("31.412122");
        
        try {
    		
    		if(os!=null) {
    			os.write(buffer.toString().getBytes(Charset.forName("utf-8")));
    			
    		}
    		
    		} catch (Exception e) {
    			// sneakyThrow passes the write failure on unchanged, so the caller sees the
    			// original exception even though writeParams declares none.
    			throw sneakyThrow(e);
    		}
    		
    		return buffer.toString();
	}
	
	@Override
	public boolean parseReply(String result, StringBuffer error) {
		boolean retval = false;
		
	    try {
			    JSONObject json = (JSONObject)new JSONTokener(result).nextValue();
			    UserProfile userProfile = new UserProfile();
			    String resultString = json.getString("result");
			    
   				// Any result other than "ok" returns false without adding text to error.
   				if (resultString.equals("ok")) {
   					try{
	 				 JSONObject jsonsub = json.getJSONObject("user");
	 				 
	 				// usercode arrives as a string and is parsed to int. A non-numeric value or
	 				// any missing key lands in the inner catch, which returns false before
	 				// anything is posted.
	 				userProfile.setUserCode(Integer.parseInt(jsonsub.getString("usercode")));
	 				userProfile.setNickname(jsonsub.getString("nickname"));
	 				userProfile.setGender(jsonsub.getString("gender"));
	 				userProfile.setBirthday(jsonsub.getString("birthday"));
	 				// Only a relation of exactly "0" marks the user as not a friend; any other
	 				// value, such as "1" or "2", counts as a friend.
	 				if(jsonsub.getString("relation").equals("0"))
	 				userProfile.setFriend(false);
	 				else 
	 					userProfile.setFriend(true);
	 				userProfile.setLatitude(jsonsub.getString("latitude"));
	 				userProfile.setLongitude(jsonsub.getString("longitude"));
	 				userProfile.setPhotoUrl(jsonsub.getString("photo_thumbnail_url"));
   					}
   					catch(Exception ex){
  						 	Log.e("kgy", "send failed");
  						 	error.append(ex.getLocalizedMessage());
  						 	return false;
  						}
   					Message msg =activity.handler.obtainMessage(10);
   					msg.obj = userProfile;
   					activity.handler.sendMessage(msg);
   					
   					retval = true;
   				} 
	    } catch (Exception ex) {
	    	 Log.e("kgy", "send failed");
	    	 error.append(ex.getLocalizedMessage());
		} 
		
		return retval;
	}

	@Override
	public void writeFileParts(DataOutputStream os) {

	}
	
	@Override
	public void setBoundary(String token) {}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
