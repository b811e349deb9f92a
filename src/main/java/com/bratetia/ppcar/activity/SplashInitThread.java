/*
 * Runs the splash screen's startup work off the UI thread and reports to SplashActivity's handler.
 * With a network it parses the airport and area XML, loads the error-code map and compares the
 * installed version code with the one saved in default preferences. A newer version marks a first
 * run; otherwise the newest current_users row may restore the session into AppConfig and start the
 * XMPP service. Both branches fill extras on activity.mainIntent, then send message 1; without a
 * network, message 0 is sent.
 */
package com.bratetia.ppcar.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.db.CurrentUsersSchema;
import com.bratetia.ppcar.db.PPCarDbHelper;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.util.AirportXmlParser;
import com.bratetia.ppcar.util.AppPreferences;
import com.bratetia.ppcar.util.AreaXmlParser;
import com.bratetia.ppcar.util.DeviceIdProvider;

import java.io.File;
import java.nio.channels.ClosedByInterruptException;

class SplashInitThread extends Thread {

	/**
	 * Both fields hold a SplashActivity: activity serves the package manager, parsers and
	 * mainIntent, and context serves preferences, the database, services and the handler.
	 */
	final SplashActivity activity;
	final String packageName = "com.bratetia.ppcar";
	final String versionKey = "versionkey";
	SplashActivity context;

	public SplashInitThread(SplashActivity activity, SplashActivity context) {
		this.activity = activity;
		this.context = context;
	}

