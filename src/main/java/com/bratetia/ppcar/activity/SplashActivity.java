/*
 * Startup screen. onCreate prepares the Intent for MainActivity, shows the splash layout, then
 * creates SplashHandler and starts SplashInitThread, giving both this activity. The work done on
 * that thread and the timing of the switch are in those classes. loadErrorCodeMap fills the shared
 * error-message table from a bundled JSON asset. onDestroy interrupts the loader thread if it is
 * still alive.
 */
package com.bratetia.ppcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.analytics.agent.Analytics;
import com.bratetia.ppcar.R;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.util.JsonOptHelper;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 启动界面.
 * 
 * 该类为启动活动. 资源加载和初始化完成后, 切换到主界面.
 * 
 */
public class SplashActivity extends BaseActivity
{
    // 启动界面加载线程
	Thread loadThread = null; 
	// 启动界面处理程序
	Handler handler = null;
	// 主界面意图
    Intent mainIntent = null;
    
    // 读取错误码映射表
    void loadErrorCodeMap()
    {
        // Copies every top-level key of the asset error_code_map.json into
        // PPCarBMapApiApp.errorMessages, with "" as the fallback value. Any read or parse error is
        // swallowed, so entries stored before the failure stay cached.
        try
        {
            InputStream is=getAssets().open("error_code_map.json");             
            
            InputStreamReader isr=new InputStreamReader(is,"utf-8");    
            try{
            StringBuffer sb = new StringBuffer();
            int charRead;
            char[] buffer = new char[1024];
            // read returns -1 at end of stream, which ends the loop; each chunk of up to 1024
            // chars is appended by its actual length.
            while((charRead = isr.read(buffer, 0, 1024)) > 0){
                sb.append(buffer, 0, charRead);
            }
            // The cast assumes the top level is a JSON object; a non-object root throws before any
            // key is stored.
            JSONObject root = (JSONObject)new JSONTokener(sb.toString()).nextValue();
            @SuppressWarnings("rawtypes")
            Iterator iter = root.keys();
            while(iter.hasNext()){
                String key = iter.next().toString();
                PPCarBMapApiApp.errorMessages.put(key, JsonOptHelper.optString(root, key, ""));
            }
            }finally{
                // Closing the reader also closes the asset stream it wraps.
                isr.close();
            }
        }catch(Exception e){
            
        }
    }
    
    // 在 Activity 的生命周期中最先被调用的方法
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
        mainIntent = new Intent(SplashActivity.this, MainActivity.class);
        
        setContentView(R.layout.splash);
        
        handler = new SplashHandler(this);
        
        loadThread = new SplashInitThread(SplashActivity.this, this);
        loadThread.start();
	}
	
    @Override
    protected void onDestroy(){
        // interrupt only signals the thread; whether it stops depends on how SplashInitThread
        // reacts to the interrupt.
        if(loadThread!=null && loadThread.isAlive()){
            loadThread.interrupt();
        }
        
        super.onDestroy();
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
}
