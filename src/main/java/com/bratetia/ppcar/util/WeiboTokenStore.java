/*
 * Stores and reloads the Weibo OAuth2 token, its expiry time and the user id in one named
 * SharedPreferences file. Each method reopens the file with the same name and mode, so writers and
 * readers see the same entries. Writes use commit.
 */
package com.bratetia.ppcar.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.weibo.sdk.android.Oauth2AccessToken;

public class WeiboTokenStore 
{

	  public static void clear(Context context)
	  {
	    SharedPreferences userToken = context.getSharedPreferences("com_weibo_sdk_android", 32768);
	    SharedPreferences.Editor editor = userToken.edit();
	    // Empties the whole file, removing token, expiry and uid together.
	    editor.clear();
	    editor.commit();
	  }
	  
	  public static void saveToken(Context context, Oauth2AccessToken token) {
		    SharedPreferences userToken = context.getSharedPreferences("com_weibo_sdk_android", 32768);
		    SharedPreferences.Editor editor = userToken.edit();
		    editor.putString("token", token.getToken());
		    // Stored as a long so loadToken can restore it with setExpiresTime.
		    editor.putLong("expiresTime", token.getExpiresTime());
		    editor.commit();
		  }
	  
	  public static void saveUid(Context context, String uid) {
		    SharedPreferences userToken = context.getSharedPreferences("com_weibo_sdk_android", 32768);
		    SharedPreferences.Editor editor = userToken.edit();
		    // Only saveUid and loadUid use this key; the token methods leave it alone.
		    editor.putString("useroropenid", uid);
		    editor.commit();
		  }
	  
	  public static Oauth2AccessToken loadToken(Context context){
		    // With nothing saved, the token comes back with an empty string and expiry 0 rather
		    // than null, so a missing token cannot be detected by a null check.
		    Oauth2AccessToken token = new Oauth2AccessToken();
		    SharedPreferences userToken = context.getSharedPreferences("com_weibo_sdk_android", 32768);
		     token.setToken(userToken.getString("token", "")); 
		     token.setExpiresTime(userToken.getLong("expiresTime", 0)); 
		     return token;
	  }
	  
	  public static String loadUid(Context context) {
		    SharedPreferences userToken = context.getSharedPreferences("com_weibo_sdk_android", 32768);
		    // Returns an empty string when no uid has been saved.
		    return userToken.getString("useroropenid", "");
		  }
}