	/**
	 * Returns false when context is null or no network is active; otherwise returns what
	 * NetworkInfo.isAvailable reports.
	 */
	boolean isNetworkAvailable() {
		if (context != null) {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null) {
				return info.isAvailable();
			}
		}
		return false;
	}

	@Override
	public void run() {
		try {
			// Without a network none of the loading runs; message 0 is posted after 500 ms so that
			// SplashHandler shows the error dialog.
			if (isNetworkAvailable()) {
				// 获取应用版本信息。并进行升级检测
				PackageManager pm = activity.getPackageManager();
				PackageInfo pi = pm.getPackageInfo(packageName, 0);
				int versionCode = pi.versionCode;

				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(context);
				// A missing key reads as 0, so on a fresh install any positive version code takes
				// the first-run branch.
				int version = prefs.getInt(versionKey, 0);

				// 提高线程优先级
				android.os.Process
						.setThreadPriority(-17);
				// 依次解析机场与地区XML
				Log.d("SplashActivity", "AirportXMLParser begin");
				// The parsers run one after another on this thread, so the main screen is not
				// requested until both have finished.
				AirportXmlParser.parseAirports(activity);
				Log.d("SplashActivity", "AreaXMLParser begin");
				AreaXmlParser.parseAreas(activity);
				Log.d("SplashActivity", "begin to MainActivity");

				activity.loadErrorCodeMap();

				AppConfig.getInstance();
				// Only the returning-user branch queries this helper.
				PPCarDbHelper dbHelper = new PPCarDbHelper(context, 1,
						new CurrentUsersSchema());
				// Example: saved 3 and installed 4 takes this branch and saves 4, so the next
				// launch of version 4 reads the last user instead.
				if (versionCode > version) {
					prefs.edit().putInt(versionKey, versionCode).commit();
					activity.mainIntent.putExtra("com.bratetia.ppcarisFirst",
							true);

					// 检查SD卡是否存在
					String status = Environment.getExternalStorageState();
					// The image directory is created only when external storage is mounted;
					// otherwise startup goes on without it.
					if (status.equals(Environment.MEDIA_MOUNTED)) {
						// 判断目录是否存在，如果不存在则创建
						File dir = new File(context.getExternalFilesDir(null)
								+ "/img");
						if (!dir.exists()) {
							dir.mkdirs();
						}
					}
					// eventCount restarts at 0 on a first run; otherwise it is read from
					// AppPreferences.
					PPCarBMapApiApp.eventCount = 0;
				} else { // 从数据库读取最近登录的用户
					// Sorted by time descending with limit "1", the query yields at most the
					// newest row, so the do-while below runs at most once.
					SQLiteDatabase dbR = dbHelper.getReadableDatabase();
					Cursor cursor = dbR.query("current_users", null, null,
							null, null, null, "time DESC", "1");

					if (cursor.moveToFirst()) {
						do {
							// Column 18 must be nonzero for the session to be restored; otherwise
							// the user is marked as not logged in.
							if (cursor.getInt(18) != 0) {
								AppConfig.getInstance().setUserCode(
										cursor.getInt(1));
								AppConfig.getInstance().setPhotoThumbnailUrl(
										cursor.getString(2));
								AppConfig.getInstance().setToken(
										cursor.getString(3));
								AppConfig.getInstance().setNickname(
										cursor.getString(4));
								AppConfig.getInstance().setGender(
										cursor.getString(5));
								AppConfig.getInstance().setBirthday(
										cursor.getString(6));
								AppConfig.getInstance().setMobilePhone(
										cursor.getString(7));
								AppConfig.getInstance().setLoginName(
										cursor.getString(8));
								// Car and last-city columns turn SQL NULL into an empty string;
								// the other string columns are passed on as read.
								AppConfig.getInstance().setCarBrand(
										cursor.getString(9) == null ? ""
												: cursor.getString(9));
								AppConfig.getInstance().setCarBrandUrl(
										cursor.getString(10) == null ? ""
												: cursor.getString(10));
								AppConfig.getInstance().setSmallCarBrandUrl(
										cursor.getString(11) == null ? ""
												: cursor.getString(11));
								AppConfig.getInstance().setCarModel(
										cursor.getString(12) == null ? ""
												: cursor.getString(12));
								AppConfig.getInstance().setCurrentCarBrand(
										cursor.getString(13) == null ? ""
												: cursor.getString(13));
								AppConfig.getInstance().setCurrentCarBrandPhotoUrl(
										cursor.getString(14) == null ? ""
												: cursor.getString(14));
								AppConfig.getInstance().setCurrentCarBrandSmallPhotoUrl(
										cursor.getString(15) == null ? ""
												: cursor.getString(15));
								AppConfig.getInstance().setCurrentCarModel(
										cursor.getString(16) == null ? ""
												: cursor.getString(16));
								AppConfig.getInstance().setLoginHash(
										cursor.getString(17));
								AppConfig
										.getInstance()
										.setVisible(
												cursor.getInt(19) != 0);
								AppConfig.getInstance().setLng(
										cursor.getDouble(20));
								AppConfig.getInstance().setLat(
										cursor.getDouble(21));
								AppConfig.getInstance().setLastCity(
										cursor.getString(22) == null ? ""
												: cursor.getString(22));
								AppConfig.getInstance().setLoggedIn(true);
								AppConfig
										.getInstance()
										.setThirdPartyLogin(
												cursor.getInt(23) != 0);

								// The device id comes from DeviceIdProvider, not from the stored
								// row.
								AppConfig.getInstance().setDeviceId(
										new DeviceIdProvider(context)
												.getDeviceId2());
								activity.mainIntent.putExtra("isLogined", true); // 设置为已经登陆过
								AppPreferences.setLoginState(true);

								final String username = AppConfig.getInstance()
										.getUsername();
								final String password = AppConfig.getInstance()
										.getToken();

								// Starts the XMPP service with the restored name and token,
								// limited to this app's package.
								Intent serviceIntent = new Intent(
										"com.bratetia.ppcar.xmppService.action");
								serviceIntent.setPackage(context.getPackageName());
								Bundle bundle = new Bundle();
								bundle.putString("username", username);
								bundle.putString("password", password);
								serviceIntent.putExtras(bundle);
								serviceIntent.setPackage(context.getPackageName());
								// Same action and extras as RegisterActivityHandler: the token goes under
								// "password".
								context.startService(serviceIntent);
							} else {
								activity.mainIntent
										.putExtra("isLogined", false); // 设置为没有登陆过
								AppPreferences.setLoginState(false);
							}

						} while (cursor.moveToNext());
					} else {
						// 数据库中没有用户数据时，标记为未登录
						activity.mainIntent.putExtra("isLogined", false); // 设置为没有登陆过
						// An empty table gives the same logged-out result as an unflagged row.
						AppPreferences.setLoginState(false);

					}
					cursor.close();
					dbR.close();
					PPCarBMapApiApp.eventCount = AppPreferences
							.getEventCount();
					// Each branch sets the first-run extra, true there and false here, before
					// message 1 is sent.
					activity.mainIntent.putExtra("com.bratetia.ppcarisFirst",
							false);
				}
				// 通知进入主画面
				context.handler.sendEmptyMessage(1);
			} else {
				// 网络不可用时，延迟500毫秒后弹出提示
				context.handler.sendEmptyMessageDelayed(0, 500);
			}
		} catch (Exception e) {
			// 区分线程被中断与异常终止
			if (!(e instanceof InterruptedException)
					&& !(e instanceof ClosedByInterruptException)) {
				// Any other failure, such as a parse or database error, is logged and still sends
				// code 1, so startup goes on to the main screen with whatever state was set before
				// the error.
				Log.e("Splash init thread", "Thread stopped abnormally!");
				context.handler.sendEmptyMessage(1);
			} else {
				// An interruption sends no message, so SplashHandler is not told to move on.
				Log.w("Splash init thread", "Thread was broken!");
			}
		}
	}

}
