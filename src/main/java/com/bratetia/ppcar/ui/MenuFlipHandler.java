/*
 * Advances adFlipper by one view for each message 1 it receives, and ignores any other what value.
 * The rotation timing is set by whoever sends these messages.
 */
package com.bratetia.ppcar.ui;

import android.os.Handler;
import android.os.Message;

/**
 * @description 导航图片轮播效果
 */
class MenuFlipHandler extends Handler
{
    final MenuListFragment fragment;
    
    MenuFlipHandler(MenuListFragment fragment)
    {
        this.fragment = fragment;
    }
    
    public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
        case 1:
            fragment.adFlipper.showNext();
            break;
        default:
            break;
        }
    }
}
