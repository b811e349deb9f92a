package com.bratetia.ppcar.baidumap;

/**
 * Robolectric uses this in place of the app's Application (its "Test" + name convention): the same
 * start, but the crash handler, which ends the process with System.exit, is not kept in the test JVM.
 */
public class TestPPCarBMapApiApp extends PPCarBMapApiApp {
	@Override
	public void onCreate() {
		Thread.UncaughtExceptionHandler jvmHandler = Thread.getDefaultUncaughtExceptionHandler();
		super.onCreate();
		Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
	}
}
