/*
 * Runs the inherited constructor, then lets commands 1012 and 1013 select the add_friend or
 * remove_friend POST path, and installs a FriendUpdateTask for any command. Any other command
 * keeps whatever httpRequest the parent switch chose.
 */
package com.bratetia.ppcar.request;

import android.app.Activity;
import android.os.Message;

import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;
import com.bratetia.ppcar.model.BaseRecord;

public class FriendRequest extends ApiRequest{
	public FriendRequest(int command, Message msg, Activity activity, String friendCode, BaseRecord proxy,int position){
		super(command, msg, activity);
		switch (command){
		case 1012:
			this.httpRequest = new HttpRequest(RequestMethod.POST,
					"/users/add_friend.json");
			break;
		case 1013:
			this.httpRequest = new HttpRequest(RequestMethod.POST,
					"/users/remove_friend.json");
			break;
		}
		this.task = new FriendUpdateTask(msg, activity, friendCode, proxy, position);
	}
}
