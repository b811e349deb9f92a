// Stand-in for the Tencent Weibo SDK's Util: the sign-in values kept in SharedPreferences ("" when unset),
// and the app key configuration.
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Properties;

public class Util {
	private static SharedPreferences store(Context context) {
		return context.getSharedPreferences("tencent_weibo_sdk", Context.MODE_PRIVATE);
	}

	public static String getSharePersistent(Context context, String key) {
		return store(context).getString(key, "");
	}

	public static void saveSharePersistent(Context context, String key, String value) {
		store(context).edit().putString(key, value).commit();
	}

	public static void clearSharePersistent(Context context) {
		store(context).edit().clear().commit();
	}

	public static Properties getConfig() {
		Properties config = new Properties();
		config.setProperty("APP_KEY", "801000000");
		config.setProperty("APP_KEY_SEC", "YOUR_TENCENT_APP_SECRET");
		return config;
	}
}
