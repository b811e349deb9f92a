/*
 * Shows the help page bundled with the app: the layout's WebView loads help.html from the assets
 * folder, and the back button's listener gets this activity. The static instance is set in
 * onCreate and cleared in onDestroy only while it refers to this object.
 */
package com.bratetia.ppcar.activity;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;

import com.analytics.agent.Analytics;
import com.bratetia.ppcar.R;

public class UserHelpDetailActivity extends BaseActivity
{
    // 返回按钮
    private Button backButton;
	// 内容部分
	private WebView contentView;
	 
     /** 当前Activity的实例 */
    public static Context instance = null;
    
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.user_help_detail);
        
        // 返回按钮
        backButton = (Button)findViewById(R.id.userhelp_detail_backbtn);
        backButton.setOnClickListener(new UserHelpDetailCloseListener(this));
        contentView = (WebView)findViewById(R.id.userhelp_detail_content);
        contentView.loadUrl("file:///android_asset/help.html");
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
        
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
