/*
 * Account settings screen with a back button, a logout entry and a password settings entry, plus a
 * first section that is hidden after a third-party login. The logout entry's listener leads to
 * logout, which runs its steps in order: it writes the current car selection back to the user's
 * row in current_users, stops the push service, removes all WebView cookies and clears stored
 * weibo credentials. It then sends API request 1058 through a ProgressAsyncTask, which delivers
 * message 1 to the AccountHandler built in onCreate. The static instance field exposes the screen
 * that is currently alive.
 */
package com.bratetia.ppcar.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.TextView;

import com.analytics.agent.Analytics;
import com.bratetia.ppcar.R;
import com.bratetia.ppcar.request.ApiRequest;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.db.CurrentUsersSchema;
import com.bratetia.ppcar.db.PPCarDbHelper;
import com.bratetia.ppcar.task.ProgressAsyncTask;
import com.bratetia.ppcar.ui.ConfigureEntryFragment;
import com.bratetia.ppcar.util.WeiboTokenStore;
import com.tencent.weibo.sdk.android.api.util.Util;

public class AccountManagerActivity extends BaseActivity implements View.OnClickListener {

	private Button backButton;
	private TextView logoutButton;
	private TextView passwordDescView;
	ViewGroup partOneContainer;
	
	/**
	 * Set to true by logout once the car selection is saved, before the service is stopped and the
	 * request is sent.
	 */
	private boolean loggedOut = false;

	/**
	 * Set in onCreate and again in onStart, and cleared in onDestroy only if it still points at
	 * this object, so destroying an older screen does not wipe a newer one's reference.
	 */
	public static Context instance;
	final int initialMode = 1;

	/**
	 * The database helper and stopService use the static ConfigureEntryFragment.activity as their
	 * context, so that reference must be non-null when logout runs.
	 */
	void logout() {
		
		// save the current car brand for this user
		PPCarDbHelper dbHelper = new PPCarDbHelper(ConfigureEntryFragment.activity, 1, new CurrentUsersSchema());
        SQLiteDatabase db = dbHelper.getWritableDatabase();

		AppConfig config = AppConfig.getInstance();
		// With a user code of 0 the update is skipped and only the database is closed; otherwise
		// recorded is set to 0 alongside the car brand, photo URLs and model.
		if ( config.getUserCode() != 0) {
			ContentValues values = new ContentValues();
			values.put("recorded", 0);
			values.put("curCarBrand", config.getCurCarBrand());
			values.put("curCarBrandPhtUrl", config.getCurCarBrandPhotoUrl());
			values.put("curCarBrandSmallPhtUrl", config.getCurCarBrandSmallPhotoUrl());
			values.put("curCarModel", config.getCurCarModel());
			// Rows are matched on usercode as a decimal string, so user code 42 becomes "42"; if
			// no row matches, nothing is written.
			db.update("current_users", values, "usercode=?", new String[] {Integer.toString(config.getUserCode())});
		}
        db.close();
		loggedOut = true;

		// stop push service
		Intent xmppIntent = new Intent("com.bratetia.ppcar.xmppService.action");
		// Restricting the implicit action intent to this package lets it resolve only to this
		// app's service.
		xmppIntent.setPackage(getPackageName());
		ConfigureEntryFragment.activity.stopService(xmppIntent);
		
		// delete all cookies
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().startSync();
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();

		// logout from weibo authentication systems
		WeiboTokenStore.clear(this);
		Util.clearSharePersistent(getApplicationContext());
		
		// handler is assigned at the end of onCreate, so logout can only run after onCreate has
		// completed.
		Message msg = handler.obtainMessage(1);
		
		ProgressAsyncTask asyncTask = new ProgressAsyncTask(this, handler, true);
		asyncTask.execute(new ApiRequest(1058, msg, this));
	}

	@Override
	public void onClick(View v) {

		// Only the back button is handled here; the logout and password views have their own
		// listeners.
		switch (v.getId()) {

		    case R.id.account_main_backbtn:
			    this.finish();
			    break;
		    default:
		    	break;
		}

	}

    Handler handler;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.account_manager_main);
		backButton = (Button) findViewById(R.id.account_main_backbtn);
		backButton.setOnClickListener(this);

		logoutButton = (TextView) findViewById(R.id.account_logout);
		logoutButton.setOnClickListener(new LogoutClickListener(this));
		
		passwordDescView = (TextView) findViewById(R.id.tv_password_descp);
		passwordDescView.setOnClickListener(new PasswordSettingsClickListener(this));

		partOneContainer = (ViewGroup) findViewById(R.id.account_partone);
		
		AppConfig config = AppConfig.getInstance();
		// The first section is hidden after a third-party login and shown otherwise.
		if ( config.isThirdPartyLogin() ) {
			partOneContainer.setVisibility(View.GONE);
		} else {
			partOneContainer.setVisibility(View.VISIBLE);
		}

		handler = new AccountHandler(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (instance == this) instance = null;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Back on screen after another account screen was destroyed and cleared instance.
		instance = this;
		Analytics.startSession(this, "YOUR_ANALYTICS_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Analytics.endSession(this);
	}
}
