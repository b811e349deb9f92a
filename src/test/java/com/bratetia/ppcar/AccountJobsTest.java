/*
 * Robolectric tests that drive the app screen by screen against a PPCarServer that all test
 * classes share. Helpers step the main looper until a condition holds or a deadline passes, tap
 * views, answer the latest dialog and hand a finished screen's result back to the screen that
 * opened it. Some tests call the server's HTTP endpoints directly, to set up users or to check
 * what the app changed. Signed-in tests start with signUp, which registers through the UI using
 * the code the server recorded for the number.
 */
package com.bratetia.ppcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bratetia.ppcar.activity.MainActivity;
import com.bratetia.ppcar.activity.SoundConfigActivity;
import com.bratetia.ppcar.activity.SplashActivity;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.encoding.Md5Util;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.util.AppPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.PPCarServer;

/** Start, sign-in and account, from the launcher the user's way. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/** Numbers of the users it registers; each test class has its own block, as they all share one server. */
	private static long next = System.nanoTime() % 1000000L;

	/** A mobile number no other test has used. */
	private static String mobile() {
		// Adds the shared counter to a fixed base, so a counter of 42 gives 13800000042; the
		// counter's start from nanoTime keeps separate runs apart.
		return String.valueOf(13800000000L + next++);
	}

	/** Runs the main looper until the condition holds (background requests post back to it). */
	private static void until(BooleanSupplier done) {
		// Waits at most 15 seconds. On timeout it returns quietly, and the caller's next assertion
		// reports the failure.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			TestApp.idle(50);
		}
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Gives work posted by the click 100 ms of looper time before the test goes on.
		TestApp.idle(100);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String shows(Activity a) {
		// The whole window's text as TestApp.texts gathers it; tests search it with contains.
		return TestApp.texts(a.getWindow().getDecorView());
	}

	/** Taps a button and returns the screen it opened. */
	private static Activity open(Activity from, int id) throws Exception {
		from.findViewById(id).performClick();
		// Waits until an activity start has been recorded, and only then lets TestApp.next take
		// it.
		until(() -> shadowOf(from).peekNextStartedActivity() != null);
		return TestApp.next(from);
	}

	/** Hands a closed screen's result back to the screen that started it. */
	private static void back(Activity to, Activity closed) {
		// Robolectric does not deliver results on its own. The closed screen's intent, result code
		// and result data are passed to the opener by hand, and the idle lets its handling run.
		shadowOf(to).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
		TestApp.idle(200);
	}

	/** Taps a button of the dialog on top and returns the dialog's message. */
	private static String answer(int button) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The message is read before the tap, while the dialog is still the one on top.
		String message = String.valueOf(shadowOf(d).getMessage());
		d.getButton(button).performClick();
		TestApp.idle(100);
		return message;
	}

	private static String dialogMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null when no dialog has been shown yet.
		return d == null ? null : String.valueOf(shadowOf(d).getMessage());
	}

	/** Launches the app and skips the first-run guide. */
	private static MainActivity start() throws Exception {
		MainActivity main = (MainActivity) TestApp.launch();
		// Consumes the guide's start intent, so later peeks in the test only see screens that the
		// test opened.
		shadowOf(main).getNextStartedActivity();
		return main;
	}

	/** Opens the settings page from the side menu. */
	private static void settings(MainActivity main) {
		ListView menu = main.menuFragment.getListView();
		// Item 4 of the side menu opens settings. A fresh row view from the adapter is passed, as
		// performItemClick expects.
		menu.performItemClick(menu.getAdapter().getView(4, null, menu), 4, 4);
		TestApp.idle(200);
	}

	/** Step 1 and 2 of the register screen, up to the confirm dialog. */
	private static void fillRegister(Activity reg, String mobile, String code, String password, String again) {
		type(reg, R.id.ed_reg_phone_num, mobile);
		type(reg, R.id.ed_reg_vcode, code);
		click(reg, R.id.btn_register);
		// Step 2's password field only exists once the code has been checked, which needs a reply
		// from the server.
		until(() -> reg.findViewById(R.id.ed_psswd_inpt) != null);
		type(reg, R.id.ed_psswd_inpt, password);
		type(reg, R.id.ed_psswd_confm_inpt, again);
		click(reg, R.id.btn_register);
	}

	/** Launches the app and registers a new user through the register screen. */
	private static MainActivity signUp(String mobile, String password) throws Exception {
		MainActivity main = start();
		Activity reg = open(main, R.id.btn_reg);
		type(reg, R.id.ed_reg_phone_num, mobile);
		click(reg, R.id.btn_reg_vcode);
		// The server records each code it sends, and the test reads it from there.
		until(() -> PPCarServer.lastMobileCode(mobile) != null);
		fillRegister(reg, mobile, PPCarServer.lastMobileCode(mobile), password, password);
		// Confirms the register dialog; the screen then finishes and its result is handed back.
		answer(DialogInterface.BUTTON_POSITIVE);
		until(() -> reg.isFinishing());
		back(main, reg);
		return main;
	}

	/** Calls the server replacement's endpoint and returns its reply. */
	private static String call(String method, String path, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(TestApp.server().url() + path).openConnection();
		c.setRequestMethod(method);
		if (body != null) {
			c.setDoOutput(true);
			// The body is sent form-encoded in UTF-8.
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes("UTF-8"));
			}
		}
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			// With the \A delimiter the whole reply is one token; an empty reply makes next throw
			// NoSuchElementException.
			return s.useDelimiter("\\A").next();
		}
	}

	/** The server's reply to a password login, as the app's LoginTask sends it. */
	private static String serverLogin(String account, String password) throws Exception {
		// A fixed login time: the request sends it Base64-encoded along with an MD5 hash of the
		// fixed prefix, the time and the password.
		String time = "2024-01-01 10:00:00";
		return call("GET", "/users/login.json?email_or_usercode=" + account + "&login_time="
				+ Base64.getEncoder().encodeToString(time.getBytes("UTF-8")) + "&hash="
				+ Md5Util.md5("Dolphin-" + time + "-" + password), null);
	}

	/** Logs in on the login screen that the main screen opens; returns the login screen. */
	private static Activity login(MainActivity main, String account, String password) throws Exception {
		Activity login = open(main, R.id.btn_login);
		type(login, R.id.ed_lg_acct_inpt, account);
		type(login, R.id.ed_lg_psswd_inpt, password);
		click(login, R.id.btn_register);
		// The login screen finishes on success, and a failure shows a toast; either one ends the
		// wait.
		until(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		return login;
	}

	// The launcher loads the data files and opens the main screen, signed out.
	@Test
	public void startLoadsDataAndOpensMainScreen() throws Exception {
		Activity main = TestApp.launch();
		assertTrue(main instanceof MainActivity);
		assertFalse(PPCarBMapApiApp.getInstance().airportGroups.isEmpty());
		assertFalse(PPCarBMapApiApp.getInstance().citiesByProvince.isEmpty());
		// E001001002 is the code that the password checks further down look for in server replies.
		assertEquals("密码错误", PPCarBMapApiApp.errorMessages.get("E001001002"));
		assertTrue(shows(main).contains("注册 | 登录"));
	}

	// Without network: the launcher's splash comes up in the app, then the error dialog.
	@Test
	public void startWithoutNetworkShowsError() throws Exception {
		// With no active network the app has to treat the device as offline.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.bratetia.ppcar");
		// Checks that the package's launcher entry is SplashActivity before building it with that
		// intent.
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		assertTrue(RuntimeEnvironment.getApplication() instanceof PPCarBMapApiApp);
		assertTrue(shows(splash).contains(splash.getString(R.string.app_name_zh)));
		TestApp.idle(500);
		// Moves the clock 600 ms further so the splash screen's delayed check runs and shows its
		// dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals("Yur device did not connect to network", dialogMessage());
		// Offline, the splash screen opens no other screen.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	// The guide pages on the first start only.
	@Test
	public void guideShownOnFirstStartOnly() throws Exception {
		Activity main = TestApp.launch();
		Activity guide = TestApp.next(main);
		ViewFlipper pages = (ViewFlipper) guide.findViewById(R.id.ViewFlipper1);
		// Each pass is a swipe from x 400 to x 200; three passes reach child 3, the fourth page.
		for (int i = 0; i < 3; i++) {
			guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 300, 0));
			guide.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 300, 300, 0));
			guide.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 200, 300, 0));
		}
		assertEquals(3, pages.getDisplayedChild());
		click(guide, R.id.enter_app);
		assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
		assertTrue(guide.isFinishing());
		// A second launch starts no screen, so the guide is not shown again.
		assertNull(shadowOf(TestApp.launch()).getNextStartedActivity());
	}

	// Log in with the mobile and password; the next start restores the user.
	@Test
	public void loginAndRestoreAtNextStart() throws Exception {
		String mobile = mobile();
		// Registers through the server directly so the test covers only the login.
		call("POST", "/users/register.json", "user[mobilephone]=" + mobile + "&user[password]=pw123456");
		MainActivity main = start();
		Activity login = login(main, mobile, "pw123456");
		assertTrue(login.isFinishing());
		back(main, login);
		assertTrue(shows(main).contains("我是车主"));
		int code = AppConfig.getInstance().getUserCode();
		assertTrue(code > 0);
		assertFalse(AppConfig.getInstance().getHash().isEmpty());

		// Clears the in-memory config so the next launch has to restore the user from storage.
		AppConfig.getInstance().reset();
		MainActivity again = (MainActivity) TestApp.launch();
		assertEquals(code, AppConfig.getInstance().getUserCode());
		// The restored token is the password, and the username is the user code with the
		// @ppcar.local domain.
		assertEquals("pw123456", AppConfig.getInstance().getToken());
		assertEquals(code + "@ppcar.local", AppConfig.getInstance().getUsername());
		assertTrue(shows(again).contains("我是车主"));
		// The launch also starts a service that gets the same username.
		Intent xmpp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(code + "@ppcar.local", xmpp.getStringExtra("username"));
	}

	// Log in with Sina Weibo (stand-in SDK); the server creates the user.
	@Test
	public void loginWithSinaWeibo() throws Exception {
		// The Weibo login reads this property. The shared counter gives a new value each run, and
		// clearing it afterwards keeps it from other tests.
		System.setProperty("ppcar.sina.uid", String.valueOf(next++));
		MainActivity main = start();
		Activity login = open(main, R.id.btn_login);
		click(login, R.id.tv_weibo_entry_descp);
		until(() -> login.isFinishing());
		System.clearProperty("ppcar.sina.uid");
		back(main, login);
		assertTrue(shows(main).contains("我是车主"));
		assertTrue(AppConfig.getInstance().getUserCode() > 0);
	}

	// Log in with QQ (stand-in SDK).
	@Test
	public void loginWithQq() throws Exception {
		System.setProperty("ppcar.qq.openid", "qq" + next++);
		MainActivity main = start();
		Activity login = open(main, R.id.btn_login);
		click(login, R.id.tv_qq_entry_descp);
		until(() -> login.isFinishing());
		System.clearProperty("ppcar.qq.openid");
		back(main, login);
		assertTrue(shows(main).contains("我是车主"));
		assertTrue(AppConfig.getInstance().isThirdPartyLogin());
	}

	// Register with a mobile number and a code; the user is signed in.
	@Test
	public void registerWithMobile() throws Exception {
		String mobile = mobile();
		MainActivity main = signUp(mobile, "secret1");
		assertTrue(shows(main).contains("我是车主"));
		assertEquals("secret1", AppConfig.getInstance().getToken());
		assertEquals("secret1", AppPreferences.getPassword());
		assertTrue(serverLogin(mobile, "secret1").contains("\"result\":\"ok\""));
	}

	// Rules: empty fields, a wrong code, empty and mismatched passwords.
	@Test
	public void registerInputChecks() throws Exception {
		String mobile = mobile();
		Activity reg = open(start(), R.id.btn_reg);
		click(reg, R.id.btn_register);
		assertEquals("手机号码和验证码不能为空", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.ed_reg_phone_num, mobile);
		click(reg, R.id.btn_reg_vcode);
		until(() -> PPCarServer.lastMobileCode(mobile) != null);
		// Picks a code that cannot match the one sent: 111111 if the real code is 000000, else
		// 000000.
		type(reg, R.id.ed_reg_vcode, "000000".equals(PPCarServer.lastMobileCode(mobile)) ? "111111" : "000000");
		click(reg, R.id.btn_register);
		until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// Uses the right code this time so step 2 opens, then submits empty passwords.
		fillRegister(reg, mobile, PPCarServer.lastMobileCode(mobile), "", "");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.ed_psswd_inpt, "abc123");
		type(reg, R.id.ed_psswd_confm_inpt, "abc124");
		click(reg, R.id.btn_register);
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
	}

	// Rules: a wrong password, an unknown e-mail.
	@Test
	public void loginInputChecks() throws Exception {
		String mobile = mobile();
		call("POST", "/users/register.json", "user[mobilephone]=" + mobile + "&user[password]=right1");
		MainActivity main = start();
		Activity login = login(main, mobile, "wrong1");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		Activity forgot = open(login, R.id.forget_password);
		click(forgot, R.id.btn_send);
		assertEquals(forgot.getString(R.string.input_error), dialogMessage());
		type(forgot, R.id.pwd_email_input, "nobody@example.com");
		click(forgot, R.id.btn_send);
		// ShadowToast keeps the last toast, so the wait skips the one left from the wrong
		// password.
		until(() -> ShadowToast.getTextOfLatestToast() != null && !"密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("该邮箱尚未注册", ShadowToast.getTextOfLatestToast());
		// After an unknown e-mail the send button stays enabled, with no countdown.
		assertTrue(forgot.findViewById(R.id.btn_send).isEnabled());
	}

	// Reset a forgotten password by e-mail; the send button counts down.
	@Test
	public void resetForgottenPassword() throws Exception {
		String mobile = mobile();
		// This user has an e-mail address, so the reset request finds them.
		call("POST", "/users/register.json", "user[mobilephone]=" + mobile + "&user[password]=old123&user[email]=" + mobile + "@example.com");
		Activity login = open(start(), R.id.btn_login);
		Activity forgot = open(login, R.id.forget_password);
		type(forgot, R.id.pwd_email_input, mobile + "@example.com");
		click(forgot, R.id.btn_send);
		// The send button is disabled once its countdown starts.
		until(() -> !forgot.findViewById(R.id.btn_send).isEnabled());
		assertTrue(text(forgot, R.id.btn_send).startsWith("重新发送("));
		// The old password now gets the wrong-password code, so the reset changed it on the
		// server.
		assertTrue(serverLogin(mobile, "old123").contains("E001001002"));
	}

	// Complete the profile after a QQ sign-up on the register screen: nickname and a verified mobile.
	@Test
	public void completeProfileAfterSignUp() throws Exception {
		System.setProperty("ppcar.qq.openid", "qq" + next++);
		MainActivity main = start();
		Activity reg = open(main, R.id.btn_reg);
		click(reg, R.id.tv_qq_entry_descp);
		until(() -> reg.isFinishing());
		System.clearProperty("ppcar.qq.openid");
		back(main, reg);
		// The owner button brings up a dialog for this QQ user, and confirming it opens the
		// profile screen.
		main.findViewById(R.id.btn_main_owner).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		Activity profile = TestApp.next(main);
		type(profile, R.id.nickname_edit, "小王");
		click(profile, R.id.header_2_btn2);
		// Saving is refused until a mobile number has been verified.
		assertEquals("请先验证手机号码", ShadowToast.getTextOfLatestToast());

		String mobile = mobile();
		Activity phone = open(profile, R.id.mobile_descp);
		type(phone, R.id.ed_reg_phone_num, mobile);
		click(phone, R.id.btn_reg_vcode);
		until(() -> PPCarServer.lastMobileCode(mobile) != null);
		type(phone, R.id.ed_reg_vcode, PPCarServer.lastMobileCode(mobile));
		click(phone, R.id.ok_btn);
		until(() -> phone.isFinishing());
		back(profile, phone);
		// Resumes the profile by hand so it re-reads the verified number before the save.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(profile);
		click(profile, R.id.header_2_btn2);
		until(() -> profile.isFinishing());
		// Looks the user up by the new mobile; the reply is printed if the check fails.
		String user = call("GET", "/users/find_friend.json?find_value=" + mobile, null);
		assertTrue(user, user.contains("\"nickname\":\"小王\""));
		assertFalse(AppConfig.getInstance().isProfileIncomplete());
	}

	// Change the mobile from profile editing.
	@Test
	public void changeMobileFromProfile() throws Exception {
		MainActivity main = signUp(mobile(), "pw0001");
		settings(main);
		Activity profile = open(main, R.id.tv_frnd_prfl_descp);
		Activity modify = open(profile, R.id.header_2_btn2);
		Activity reg = open(modify, R.id.profile_ui_mphone_md);
		String mobile = mobile();
		type(reg, R.id.ed_reg_phone_num, mobile);
		click(reg, R.id.btn_reg_vcode);
		// The code button is disabled while its countdown runs.
		until(() -> !reg.findViewById(R.id.btn_reg_vcode).isEnabled());
		assertTrue(text(reg, R.id.btn_reg_vcode).endsWith("秒后重新获取"));
		type(reg, R.id.ed_reg_vcode, PPCarServer.lastMobileCode(mobile));
		click(reg, R.id.ok_btn);
		until(() -> reg.isFinishing());
		assertEquals(mobile, AppConfig.getInstance().getMobilePhone());
		// Resumes the edit screen so it shows the new mobile stored in the config.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(modify);
		assertEquals(mobile, text(modify, R.id.profile_ui_mphone_md));
	}

	// Log out from the account settings; the main screen offers register and login again.
	@Test
	public void logout() throws Exception {
		MainActivity main = signUp(mobile(), "pw0002");
		settings(main);
		Activity account = open(main, R.id.tv_account_descp);
		click(account, R.id.account_logout);
		answer(DialogInterface.BUTTON_POSITIVE);
		until(() -> account.isFinishing());
		back(main, account);
		assertTrue(shows(main).contains("注册 | 登录"));
		// The user code is 0 once signed out.
		assertEquals(0, AppConfig.getInstance().getUserCode());
	}

	// Change the password; the server, the config and the next start use the new one.
	@Test
	public void changePassword() throws Exception {
		String mobile = mobile();
		MainActivity main = signUp(mobile, "old001");
		settings(main);
		Activity account = open(main, R.id.tv_account_descp);
		Activity password = open(account, R.id.tv_password_descp);
		type(password, R.id.old_password_inpt, "old001");
		type(password, R.id.new_password_inpt, "new001");
		type(password, R.id.again_password_inpt, "new001");
		// Keeps the current dialog so the wait can spot a new one after the tap.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		click(password, R.id.password_setting_btn);
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		assertTrue(serverLogin(mobile, "new001").contains("\"result\":\"ok\""));
		assertEquals("new001", AppPreferences.getPassword());
		AppConfig.getInstance().reset();
		TestApp.launch();
		assertEquals("new001", AppConfig.getInstance().getToken());
	}

	// Rules: a wrong old password and two different new ones.
	@Test
	public void changePasswordInputChecks() throws Exception {
		MainActivity main = signUp(mobile(), "old002");
		settings(main);
		Activity password = open(open(main, R.id.tv_account_descp), R.id.tv_password_descp);
		type(password, R.id.old_password_inpt, "bad");
		click(password, R.id.password_setting_btn);
		// Each answer returns its dialog's message, and the two checks must show different
		// messages.
		String wrongOld = answer(DialogInterface.BUTTON_POSITIVE);
		type(password, R.id.old_password_inpt, "old002");
		type(password, R.id.new_password_inpt, "a1");
		type(password, R.id.again_password_inpt, "a2");
		click(password, R.id.password_setting_btn);
		String mismatch = answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(wrongOld.equals(mismatch));
		// Both refusals leave the stored password as it was.
		assertEquals("old002", AppPreferences.getPassword());
	}

	// Sound settings: the switches set the stored values and the flags.
	@Test
	public void soundSettings() throws Exception {
		MainActivity main = signUp(mobile(), "pw0003");
		settings(main);
		Activity sound = open(main, R.id.tv_snds_cfg_descp);
		((CompoundButton) sound.findViewById(R.id.vibrateswitch)).setChecked(false);
		((CompoundButton) sound.findViewById(R.id.muteswitch)).setChecked(true);
		((CompoundButton) sound.findViewById(R.id.alrmswitch)).setChecked(false);
		// The switch listeners set the static flags and the stored values as soon as setChecked is
		// called.
		assertFalse(SoundConfigActivity.vibrateOn);
		assertTrue(SoundConfigActivity.muteOn);
		assertFalse(SoundConfigActivity.alarmOn);
		assertTrue(AppPreferences.isMuteOn());
		assertFalse(AppPreferences.isNewAlarmOn());
		((CompoundButton) sound.findViewById(R.id.muteswitch)).setChecked(false);
		assertFalse(SoundConfigActivity.muteOn);
	}

	// The help page, the version, and feedback (empty text refused).
	@Test
	public void helpVersionAndFeedback() throws Exception {
		MainActivity main = signUp(mobile(), "pw0004");
		settings(main);
		Activity help = open(main, R.id.tv_usr_help_descp);
		assertEquals("V1.0", text(help, R.id.carpool_version_release));
		Activity detail = open(help, R.id.userhelp_help_descp);
		// The help detail screen loads the bundled help page from the app's assets.
		assertEquals("file:///android_asset/help.html",
				shadowOf((WebView) detail.findViewById(R.id.userhelp_detail_content)).getLastLoadedUrl());
		Activity feedback = open(help, R.id.userhelp_feedback_descp);
		click(feedback, R.id.feedback_send);
		// Sending empty text is refused with a dialog.
		assertEquals("请输入意见。", answer(DialogInterface.BUTTON_POSITIVE));
		type(feedback, R.id.feedback_main_edit, "希望增加夜间模式");
		click(feedback, R.id.feedback_send);
		until(() -> "已收录，感谢您的反馈.".equals(dialogMessage()));
		assertEquals("已收录，感谢您的反馈.", dialogMessage());
		// After a successful send the text box is emptied.
		assertEquals("", text(feedback, R.id.feedback_main_edit));
	}

	// Check for a new version: latest, then a forced update downloaded and handed to install.
	@Test
	public void checkVersionAndForcedUpdate() throws Exception {
		MainActivity main = signUp(mobile(), "pw0005");
		settings(main);
		// Keeps the current dialog so the wait can spot the version answer.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		click(main, R.id.tv_ver_upgd_descp);
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		assertEquals("当前已是最新版本", answer(DialogInterface.BUTTON_POSITIVE));

		// Makes a server folder with a version file that asks for a forced upgrade to 9.0, and a
		// 3000-byte apk.
		File dir = Files.createTempDirectory("ppcar-version").toFile();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "version.properties"))) {
			out.write("version=9.0\napk=ppcar.apk\nforce_upgrade=true\n".getBytes("UTF-8"));
		}
		try (FileOutputStream out = new FileOutputStream(new File(dir, "ppcar.apk"))) {
			out.write(new byte[3000]);
		}
		System.setProperty("ppcar.server.dir", dir.getPath());
		// Port 0 gets a free port. The folder property is read at start, then cleared so no other
		// server gets it.
		PPCarServer newer = PPCarServer.start(0);
		System.clearProperty("ppcar.server.dir");
		try {
			// The app now talks to the newer server, and the earlier starts are cleared so the
			// install intent is the next one.
			PPCarBMapApiApp.serverUrl = newer.url();
			shadowOf(main).clearNextStartedActivities();
			click(main, R.id.tv_ver_upgd_descp);
			until(() -> shadowOf(main).peekNextStartedActivity() != null);
			Intent install = shadowOf(main).getNextStartedActivity();
			assertEquals("application/vnd.android.package-archive", install.getType());
			// The downloaded file handed to the installer has all 3000 bytes.
			assertEquals(3000, new File(install.getData().getPath()).length());
		} finally {
			newer.stop();
			TestApp.server();
		}
	}
}
