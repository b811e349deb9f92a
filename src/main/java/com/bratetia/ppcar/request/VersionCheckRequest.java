/*
 * Reports the installed version, location, device id and market to the server, and stores the
 * reply's upgrade details in the shared PPCarBMapApiApp.appStore.
 */
package com.bratetia.ppcar.request;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Message;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.util.DeviceIdProvider;
import com.bratetia.ppcar.util.JsonOptHelper;

import java.io.DataOutputStream;

import org.json.JSONObject;

public class VersionCheckRequest extends BaseRequest {
	Activity activity;

	public VersionCheckRequest(Message m, Activity activity) {
		super(m);
		this.activity = activity;
	}

	@Override
	protected boolean parseResult(JSONObject result) {
		// Missing keys become empty strings and forceUpgrade false. The parse always succeeds, so
		// each "ok" reply overwrites every earlier appStore value.
		PPCarBMapApiApp.appStore.version = JsonOptHelper.optString(result,
				"version", "");
		PPCarBMapApiApp.appStore.url = JsonOptHelper.optString(result, "url", "");
		PPCarBMapApiApp.appStore.releaseNotes = JsonOptHelper.optString(result,
				"release_notes", "");
		PPCarBMapApiApp.appStore.forceUpgrade = JsonOptHelper.optBoolean(result,
				"force_upgrade", false);
		return true;
	}

	@Override
	protected String buildBody(DataOutputStream ds)
			throws PackageManager.NameNotFoundException {
		StringBuffer params = new StringBuffer();
		// versionName comes from this app's own package info, whose NameNotFoundException
		// propagates out through writeParams. Values are appended without URL encoding, and
		// nothing is written to the stream.
		params.append("platform=")
				.append("android")
				.append("&version=")
				.append(activity.getPackageManager().getPackageInfo(
						activity.getPackageName(), 0).versionName)
				.append("&longitude=")
				.append(AppConfig.getInstance().getLongitude())
				.append("&latitude=")
				.append(AppConfig.getInstance().getLatitude())
				.append("&device_token=")
				.append(new DeviceIdProvider(activity).getDeviceId2())
				.append("&market=")
				.append(activity.getResources().getString(R.string.market));
		return params.toString();
	}

}
