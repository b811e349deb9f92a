/*
 * Loads the upload_pht layout, labels its button and hands clicks to UploadClickListener with this
 * activity. UploadHandler is created before that listener is attached. A public static instance
 * points at the live screen, and onStart and onStop bracket an Analytics session.
 */
package com.bratetia.ppcar.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;

import com.analytics.agent.Analytics;
import com.bratetia.ppcar.R;

public class UploadPhotoActivity extends Activity
{
    /** 当前Activity的实例 */
    public static UploadPhotoActivity instance = null;
    final int statusCode = 0;
    ProgressDialog progressDialog;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.upload_pht);

        Button goUpload = (Button) findViewById(R.id.btn_gen_forward);
        goUpload.setText("upload");

        handler = new UploadHandler(this);

        goUpload.setOnClickListener(new UploadClickListener(this));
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
        // Cleared only while it still refers to this object.
        if (instance == this) instance = null;
    }
}
