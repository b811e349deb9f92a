/*
 * Application subclass that keeps process-wide state in static fields and creates the shared
 * services once in onCreate: the Baidu map manager, the image loader and the crash handler.
 * serverUrl and serverHost are read from system properties when the class loads, before onCreate
 * runs. appContext, imageLoader and the instance behind getInstance stay null until onCreate has
 * run. showPerfectProfileDialog offers to open PerfectMyProfileActivity seeded with the stored
 * profile, and logoutToMain simply forwards to it.
 */
package com.bratetia.ppcar.baidumap;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.mapapi.BMapManager;
import com.bratetia.ppcar.R;
import com.bratetia.ppcar.activity.MainActivity;
import com.bratetia.ppcar.activity.PerfectMyProfileActivity;
import com.bratetia.ppcar.crash.CrashHandler;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.model.BaseRecord;
import com.bratetia.ppcar.model.ItemGroup;
import com.bratetia.ppcar.model.Region;
import com.bratetia.ppcar.ui.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用程序对象: 全局数据和服务器地址.
 * 
 * 服务器地址取自系统属性 ppcar.server.url 和 ppcar.server.host, 默认指向本机.
 */
public class PPCarBMapApiApp extends Application {
	// HTTP 服务器地址 (路径以 "/" 开头, 这里不带结尾的 "/")
	public static String serverUrl = System.getProperty("ppcar.server.url", "http://127.0.0.1:8080");
	// XMPP 服务器主机
	public static String serverHost = System.getProperty("ppcar.server.host", "127.0.0.1");
	public static String wxAppId = "YOUR_WX_APP_ID";
	/**
	 * Null until onCreate stores the application context, which outlives any single activity.
	 */
	public static Context appContext = null;
	// 错误码 -> 错误信息
	public static Map<String, String> errorMessages = new HashMap<String, String>();
	public static int eventCount = 0;
	/**
	 * Null until onCreate; static callers must run after the application is created.
	 */
	public static ImageLoader imageLoader = null;
	// 菜单广告
	public static List<AppEntry> menuAds = new ArrayList<AppEntry>();
	// 照片浏览的用户
	public static BaseRecord photoOwner = null;
	// 照片浏览的图片 ("0", "1"...), too large for an intent
	public static Bundle galleryBitmaps = null;
	// 版本检查结果
	public static AppStore appStore = new AppStore();

	private static PPCarBMapApiApp instance = null;

	public BMapManager mapManager = null;
	// 机场列表 (airport.plist)
	public List<ItemGroup> airportGroups = new ArrayList<ItemGroup>();
	// 省 -> 城市列表 (area.plist)
	public Map<String, List<Region>> citiesByProvince = new HashMap<String, List<Region>>();

	/**
	 * Starts with empty strings and forceUpgrade false; nothing in this class fills it.
	 */
	public static class AppStore {
		public String version = "";
		public String url = "";
		public String releaseNotes = "";
		public boolean forceUpgrade = false;
	}

	/**
	 * Returns null if called before onCreate has run.
	 */
	public static PPCarBMapApiApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		appContext = getApplicationContext();
		mapManager = new BMapManager(this);
		imageLoader = new ImageLoader(this);
		// Applies to every thread without its own handler, so uncaught exceptions anywhere in the
		// process go to CrashHandler.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
	}

	// 资料不完整时提示完善资料
	public static void showPerfectProfileDialog(final Activity activity) {
		new AlertDialog.Builder(activity).setTitle(R.string.app_name)
				.setMessage(R.string.perfect_myprofile)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// AppConfig is read when the button is tapped, so the intent carries the
						// values current at that moment, not those from when the dialog opened.
						AppConfig config = AppConfig.getInstance();
						Intent intent = new Intent(activity, PerfectMyProfileActivity.class);
						intent.putExtra("nickname", config.getNickname());
						intent.putExtra("birthday", config.getBirthday());
						intent.putExtra("mobile", config.getMobilePhone());
						intent.putExtra("photo_thumbnail_url", config.getPhotoThumbnailUrl());
						activity.startActivity(intent);
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	// Called by EventListItemAdapter.openChat when the profile is incomplete, where the other
	// chat entries show the same dialog; nothing there signs the user out.
	public static void logoutToMain(MainActivity activity) {
		showPerfectProfileDialog(activity);
	}
}
