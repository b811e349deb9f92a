package com.bratetia.ppcar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bratetia.ppcar.activity.PincheEventDetailActivity;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.AppConfig;

/**
 * @description 查看详情按钮监听器
 */
class MapEventDetailClickListener implements View.OnClickListener
{
    final MainMapFragment fragment;
    int position;
    
    public MapEventDetailClickListener(MainMapFragment frag,int position)
    {
        this.fragment = frag;
        this.position = position;
    }
    
    /**
     * The event code comes from getEventCode() of the event at position. startfrom is set on the
     * intent directly, and putExtras then adds the bundle holding event_code and position.
     */
    public void onClick(View v)
    {
        if(AppConfig.getInstance().isProfileIncomplete())
        {
            PPCarBMapApiApp.showPerfectProfileDialog(fragment.activity);
        }
        else
        {
            Intent intent = new Intent(fragment.activity,PincheEventDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("event_code",fragment.eventList.get(position).getEventCode());
            intent.putExtra("startfrom","MainMapFragment");
            bundle.putInt("position",position);
            intent.putExtras(bundle);
            fragment.activity.startActivity(intent);

        }
    }
}
