/*
 * Pairs a MIX_POST to the current user's profile path with a ProfileUpdateRequest that holds the
 * photo URLs, the files and the profile record.
 */
package com.bratetia.ppcar.request;

import android.app.Activity;
import android.os.Message;

import java.util.ArrayList;

import com.bratetia.ppcar.http.HttpRequest;
import com.bratetia.ppcar.http.RequestMethod;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.model.BaseRecord;

public class ProfileUpdateTask extends ApiRequest {
	public ProfileUpdateTask(final int requestId, final Message msg, Activity activity,
			ArrayList photoUrls, ArrayList filePaths, ArrayList fileNames, BaseRecord profile) {
		super(requestId, msg, activity);
		// The user code is read once here, so the path is fixed at construction. For example, code
		// 42 gives /users/42/profile.json.
		int userCode = AppConfig.getInstance().getUserCode();
		this.httpRequest = new HttpRequest(RequestMethod.MIX_POST, "/users/" + userCode + "/profile.json");
		this.task = new ProfileUpdateRequest(msg, activity, photoUrls, filePaths, fileNames, profile);
	}
}
