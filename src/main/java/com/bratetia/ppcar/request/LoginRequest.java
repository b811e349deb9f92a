/*
 * Logs a user in by posting the phone number, password and device details. On a reply that carries
 * a user object, it fills the shared AppConfig singleton, inserts a row into current_users, sets
 * the login state in preferences and starts the XMPP service with the jid and password.
 * parseResult calls AppConfig reset before setting anything. When the user object is missing, the
 * method returns false, but the reset, token, login hash and user code have already been written.
 */
package com.bratetia.ppcar.request;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import java.io.DataOutputStream;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Date;

import org.json.JSONObject;

import com.bratetia.ppcar.db.CurrentUsersSchema;
import com.bratetia.ppcar.db.PPCarDbHelper;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.util.AppPreferences;
import com.bratetia.ppcar.util.DeviceIdProvider;
import com.bratetia.ppcar.util.JsonOptHelper;

public class LoginRequest extends BaseRequest {
	String mobilePhone;
	String password;
	Activity activity;
	
	public LoginRequest(Message message, Activity activity, String mobilePhone, String password) {
		super(message);
		this.activity = activity;
		this.mobilePhone = mobilePhone;
		this.password = password;
	}

	@Override
	protected boolean parseResult(JSONObject jsonObj) {
		AppConfig.getInstance().reset();
		// The password passed at construction is stored as the token. It is later written to the
		// database row and sent as the XMPP password.
		AppConfig.getInstance().setToken(password);
		AppConfig.getInstance().setLoginHash(
				JsonOptHelper.optString(jsonObj, "login_hash", ""));
		AppConfig.getInstance().setUserCode(
				JsonOptHelper.optInt(jsonObj, "usercode", 0));
		JSONObject userObj = JsonOptHelper.optJSONObject(jsonObj, "user", (JSONObject)null);
		if (userObj != null){
			AppConfig.getInstance().setJid(
					JsonOptHelper.optString(userObj, "jid", ""));	
			AppConfig.getInstance().setName(
					JsonOptHelper.optString(userObj, "email", ""));	
			AppConfig.getInstance().setNickname(
					JsonOptHelper.optString(userObj, "nickname", ""));	
			AppConfig.getInstance().setPhotoThumbnailUrl(
					JsonOptHelper.optString(userObj, "photo_thumbnail_url", ""));	
			AppConfig.getInstance().setGender(
					JsonOptHelper.optString(userObj, "gender", "M"));
			AppConfig.getInstance().setMobilePhone(mobilePhone);
			AppConfig.getInstance().setLoggedIn(true);
			//CurrentUsers
			AppConfig.getInstance().setNotifyEnabled(true);
			CurrentUsersSchema currentUser = new CurrentUsersSchema();
			// A new helper is created for each successful login, and the database it opens is
			// closed right after the single insert.
			PPCarDbHelper DbMgr = new PPCarDbHelper(activity, 1, currentUser);
			SQLiteDatabase db = DbMgr.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("usercode", AppConfig.getInstance().getUserCode());
			cv.put("hash", AppConfig.getInstance().getHash());
			cv.put("password", AppConfig.getInstance().getToken());
			cv.put("recorded", 1);
			cv.put("time", new Date().getTime());
			cv.put("jiid", AppConfig.getInstance().getJid());
			cv.put("mobilephone", AppConfig.getInstance().getMobilePhone());
			cv.put("thmPhotoURL", AppConfig.getInstance().getPhotoThumbnailUrl());
			// insert returns the new row id, or -1 on failure. The id is only logged, so a failed
			// insert still lets the method return true.
			long id = db.insert("current_users", null, cv);
			db.close();
			Log.d("dbInsert", Long.toString(id));
			AppPreferences.setLoginState(true);
			//登陆XMPP
			String XMPP_ACCOUNT = AppConfig.getInstance().getJid();
			String XMPP_PASSWORD = AppConfig.getInstance().getToken();
			// setPackage limits the intent to this app's package. The service receives the jid as
			// username and the token as password.
			Intent intent = new Intent("com.bratetia.ppcar.xmppService.action"); 
			intent.setPackage(activity.getPackageName());
			Bundle bundle = new Bundle();
			bundle.putString("username",XMPP_ACCOUNT);
			bundle.putString("password",XMPP_PASSWORD);
			intent.putExtras(bundle); // 设置Bundle对象到Intent对象中
			activity.startService(intent); // 启动服务
			return true;
		}
		return false;
	}
	
	@Override
	protected String buildBody(DataOutputStream dos) {
		try {
			StringBuffer buf = new StringBuffer();
			// Among the user values, only the password has + replaced by %20 after URL encoding,
			// so 'a b' becomes a%20b. The phone number is sent as given, and the OS version,
			// product and model use plain URLEncoder output.
			buf.append("user[mobilephone]=").append(mobilePhone).
				append("&user[password]=").append(URLEncoder.encode(password,"utf-8").replace("+", "%20")).
				append("&user[device_token]=").append(new DeviceIdProvider(activity).getDeviceId2()).
				append("&user[longitude]=").append(Double.toString(AppConfig.getInstance().getLongitude())).
				append("&user[latitude]=").append(Double.toString(AppConfig.getInstance().getLatitude())).
				append("&user[ppcar_version]=").append(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName).
				append("&user[device_os_name]=").append("Android").
				append("&user[device_os_version]=").append(URLEncoder.encode(android.os.Build.VERSION.RELEASE,"utf-8")).
				append("&user[device_vendor]=").append(URLEncoder.encode(android.os.Build.PRODUCT,"utf-8")).
				append("&user[device_model]=").append(URLEncoder.encode(android.os.Build.MODEL,"utf-8"));
			if (dos != null) {
				try {
					dos.write(buf.toString().getBytes(Charset.forName("utf-8")));
				} catch (Exception e) {
					throw e;
				}
			}
			return buf.toString();
		} catch (Throwable t) {
			// Checked exceptions, such as UnsupportedEncodingException from encoding or
			// NameNotFoundException from getPackageInfo, leave the method unchanged through
			// sneakyThrow.
			throw LoginRequest.<RuntimeException>sneakyThrow(t);
		}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
