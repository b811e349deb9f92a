/*
 * Starts the app outside the test suite. main sets ppcar.port to 8080 if it is unset, so
 * TestApp.server() binds a fixed port; with 0 it would take a free one. It then runs Start through
 * JUnitCore so that Robolectric hosts the app, prints each failure trace and the run count, and
 * exits with 1 on failure. Start prints the server URL, the first screen after the splash and the
 * texts that screen shows.
 */
package com.bratetia.ppcar;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/** The app's start outside the tests: Robolectric hosts it, the stubs/ HTTP server serves it. */
public class RunApp {
	public static void main(String[] args) {
		if (System.getProperty("ppcar.port") == null) {
			System.setProperty("ppcar.port", "8080");
		}
		Result r = JUnitCore.runClasses(Start.class);
		for (Failure f : r.getFailures()) {
			System.out.println(f.getTrace());
		}
		System.out.println("ran=" + r.getRunCount() + " ok=" + r.wasSuccessful());
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Start {
		@Test
		public void start() throws Exception {
			System.out.println("server: " + TestApp.server().url());
			Activity screen = TestApp.launch();
			System.out.println("screen: " + screen.getClass().getSimpleName());
			System.out.println("shows: " + TestApp.texts(screen.getWindow().getDecorView()));
		}
	}
}
