/*
 * Static accessors over one private SharedPreferences file, reopened from the application
 * singleton on each call. It holds alarm, mute and vibrate switches, login name, password, login
 * state, common email and an event counter. Switches are stored as text, and each reader compares
 * against one literal, so any other stored value falls to that reader's default side. Writes use
 * commit, which saves synchronously. isLoggedIn reads the AppConfig singleton, not this file.
 */
package com.bratetia.ppcar.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;

public class AppPreferences {
	/**
	 * Reassigned at the start of every method that uses it; no method relies on an earlier value.
	 */
	private static SharedPreferences prefs;	
	private static String prefsName = "ppcarConfig";
	public static String keyNewAlarm = "newalarm";
	public static String keyMute = "mute";//"静音"
	public static String keyVibrate = "vibrate"; //震动
	public static String keyCommonEmail = "commonemail";
	public static String keyLoginName = "loginname";
	public static String keyPassword = "password";
	public static String keyLoginState = "loginstate";
	public static String keyEventCount = "eventcount";
	
	
	

	public static void setEventCount(int count)
	{
		prefs = PPCarBMapApiApp.getInstance().getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
		Editor e = prefs.edit();
		e.putInt(keyEventCount, count);
		e.commit();
	}
		
	/**
	 * Expects "on" or "off"; isNewAlarmOn treats everything except "off" as on.
	 */
	public static void setNewAlarm(String isOn)
	{
		prefs = PPCarBMapApiApp.getInstance().getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
		Editor e = prefs.edit();
		e.putString(keyNewAlarm, isOn);
		e.commit();
	}
	
	public static void setLoginState(boolean isOn)
	{
		prefs = PPCarBMapApiApp.getInstance().getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
		Editor e = prefs.edit();
		e.putBoolean(keyLoginState, isOn);
		e.commit();
	}
	
	public static boolean isNewAlarmOn()
	{
		prefs = PPCarBMapApiApp.getInstance().getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
		// Unset defaults to "on", so the alarm stays on until "off" is stored; for example "yes"
		// also reads as on.
		String val = prefs.getString(keyNewAlarm, "on");
		if(val.equals("off"))
			return false;
		else
			return true;
		
	}
	
	public static void setMute(String isOn)
	{
		prefs = PPCarBMapApiApp.getInstance().getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
		Editor e = prefs.edit();
		e.putString(keyMute, isOn);
		e.commit();
	}
	
	public static boolean isMuteOn()
	{
		prefs = PPCarBMapApiApp.getInstance().getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
		// Unlike the other switches, mute is off unless the stored text is exactly "on"; unset or
		// "ON" reads as off.
		String val = prefs.getString(keyMute, "off");
		if(val.equals("on"))
			return true;
		else
			return false;
		
	}
	
	public static void setVibrate(String isOn)
	{
		prefs = PPCarBMapApiApp.getInstance().getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
		Editor e = prefs.edit();
		e.putString(keyVibrate, isOn);
		e.commit();
	}
	
	public static boolean isVibrateOn()
	{
		prefs = PPCarBMapApiApp.getInstance().getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
		// Same rule as the alarm switch: only "off" turns vibration off.
		String val = prefs.getString(keyVibrate, "on");
		if(val.equals("off"))
			return false;
		else
			return true;
		
	}
	
	public static String getPassword()
	{
		prefs = PPCarBMapApiApp.getInstance().getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
		// Returns an empty string when no password has been stored; getLoginName follows the same
		// rule.
		return prefs.getString(keyPassword, "");
	}
	
	public static void setCommonEmail(String emailStr)
	{
		prefs = PPCarBMapApiApp.getInstance().getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
		Editor e = prefs.edit();
		e.putString(keyCommonEmail, emailStr);
		e.commit();
	}
	
	public static String getLoginName()
	{
		prefs = PPCarBMapApiApp.getInstance().getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
		return prefs.getString(keyLoginName, "");
	}
	
	public static void setPassword(String password)
	{
		prefs = PPCarBMapApiApp.getInstance().getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
		Editor e = prefs.edit();
		e.putString(keyPassword, password);
		e.commit();
	}
	
	public static void setLoginName(String name)
	{
		prefs = PPCarBMapApiApp.getInstance().getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
		Editor e = prefs.edit();
		e.putString(keyLoginName, name);
		e.commit();
	}
	
	public static boolean isLoggedIn()
	{
		// Login state comes from AppConfig; the keyLoginState value written by setLoginState is
		// not read here.
		return com.bratetia.ppcar.model.AppConfig.getInstance().isLoggedIn();
	}
	
	public static int getEventCount()
	{
		prefs = PPCarBMapApiApp.getInstance().getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
		// Returns 0 until setEventCount is first called.
		return prefs.getInt(keyEventCount, 0);
	}
}
