/*
 * Date helpers for profile and message display: age from a birthday string, a zodiac sign name
 * from month and day, and readable remaining or elapsed time around a timestamp. Dates are read by
 * Time.parse3339 as yyyy-MM-dd or by SimpleDateFormat as yyyy-MM-dd HH:mm:ss in the default time
 * zone. The two formatters take their unit labels from the PPCarBMapApiApp instance and return an
 * empty string when parsing throws.
 */
package com.bratetia.ppcar.util;

import android.content.Context;
import android.text.format.Time;
import android.util.Log;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AgeUtil {
	
	
	/**
	 * Formats today as yyyy-MM-dd and passes it as the later date. For example, a birthday of
	 * 2000-12-31 checked on 2020-01-01 gives 20.
	 */
	public static int getAge(String birthday) {
    	// get now time
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
    	String now = sdf.format(new java.util.Date());
    	
		return getYearDiff(now, birthday);
	}
	
	/**
	 * Returns to.year minus from.year. Month and day are parsed but not compared. parse3339 throws
	 * TimeFormatException on text it cannot read.
	 */
	public static int getYearDiff(String toString, String 
			fromString) {
		Time to = new Time();
		Time from = new Time();
		
		Log.d("PPcar Time", fromString);
		
		to.parse3339(toString);
		from.parse3339(fromString);
		
		return (to.year - from.year);
	}
	
	/**
	 * Each month splits at one cut-off day: days before it take the sign that started in the
	 * previous month, and the rest take the next sign. For example, month 3 day 20 gives
	 * const_twin_fish and day 21 gives const_whiteshep. A month outside 1..12 leaves 0 and returns
	 * null.
	 */
	public static String getConstellation(Context context, int month, int day) {
		int constellation = 0;
		switch(month) {
		case 1:
			if (day < 20)
				constellation = R.string.const_mscropion;
			else
				constellation = R.string.const_waterbottle;
			break;
		case 2:
			if (day < 19)
				constellation = R.string.const_waterbottle;
			else
				constellation = R.string.const_twin_fish;
			break;
		case 3:
			if (day < 21)
				constellation = R.string.const_twin_fish;
			else
				constellation = R.string.const_whiteshep;
			break;
		case 4:
			if (day < 20)
				constellation = R.string.const_whiteshep;
			else
				constellation = R.string.const_golderbull;
			break;
		case 5:
			if (day < 21)
				constellation = R.string.const_golderbull;
			else
				constellation = R.string.const_twins;
			break;
		case 6:
			if (day < 22)
				constellation = R.string.const_twins;
			else
				constellation = R.string.const_crab;
			break;
		case 7:
			if (day < 23)
				constellation = R.string.const_crab;
			else
				constellation = R.string.const_lion;
			break;
		case 8:
			if (day < 23)
				constellation = R.string.const_lion;
			else
				constellation = R.string.const_vergin;
			break;
		case 9:
			if (day < 23)
				constellation = R.string.const_vergin;
			else
				constellation = R.string.const_balance;
			break;
		case 10:
			if (day < 24)
				constellation = R.string.const_balance;
			else
				constellation = R.string.const_scorpion;
			break;
		case 11:
			if (day < 22)
				constellation = R.string.const_scorpion;
			else
				constellation = R.string.const_shooter;
			break;
		case 12:
			if (day < 22)
				constellation = R.string.const_shooter;
			else
				constellation = R.string.const_mscropion;
			break;
		}
		
		if (constellation == 0)
			return null;
		return context.getText(constellation).toString();
	}
	
	public static Time parseTime(String time) {
		String _time;
		
		// A null time falls back to today's date in yyyy-MM-dd form.
		if (time == null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			_time = sdf.format(new java.util.Date()); 
		}
		else 
			_time = time;
		
		Time _t = new Time();
		_t.parse3339(_time);
		
		return _t;
	}
	
	/**
	 * Builds the time left until time from its nonzero day, hour and minute parts, each number
	 * followed by its R.string label. For example, 93,784 s ahead gives 1 day, 2 hours, 3 minutes.
	 * Seconds are dropped, so under a minute left, or a past time, gives an empty string.
	 */
	public static String formatRemainingTime(String time) {
		
		
		int day = 0;
	   int hour = 0;
	   int minute = 0;
		
		String str_valid = "";
		
		   SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   
		   String string = "";
		try {   
			   PPCarBMapApiApp app = PPCarBMapApiApp.getInstance();
		   Date d1 = new Date();   
		   Date d2 = sdf.parse(time);
		   
		   if(d2.getTime()-d1.getTime()<0L) {
			   string = "";
		   }
		   else {
		   
		   // diff is in whole seconds. Day, hour and minute come from its quotient and remainders
		   // by 86400, 3600 and 60.
		   long diff = (d2.getTime() - d1.getTime()) / 1000;
		   //计算差多少天
		   day = (int) (diff / (24 * 60 * 60));
		   //计算差多少小时
		   hour = (int) (diff % (24 * 60 * 60) / (60 * 60));
		   //计算差多少分钟
		   minute = (int) (diff % (60 * 60) / 60);
		   str_valid = day != 0 ? Integer.toString(day) + app.getString(R.string.day) : "";
		   str_valid += hour != 0 ? Integer.toString(hour) + app.getString(R.string.hour) : ""; 
		   str_valid += minute != 0 ? Integer.toString(minute) + app.getString(R.string.minute) : "";
		   
		   string = str_valid;
		   }
		  } catch(Exception e) {
		   
		  }
		return string;
	}
	
	/**
	 * Shows only the largest nonzero unit of time since time. For example, 3,700 s ago splits into
	 * 1 hour, 1 minute, 40 seconds and gives 1 hour.
	 */
	public static String formatElapsedTime(String time) {
		
		int day = 0;
		int hour = 0;
		int minute = 0;
		int second = 0;
		   
		String str_valid = "";
		
		   SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   
		   String string = "";
		try {   
		   PPCarBMapApiApp app = PPCarBMapApiApp.getInstance();  
		
		   Date d1 = new Date();   
		   Date d2 = sdf.parse(time);
		   
		   long diff = (d1.getTime() - d2.getTime()) / 1000;
		   //计算差多少天
		   day = (int) (diff / (24 * 60 * 60));
		   //计算差多少小时
		   hour = (int) (diff % (24 * 60 * 60) / (60 * 60));
		   //计算差多少分钟
		   minute = (int) (diff % (60 * 60) / 60);
		   second = (int) (diff % (60));
		   
		   // A future time makes diff negative and is shown as 0 seconds. The parts computed above
		   // are ignored in that branch.
		   if (diff < 0) {
			   string = "0" + app.getString(R.string.second);
		   }
		   else {
			   if (day != 0)
				   string = Integer.toString(day) + app.getString(R.string.day);
			   else if (hour != 0)
				   string = Integer.toString(hour) + app.getString(R.string.hour); 
			   else if (minute != 0)
				   string = Integer.toString(minute) + app.getString(R.string.minute);
			   else
				   string = Integer.toString(second) + app.getString(R.string.second);
		   }
		  } catch(Exception e) {
		   
		  }
		return string;
	}
	
}
