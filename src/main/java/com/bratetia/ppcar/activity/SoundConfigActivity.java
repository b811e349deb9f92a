/*
 * Settings screen with three switches: new-message alert, mute and vibrate. onCreate loads the
 * layout and wires the back button, which only finishes the activity. It then copies each stored
 * AppPreferences value into its switch and into the matching public static flag. Only after that
 * does it attach one listener per switch. The static flags let other code read the current choices
 * without holding this screen.
 */
package com.bratetia.ppcar.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.analytics.agent.Analytics;
import com.bratetia.ppcar.R;
import com.bratetia.ppcar.ui.Switch;
import com.bratetia.ppcar.util.AppPreferences;

/**
 * 声音设置
 * 
 */
public class SoundConfigActivity extends BaseActivity implements View.OnClickListener
{
    // 新信息声音设置
    Switch alarmSwitch;                          
    private String alarmKey = "newalarm";        
    /**
     * Public and static so other classes can read the setting; syncSwitchStates reloads it from
     * AppPreferences each time the screen is created.
     */
    public static  boolean alarmOn = true;    

    // 静音设置
    private Switch muteSwitch;                  
    private String muteKey = "mute";             
    public static  boolean muteOn = false;    

    // 震动设置
    Switch vibrateSwitch;                         
    private String vibrateKey = "vibrate";       
    public static  boolean vibrateOn = false;

    /** 当前Activity的实例 */
    public static SoundConfigActivity instance = null;

    @Override
    public void onClick(View v)
    {
        switch(v.getId()){
            case R.id.soundconfig_backbtn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.soundconfig);

        // 返回
        Button backButton = (Button)findViewById(R.id.soundconfig_backbtn);
        backButton.setOnClickListener(this);
        
        // 获得声音设置开关
        alarmSwitch = (Switch)findViewById(R.id.alrmswitch);
        muteSwitch = (Switch)findViewById(R.id.muteswitch);
        vibrateSwitch = (Switch)findViewById(R.id.vibrateswitch);

        // 同步设置参数
        syncSwitchStates();
 
        // Listeners are attached only after syncSwitchStates, so the setChecked calls made while
        // loading stored values run with no listener attached.
        alarmSwitch.setOnCheckedChangeListener(new SoundSwitchListener(this));
        muteSwitch.setOnCheckedChangeListener(new SoundMusicListener(this));
        vibrateSwitch.setOnCheckedChangeListener(new SoundEffectListener(this));
    }

    // 同步设置参数
    private void syncSwitchStates(){
        // setTextOff and setTextOn give the switch its two labels before the checked state is
        // applied; the mute and vibrate switches below follow the same pattern.
        alarmSwitch.setTextOff("关");
        alarmSwitch.setTextOn("开");
        if(!AppPreferences.isNewAlarmOn()){
            alarmSwitch.setChecked(false);
            alarmOn = false;
        }else {
            alarmSwitch.setChecked(true);   
            alarmOn = true;
        }            
        
        muteSwitch.setTextOff("关");
        muteSwitch.setTextOn("开");
        if(!AppPreferences.isMuteOn())
        {
        	muteSwitch.setChecked(false);
        	muteOn = false;
        }else
        {
        	muteSwitch.setChecked(true);
        	muteOn = true;
        }
        
        vibrateSwitch.setTextOff("关");
        vibrateSwitch.setTextOn("开");
        if(!AppPreferences.isVibrateOn())
        {
        	vibrateSwitch.setChecked(false);
        	vibrateOn = false;
        }else
        {
        	vibrateSwitch.setChecked(true);
        	vibrateOn = true;
        }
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
        // Cleared only when it still refers to this activity, so a newer instance's reference
        // survives.
        if (instance == this) instance = null;
    }
}
