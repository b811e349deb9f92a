/*
 * Hosts the login screen: a LoginFragment placed into reg_log_stub, header controls, and Weibo and
 * QQ entry views inside the third-party container. onCreate creates the Weibo and Tencent SDK
 * instances, and onActivityResult forwards results to the Tencent one. loginWithHelper and
 * loginBasic both run a LoginByWeiboTask with code 1001 through a ProgressAsyncTask and give it a
 * message with what=2 for LoginHandler. Only loginWithHelper also passes the ParamBundle. The
 * handler is assigned near the end of onCreate, so neither login method can run before onCreate
 * has finished.
 */
package com.bratetia.ppcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.analytics.agent.Analytics;
import com.bratetia.ppcar.R;
import com.bratetia.ppcar.request.ApiRequest;
import com.bratetia.ppcar.request.LoginByWeiboTask;
import com.bratetia.ppcar.task.ProgressAsyncTask;
import com.bratetia.ppcar.ui.LoginFragment;
import com.tencent.tauth.Tencent;
import com.weibo.sdk.android.Weibo;

public class LoginActivity extends BaseFragmentActivity {

    Fragment contentFragment;
    Intent intent;

    TextView weiboEntryView;
    TextView qqEntryView;
    Handler handler;
    public Button backButton;
    public Button registerButton;
    public TextView forgetPasswordView;
    public TextView titleView;

    Weibo weibo;
    Tencent tencent;

    ViewGroup thirdPartyContainer;
    /**
     * Created empty in onCreate and passed only by loginWithHelper; this class never puts values
     * into it.
     */
    ParamBundle loginHelper;

    final int codeOne = 1;
    final int codeTwo = 2;
    final int codeThree = 3;

    /**
     * Same request as loginBasic plus the loginHelper bundle; both post their result through a
     * what=2 message.
     */
    public void loginWithHelper() {
        Message msg = handler.obtainMessage(2);
        ProgressAsyncTask task = new ProgressAsyncTask(this, handler, true);
        task.execute(new ApiRequest[]{new LoginByWeiboTask(
                1001,
                msg,
                this,
                loginHelper)});
    }

    public void loginBasic() {
        Message msg = handler.obtainMessage(2);
        ProgressAsyncTask task = new ProgressAsyncTask(this, handler, true);
        task.execute(new ApiRequest[]{new LoginByWeiboTask(
                1001,
                msg,
                this)});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, is passed to the Tencent instance created in
        // onCreate.
        tencent.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.register_login);

        this.intent = this.getIntent();
        this.contentFragment = new LoginFragment();

        // The Weibo instance is built with an app key and a callback address.
        this.weibo = Weibo.getInstance(
                "YOUR_WEIBO_APP_KEY",
                "http://www.carpool.example");
        // The application context is passed rather than the activity.
        this.tencent = Tencent.createInstance(
                "YOUR_QQ_APP_ID",
                this.getApplicationContext());

        this.loginHelper = new ParamBundle();

        // Puts the login form into reg_log_stub, replacing anything already there.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.reg_log_stub, this.contentFragment)
                .commit();

        this.backButton = (Button) findViewById(R.id.header_1_lft_btn1);
        this.backButton.setOnClickListener(new LoginCancelListener(this));

        this.registerButton = (Button) findViewById(R.id.btn_register);

        this.forgetPasswordView = (TextView) findViewById(R.id.forget_password);
        this.forgetPasswordView.setVisibility(View.VISIBLE);

        this.titleView = (TextView) findViewById(R.id.header_1_lft_title);
        // The header title is set to the register string on this login screen.
        this.titleView.setText(R.string.register);

        this.thirdPartyContainer = (ViewGroup) findViewById(R.id.thd_entry_cont);

        // Both entry views are looked up inside thirdPartyContainer rather than in the whole
        // window.
        this.weiboEntryView = (TextView) this.thirdPartyContainer.findViewById(R.id.tv_weibo_entry_descp);
        weiboEntryView.setOnClickListener(new LoginAuthorizeListener(this));

        this.qqEntryView = (TextView) this.thirdPartyContainer.findViewById(R.id.tv_qq_entry_descp);
        qqEntryView.setOnClickListener(new LoginOAuthListener(this));

        // Assigned after the views are set up; loginWithHelper and loginBasic read this field.
        handler = new LoginHandler(this);
        // The soft keyboard stays hidden when the screen opens, even if the fragment holds a text
        // field.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytics.startSession(this,
                "YOUR_ANALYTICS_API_KEY");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Analytics.endSession(this);
    }

}
