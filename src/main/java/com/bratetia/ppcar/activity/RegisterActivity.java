/*
 * Registration screen that starts the wizard with RegisterStep1Fragment in reg_log_stub and
 * creates the Weibo and Tencent SDK objects. It wires the header button, the register button and
 * the two third-party entry views to listeners holding this activity. Both submit methods send
 * request 1001 as a LoginByWeiboTask with a what = 2 message, through ProgressAsyncTask.
 * RegisterActivityHandler receives the result.
 */
package com.bratetia.ppcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.request.LoginByWeiboTask;
import com.bratetia.ppcar.task.ProgressAsyncTask;
import com.bratetia.ppcar.ui.BaseWizardFragment;
import com.bratetia.ppcar.ui.RegisterStep1Fragment;
import com.tencent.tauth.Tencent;
import com.weibo.sdk.android.Weibo;

public class RegisterActivity extends BaseFragmentActivity {
	// views
	public TextView titleView;
	TextView weiboEntryView;
	TextView qqEntryView;
	public Button registerButton;
	public Button backButton;

	public ViewGroup thirdPartyContainer;

	Handler handler;

	/**
	 * Starts empty in onCreate and goes only with submitRegistration.
	 */
	ParamBundle token;

    public String pendingValue;

	
	// reg stage
	public int stage;
	BaseWizardFragment currentFragment;

	public Intent intent;

	final int stepOne = 1;
	final int stepTwo = 2;
	final int stepThree = 3;

	public void showFragment(BaseWizardFragment fragment) {
		currentFragment = fragment;
		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// A plain commit throws if the activity state has already been saved, so this must run
		// before that point.
		ft.replace(R.id.reg_log_stub, currentFragment).commit();
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.register_login);

		intent = this.getIntent();
		currentFragment = new RegisterStep1Fragment();
		stage = stepOne;
		weiboApi = Weibo.getInstance("YOUR_WEIBO_APP_KEY",
				"http://www.carpool.example");
		tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", RegisterActivity.this.getApplicationContext());
		token = new ParamBundle();
		backButton = (Button) this.findViewById(R.id.header_1_lft_btn1);
		backButton.setOnClickListener(new RegisterQQLoginClickListener(this));

		registerButton = (Button) this.findViewById(R.id.btn_register);
		registerButton.setOnClickListener(new RegisterSinaLoginClickListener(this));

		titleView = (TextView) this.findViewById(R.id.header_1_lft_title);
		titleView.setText(R.string.register);

		thirdPartyContainer = (ViewGroup) this.findViewById(R.id.thd_entry_cont);

		weiboEntryView = (TextView) thirdPartyContainer
				.findViewById(R.id.tv_weibo_entry_descp);
		weiboEntryView.setOnClickListener(new RegisterWeiboAuthClickListener(this));

		qqEntryView = (TextView) this.thirdPartyContainer
				.findViewById(R.id.tv_qq_entry_descp);
		qqEntryView.setOnClickListener(new RegisterTencentLoginClickListener(this));

		// Must exist before either submit method runs, since both call obtainMessage on it.
		handler = new RegisterActivityHandler(this);

		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.reg_log_stub, currentFragment).commit();
		// Keeps the soft keyboard hidden whenever this window takes focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		com.analytics.agent.Analytics.startSession(this, "YOUR_ANALYTICS_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		com.analytics.agent.Analytics.endSession(this);
	}
	
	public void submitRegistrationBasic(){
		// Sends the request without the token bundle.
		Message message = handler.obtainMessage(2);
		new ProgressAsyncTask(this, handler, true).execute(
				new LoginByWeiboTask(1001, message, this));
	}
		

	/**
	 * Same request as submitRegistrationBasic plus token, which the QQ sign-in fills.
	 */
	public void submitRegistration() {
		Message message = handler.obtainMessage(2);
		new ProgressAsyncTask(this, handler, true).execute(
				new LoginByWeiboTask(1001, message, this,
						token));
	}

	Weibo weiboApi;
    Tencent tencentApi;

}
