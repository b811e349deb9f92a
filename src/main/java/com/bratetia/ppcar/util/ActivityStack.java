/*
 * Keeps a process-wide singleton list of activities so that exitApp can call finish on each
 * registered one and then end the process. Activities join with push and leave with remove.
 */
package com.bratetia.ppcar.util;

import android.app.Activity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ActivityStack {
	private List activities = new LinkedList();
	private static ActivityStack instance = new ActivityStack();

	private ActivityStack(){

	}

	public static ActivityStack getInstance(){
		return instance;
	}

	public void push(Activity activity){
		activities.add(activity);
	}

	public void exitApp()
	{
		Activity activity;
		for(Iterator i = activities.iterator(); i.hasNext();)
		{
			activity = (Activity)i.next();
			activity.finish();
		}
		// The process is ended right after the finish calls, so the list is never cleared here.
		android.os.Process.killProcess(android.os.Process.myPid());    //获取PID 
		System.exit(1);
	}
	
	public void remove(Activity activity){
		activities.remove(activity);
	}
}
