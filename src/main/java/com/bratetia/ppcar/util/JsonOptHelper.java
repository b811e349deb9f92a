/*
 * Null-tolerant JSON getters. Each returns the typed value for a key, or the given default when
 * the key is absent, holds JSON null, or cannot be converted, because any exception from the get
 * call is swallowed. For example, optInt on {"n":"7"} gives 7 through org.json coercion, while
 * {"n":"x"} gives the default. A null obj also yields the default, because the
 * NullPointerException is caught.
 */
package com.bratetia.ppcar.util;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonOptHelper {

	public static double optDouble(JSONObject obj, String key, double defaultValue)
	{
		double ret = defaultValue;
		
		try{
			if(obj.has(key) && !obj.isNull(key))
			ret = obj.getDouble(key);
		}catch(Exception e)
		{
			
		}
		return ret;
	}
	
	public static int optInt(JSONObject obj, String key, int defaultValue){
		int ret = defaultValue;
		
		try{
			if(obj.has(key) && !obj.isNull(key))
			ret = obj.getInt(key);
		}catch(Exception e)
		{
			
		}
		return ret;
	}
	
	public static String optString(JSONObject obj, String key, String defaultValue)
	{
		String ret = defaultValue;
		
		try{
			// The isNull check keeps an explicit JSON null from coming back as the text "null".
			if(obj.has(key) && !obj.isNull(key))
			ret = obj.getString(key);
		}catch(Exception e)
		{
			
		}
		return ret;
	}
	
	public static JSONArray optJSONArray(JSONObject obj, String key, JSONArray defaultValue)
	{
		JSONArray ret = defaultValue;
		
		try{
			if(obj.has(key) && !obj.isNull(key))
			ret = obj.getJSONArray(key);
		}catch(Exception e)
		{
			
		}
		return ret;
	}
	
	public static JSONObject optJSONObject(JSONObject obj, String key, JSONObject defaultValue)
	{
		JSONObject ret = defaultValue;
		
		try{
			if(obj.has(key) && !obj.isNull(key))
			ret = obj.getJSONObject(key);
		}catch(Exception e)
		{
			
		}
		return ret;
	}
	
	public static boolean optBoolean(JSONObject obj, String key, boolean defaultValue)
	{
		boolean ret = defaultValue;
		
		try{
			if(obj.has(key) && !obj.isNull(key))
			ret = obj.getBoolean(key);
		}catch(Exception e)
		{
			
		}
		return ret;
	}
	
}
