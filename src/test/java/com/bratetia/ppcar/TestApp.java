package com.bratetia.ppcar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetia.ppcar.activity.SplashActivity;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.PPCarServer;

/** Test helper: the stubs/ HTTP server and the app's way from its launcher to each next screen. */
public class TestApp {
	static PPCarServer server;

	/** Starts the HTTP replacement once per JVM on a free port and points the app at it. */
	public static PPCarServer server() {
		if (server == null) {
			server = PPCarServer.start(Integer.getInteger("ppcar.port", 0));
		}
		PPCarBMapApiApp.serverUrl = server.url();
		return server;
	}

	/** Runs the main looper until the background work posts nothing more (or times out). */
	public static void idle(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
	}

	/** Starts the launcher activity, waits for the splash's loader and returns the next screen. */
	public static Activity launch() throws Exception {
		server();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.bratetia.ppcar");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		long end = System.currentTimeMillis() + 20000;
		while (shadowOf(splash).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
			idle(50);
		}
		return next(splash);
	}

	/** Builds and shows the activity that the given one started last. */
	@SuppressWarnings("unchecked")
	public static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(cls, intent).setup().get();
		idle(100);
		return a;
	}

	/** The texts of the shown TextViews (buttons included), in tree order. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append(" | ");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
