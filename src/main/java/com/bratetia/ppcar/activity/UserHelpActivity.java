/*
 * Help menu screen. onCreate wires the back button and the help and feedback entries to their
 * listeners, each given this activity. It also shows the app's version name from PackageManager
 * with a V prefix. The public static instance is set in onCreate and again in onStart, and
 * onDestroy clears it only while it refers to this object.
 */
package com.bratetia.ppcar.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.analytics.agent.Analytics;
import com.bratetia.ppcar.R;

public class UserHelpActivity extends BaseActivity
{
    // 返回按钮
    private Button backButton;
	// 使用教程
	TextView helpView;
	// 意见反馈
	TextView feedbackView;
	// 版本信息
	TextView versionView;
     /** 当前Activity的实例 */
    public static Context instance = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.user_help_main);
        
        // 返回按钮
        backButton = (Button)findViewById(R.id.userhelp_main_backbtn);
        backButton.setOnClickListener(new UserHelpCloseListener(this));
		helpView = (TextView)findViewById(R.id.userhelp_help_descp);
		helpView.setOnClickListener(new UserHelpDetailOpenListener(this));
		
		feedbackView = (TextView)findViewById(R.id.userhelp_feedback_descp);
		feedbackView.setOnClickListener(new UserHelpFeedbackOpenListener(this));
		
        String versionName= null;
        
        try
        {
            // Looks up this app's own package; if NameNotFoundException is thrown, versionName
            // stays null and the version view keeps its layout text.
            versionName = UserHelpActivity.this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        }catch (PackageManager.NameNotFoundException e)
        {
        }
        versionView = (TextView)findViewById(R.id.carpool_version_release);
        if (versionName != null)
        {
        	versionView.setText( "V"+versionName);
        }
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
        // Back on screen after another help screen was destroyed and cleared instance.
        instance = this;
        
        // Paired with endSession in onStop, so each visible period of the screen is one Analytics
        // session.
        Analytics.startSession(this, "YOUR_API_KEY");
    }
    
    @Override
    protected void onStop()
    {
    	super.onStop();
    	
    	Analytics.endSession(this);
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (instance == this) instance = null;
    }
}
