/*
 * Builds the body for a Sina login as a LoginTask flagged as a third-party login. It sends the
 * stored token, uid and expiry with a time-based hash, the coordinates, the app version and device
 * details. Reply handling is inherited from LoginTask.
 */
package com.bratetia.ppcar.request;

import android.app.Activity;
import android.os.Message;

import com.weibo.sdk.android.Oauth2AccessToken;

import java.io.DataOutputStream;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.bratetia.ppcar.encoding.Md5Util;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.util.WeiboTokenStore;

public class SinaLoginRequest extends LoginTask {
	public SinaLoginRequest(Message message, Activity activity) {
		super(message, activity);
		this.thirdPartyLogin = true;
	}

	@Override
	protected String buildBody(DataOutputStream dos) {
		try {
			Oauth2AccessToken accessToken = WeiboTokenStore.loadToken(activity);
			String uid = WeiboTokenStore.loadUid(activity);
			Date date = new Date();
			// The pattern uses the default locale and time zone with 24-hour hours and second
			// precision, so the hash changes every second.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
			String dateValue = sdf.format(date);
			StringBuffer buf = new StringBuffer();
			// Unlike the other requests, the hash is Md5Util.md5 of the fixed prefix joined to the
			// timestamp by a hyphen, not AppConfig's stored hash.
			String hash = Md5Util.md5("YOUR_HASH_SALT-" + dateValue);
			// The token, uid and refresh token are appended unencoded, while the OS version,
			// product and model are URL-encoded. A null token from loadToken throws
			// NullPointerException here.
			buf.append("type=").append("sina").		
				append("&access_token=").append(accessToken.getToken()).
				append("&appkey=").append("YOUR_SINA_APP_KEY").
				append("&uid=").append(uid).
				append("&expire_time=").append(accessToken.getExpiresTime()).
				append("&refresh_token=").append(accessToken.getRefreshToken()).
				append("&hash=").append(hash).
				append("&longitude=").append(Double.toString(AppConfig.getInstance().getLongitude())).
				append("&latitude=").append(Double.toString(AppConfig.getInstance().getLatitude())).
				append("&ppcar_version=").append(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName).
				append("&device_os_name=").append("Android").
				append("&device_os_version=").append(URLEncoder.encode(android.os.Build.VERSION.RELEASE,"utf-8")).
				append("&device_vendor=").append(URLEncoder.encode(android.os.Build.PRODUCT,"utf-8")).
				append("&device_model=").append(URLEncoder.encode(android.os.Build.MODEL,"utf-8"));
			if (dos != null) {
				try {
					dos.write(buf.toString().getBytes(Charset.forName("utf-8")));
				} catch (Exception e) {
					throw e;
				}
			}
			return buf.toString();
		} catch (Throwable t) {
			// NameNotFoundException from getPackageInfo and encoding exceptions are rethrown
			// unchanged through sneakyThrow.
			throw SinaLoginRequest.<RuntimeException>sneakyThrow(t);
		}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
