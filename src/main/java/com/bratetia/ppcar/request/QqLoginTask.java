/*
 * A login variant that signs in with qq token data: it keeps LoginTask's reply handling and marks
 * the login as third-party, but builds its body from a ParamBundle instead of account and
 * password. The password stays "", so after a successful reply the stored token comes from the
 * reply's password field.
 */
package com.bratetia.ppcar.request;

import android.app.Activity;
import android.os.Message;

import com.bratetia.ppcar.activity.ParamBundle;
import com.bratetia.ppcar.encoding.Md5Util;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.util.DeviceIdProvider;

import java.io.DataOutputStream;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;

import lombok.SneakyThrows;

public class QqLoginTask extends LoginTask{
	ParamBundle params;
	/**
	 * The body below maps the bundle's fields this way: key is the access token, value the uid,
	 * label the expiry and extra the refresh token.
	 */
	public QqLoginTask(Message msg,Activity activity,ParamBundle params) {
		super(msg, activity);
		this.params = params;
		this.thirdPartyLogin = true;
	}
	@Override
	@SneakyThrows
	protected String buildBody(DataOutputStream dataOutputStream) {

		// get the last call timestamp to
		// generate the hash string
		Date d = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The hash covers only the fixed prefix and this time, with no password; the time itself
		// is not sent in this body.
		String strDateTime = sdf.format(d);
		// generate hash string
		String strHash = Md5Util.md5("Dolphin" + "-" + strDateTime);
		StringBuffer sb = new StringBuffer();
		sb.append("type=").append("qq").append("&");
		// The bundle values are appended without URL encoding.
		sb.append("access_token=").append(this.params.key).append("&");
		sb.append("appkey=").append("YOUR_QQ_APP_KEY").append("&");
		sb.append("uid=").append(this.params.value).append("&");
		sb.append("expire_time=").append(this.params.label).append("&");
		sb.append("refresh_token=").append(this.params.extra).append("&");
		sb.append("hash=").append(strHash).append("&");
		// StringBuffer.append(double) gives the same text as Double.toString in LoginTask.
		sb.append("longitude=")
				.append(AppConfig.getInstance().getLongitude())
				.append("&");
		sb.append("latitude=")
				.append(AppConfig.getInstance().getLatitude())
				.append("&");
		sb.append("token=").append((new DeviceIdProvider(activity)).getDeviceId2()).append("&");

		// As in LoginTask, getPackageInfo's checked exception escapes through @SneakyThrows.
		sb.append("ppcar_version=")
				.append(activity.getPackageManager().getPackageInfo(
						activity.getPackageName(), 0).versionName)
				.append("&");
		sb.append("device_os_name=").append("Android").append("&");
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
