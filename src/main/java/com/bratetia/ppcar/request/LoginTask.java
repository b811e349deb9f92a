/*
 * Logs a user in and, when the reply succeeds, loads the returned profile into the AppConfig
 * singleton and saves it. buildBody sends the account, a Base64 login time, and an MD5 hash over a
 * fixed prefix, that same time and the password, plus location and device details. parseResult
 * flags the previous user's row, clears the config, fills it from the "user" object, updates or
 * inserts the current_users row, saves login name, token and state to preferences, and stores
 * tokens for bound qq and sina accounts. QqLoginTask reuses parseResult and builds a different
 * body.
 */
package com.bratetia.ppcar.request;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;

import com.bratetia.ppcar.db.CurrentUsersSchema;
import com.bratetia.ppcar.db.PPCarDbHelper;
import com.bratetia.ppcar.encoding.Base64Util;
import com.bratetia.ppcar.encoding.Md5Util;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.util.AppPreferences;
import com.bratetia.ppcar.util.DeviceIdProvider;
import com.bratetia.ppcar.util.JsonOptHelper;
import com.bratetia.ppcar.util.WeiboTokenStore;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.weibo.sdk.android.Oauth2AccessToken;

import java.io.DataOutputStream;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginTask extends BaseRequest {

	/**
	 * The two-argument constructor leaves account and password as "", so parseResult then takes
	 * the token from the response.
	 */
	String account;
	String password;
	protected Activity activity;
	/**
	 * Set to true by subclasses; it is copied into the config and saved as loginfrom3part.
	 */
	boolean thirdPartyLogin = false;

	public LoginTask(Message msg, Activity activity) {
		super(msg);
		this.activity = activity;
		this.password = "";
		this.account = "";
	}

	public LoginTask(Message msg, Activity activity, String account,
			String password) {
		super(msg);
		this.account = account;
		this.password = password;
		this.activity = activity;
	}

	@Override
	protected boolean parseResult(JSONObject jsonObj) throws ParseException,
			JSONException {
		// Each call opens its own helper and writable database; it is closed before the normal
		// return, on a missing user object, and on a bad usercode.
		PPCarDbHelper currentUsersDbHelper = new PPCarDbHelper(activity, 1,
				new CurrentUsersSchema());
		SQLiteDatabase db = currentUsersDbHelper.getWritableDatabase();

		AppConfig config = AppConfig.getInstance();
		// When the config still holds a nonzero user code, that user's row is set to recorded=0
		// before the config is cleared.
		if (config.getUserCode() != 0) {
			ContentValues values = new ContentValues();
			values.put("recorded", 0);
			db.update("current_users", values,
					"usercode=?",
					new String[] { Integer.toString(config.getUserCode()) });
		}

		// The config is cleared before the reply is checked, so a reply without a user object
		// leaves an empty config and returns false.
		config.clear();
		JSONObject info = JsonOptHelper.optJSONObject(jsonObj, "user",
				(JSONObject) null);
		if (info == null) {
			db.close();
			return false;
		}
		config.setLoginHash(JsonOptHelper.optString(info, "login_hash",""));
		try {
			// usercode is the only field read strictly: a missing or non-integer value closes the
			// database and rethrows, while every other field falls back to a default.
			config.setUserCode(info.getInt("usercode"));
		} catch (JSONException e) {
			db.close();
			throw e;
		}
		config.setJid(JsonOptHelper.optString(info, "jid",""));
		config.setSignature(JsonOptHelper.optString(info, "signature",""));
		config.setName(JsonOptHelper.optString(info, "email",""));
		config.setCurrentEmail(JsonOptHelper.optString(info, "current_email",""));
		config.setNickname(JsonOptHelper.optString(info, "nickname",""));
		config.setBirthday(JsonOptHelper.optString(info, "birthday",""));
		config.setPhotoThumbnailUrl(JsonOptHelper.optString(info, "photo_thumbnail_url",""));
		config.setGender(JsonOptHelper.optString(info, "gender","M"));
		config.setCompany(JsonOptHelper.optString(info, "company",""));
		config.setCarBrandUrl(JsonOptHelper.optString(info, "car_brand_url",""));
		config.setSmallCarBrandUrl(JsonOptHelper.optString(info, "small_car_brand_url",""));
		config.setCarBrand(JsonOptHelper.optString(info, "car_brand",""));
		config.setCareer(JsonOptHelper.optString(info, "career",""));
		config.setIndustry(JsonOptHelper.optString(info, "industry",""));
		config.setCarType(JsonOptHelper.optString(info, "car_type",""));
		config.setCarStatus(JsonOptHelper.optString(info, "car_status",""));
		config.setCarModel(JsonOptHelper.optString(info, "car_model",""));
		config.setDrivingYears(JsonOptHelper.optString(info, "driving_years",""));
		config.setMobilePhone(JsonOptHelper.optString(info, "mobilephone",""));
		config.setLongitude(JsonOptHelper.optDouble(info, "longitude", 0.0));
		config.setLatitude(JsonOptHelper.optDouble(info, "latitude", 0.0));
		config.setEventCount(JsonOptHelper.optInt(info, "event_count", 0));
		// A password login stores that password as the token; with the two-argument constructor,
		// as QqLoginTask uses, the token comes from the reply's password field instead.
		if (password.isEmpty()) {
			config.setToken(JsonOptHelper.optString(info, "password", ""));
		} else {
			config.setToken(password);
		}

		// Only user_type FIX makes the user visible and reads last_city; other types do not read
		// it.
		if (JsonOptHelper.optString(info, "user_type", "").equals("FIX")) {
			config.setVisible(true);
			config.setLastCity(JsonOptHelper.optString(info, "last_city", ""));
		} else {
			config.setVisible(false);
		}

		config.setThirdPartyLogin(thirdPartyLogin);
		config.setAddedCount(JsonOptHelper.optInt(info, "added_count", 0));
		config.setDeviceToken((new DeviceIdProvider(activity))
				.getDeviceId2());
		config.setLoggedIn(true);
		// save to db
		ContentValues values = new ContentValues();
		// The row mirrors the config just filled, and time is the current epoch milliseconds.
		values.put("usercode", config.getUserCode());
		values.put("hash", config.getHash());
		values.put("password", config.getToken());
		values.put("recorded", 1); // 已经成功登陆服务器
		values.put("time", (new Date()).getTime());
		values.put("jiid", config.getJid());
		values.put("nickName", config.getNickname());
		values.put("birthday", config.getBirthday());
		values.put("mobilephone", config.getMobilePhone());
		values.put("gender", config.getGender());

		values.put("carBrand", config.getCarBrand());
		values.put("carBrandPhtUrl", config.getCarBrandPhotoUrl());
		values.put("carBrandSmallPhtUrl", config.getSmallCarBrandPhotoUrl());
		values.put("carModel", config.getCarModel());

		values.put("thmPhotoURL", config.getThumbnailPhotoUrl());
		values.put("isFixed", (config.isVisible()) ? 1 : 0);
		values.put("latitude", config.getLatitude());
		values.put("longitude", config.getLongitude());
		values.put("lastcity", config.getLastCity());
		values.put("loginfrom3part", (config.isThirdPartyLogin()) ? 1
				: 0);

		// The cur* columns are read but never written here: for an existing row they are loaded
		// back into the config, and because values leaves them out, the update keeps them.
		Cursor cursor = db.query("current_users", new String[] {
				"usercode",
				"curCarBrand",
				"curCarBrandPhtUrl",
				"curCarBrandSmallPhtUrl",
				"curCarModel" },
				"usercode=?",
				new String[] { Integer.toString(config.getUserCode()) },
				null, null, null, null);

		// The row is keyed on usercode: it is updated if found, otherwise inserted.
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				AppConfig.getInstance().setCurrentCarBrand(cursor.getString(1));
				AppConfig.getInstance().setCurrentCarBrandPhotoUrl(cursor.getString(2));
				AppConfig.getInstance().setCurrentCarBrandSmallPhotoUrl(cursor.getString(3));
				AppConfig.getInstance().setCurrentCarModel(cursor.getString(4));
			}
			long test = db.update("current_users", values,
					"usercode=?",
					new String[] { Integer.toString(config.getUserCode()) });
		} else {
			db.insert("current_users", null, values); // 记录用户登录信息
		}
		cursor.close();

		db.close();
		// save information to
		// shared preferences
		AppPreferences.setLoginName(Integer.toString(config.getUserCode()));
		AppPreferences.setPassword(config.getToken());
		AppPreferences.setLoginState(true);

		// store the bound qq and sina weibo accounts
		JSONArray accounts = JsonOptHelper.optJSONArray(info, "accounts",
				(JSONArray) null);
		// A missing accounts array skips the loop. Inside it, getString throws JSONException on
		// any missing key, and that happens after the database row and the preferences have
		// already been saved.
		for (int i = 0; accounts != null && i < accounts.length(); i++) {
			String accountType = accounts.getJSONObject(i).getString(
					"account_type");
			String accessToken = accounts.getJSONObject(i).getString(
					"access_token");
			String exprieTime = accounts.getJSONObject(i).getString(
					"expire_time");
			String updId = accounts.getJSONObject(i).getString(
					"user_or_open_id");
			// qq values go into the qq SDK's Util store, with AUTHORIZETIME set to the current
			// time in epoch seconds.
			if (accountType.equals("qq")) {
				// qq 登陆的信息
				Util.saveSharePersistent(activity, "ACCESS_TOKEN", accessToken);
				Util.saveSharePersistent(activity, "EXPIRES_IN", exprieTime);
				Util.saveSharePersistent(activity, "OPEN_ID", updId);
				Util.saveSharePersistent(activity, "REFRESH_TOKEN", accounts
						.getJSONObject(i).getString("refresh_token"));
				Util.saveSharePersistent(activity, "NAME", accounts
						.getJSONObject(i).getString("name"));
				Util.saveSharePersistent(activity, "CLIENT_ID", accounts
						.getJSONObject(i).getString("open_key"));
				Util.saveSharePersistent(
						activity,
						"AUTHORIZETIME",
						String.valueOf(System.currentTimeMillis() / 1000l));
			} else if (accountType.equals("sina")) {
				// sina登陆信息
				Oauth2AccessToken token;
				// The sina expiry is either a yyyy-MM-dd HH:mm:ss text, parsed in the device's
				// default time zone and turned into epoch seconds, or a value passed on unchanged.
				if (exprieTime.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")) {
					SimpleDateFormat format = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					Date exprieDate = format.parse(exprieTime);
					token = new Oauth2AccessToken(accessToken,
							Long.toString(exprieDate.getTime() / 1000l));
				} else {
					token = new Oauth2AccessToken(accessToken, exprieTime);
				}
				// The token is saved only when the SDK reports it valid, but the uid is saved in
				// both cases.
				if (token.isSessionValid()) {
					WeiboTokenStore.saveToken(activity, token);
				}
				WeiboTokenStore.saveUid(activity, updId);
			}
		}

		return true;
	}

	@Override
	@SneakyThrows
	protected String buildBody(DataOutputStream dataOutputStream) {

		// get the last call timestamp to
		// generate login time string
		Date d = new Date();
		// One formatted time string is used twice: Base64-encoded as login_time, and raw inside
		// the hash input.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strDateTime = sdf.format(d);
		String loginTime = Base64Util.encodeBase64(strDateTime);
		// generate hash string
		String strHash = Md5Util.md5("Dolphin" + "-" + strDateTime + "-"
				+ password);
		StringBuffer sb = new StringBuffer();
		// Only the account is encoded with "+" swapped for "%20"; login_time and hash are appended
		// as they are.
		sb.append("email_or_usercode=").append(URLEncoder.encode(account, "utf-8").replace("+", "%20")).append("&");
		sb.append("login_time=").append(loginTime).append("&");
		sb.append("hash=").append(strHash).append("&");
		sb.append("longitude=")
				.append(Double.toString(AppConfig.getInstance().getLongitude()))
				.append("&");
		sb.append("latitude=")
				.append(Double.toString(AppConfig.getInstance().getLatitude()))
				.append("&");
		// This token is the device id from DeviceIdProvider, not the stored login token.
		sb.append("token=").append((new DeviceIdProvider(activity)).getDeviceId2()).append("&");

		// getPackageInfo's checked NameNotFoundException escapes through @SneakyThrows.
		sb.append("ppcar_version=")
				.append(activity.getPackageManager().getPackageInfo(
						activity.getPackageName(), 0).versionName)
				.append("&");
		sb.append("device_os_name=").append("Android").append("&");
		// The Build values use URLEncoder's default encoding, so spaces become "+", unlike the
		// account field.
		sb.append("device_os_version=")
				.append(URLEncoder.encode(android.os.Build.VERSION.RELEASE,
						"utf-8")).append("&");
		sb.append("device_vendor=")
				.append(URLEncoder.encode(android.os.Build.PRODUCT, "utf-8"))
				.append("&");
		sb.append("device_model=")
				.append(URLEncoder.encode(android.os.Build.MODEL, "utf-8"));

		// With a null stream the body is only built and returned.
		if (dataOutputStream != null) {
			try {
				dataOutputStream.write(sb.toString().getBytes(
						Charset.forName("utf-8")));
			} catch (Exception ex) {
				throw ex;
			}
		}
		return sb.toString();
	}

}
