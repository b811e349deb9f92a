package com.bratetia.ppcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bratetia.ppcar.activity.SplashActivity;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Test
	public void launcherStartsSplashInTheApp() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof PPCarBMapApiApp);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.bratetia.ppcar");
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		assertTrue(TestApp.texts(splash.getWindow().getDecorView()).contains(splash.getString(R.string.app_name_zh)));
	}
}
