/*
 * Base for screens with a left sliding menu. Subclasses pass in a title resource. onCreate sets
 * the title, puts MenuListFragment in the menu frame (or reuses the restored one), styles the menu
 * and pushes the activity onto ActivityStack. onDestroy clears the static instance and removes the
 * stack entry. onStart and onStop open and close an Analytics session.
 */
package com.bratetia.ppcar.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;

import com.analytics.agent.Analytics;
import com.bratetia.ppcar.R;
import com.bratetia.ppcar.ui.MenuListFragment;
import com.bratetia.ppcar.util.ActivityStack;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

public class SlideMenuActivity extends SlidingFragmentActivity {
	protected ListFragment menuFragment;
    private int titleRes;
    public static SlideMenuActivity instance = null;

    /**
     * Subclasses supply the title resource here, and setTitle applies it later in onCreate.
     */
    public SlideMenuActivity(int titleRes) {
        this.titleRes = titleRes;
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        instance = this;
        
        // 设置标题
        setTitle(titleRes);
        
        // 设置菜单页的布局
		setBehindContentView(R.layout.menu_frame);
		// On a recreate the fragment manager has already restored the menu fragment, so it is
		// looked up by container id instead of a second one being added.
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
			menuFragment = new MenuListFragment();
			t.replace(R.id.menu_frame, menuFragment);
			t.commit();
		} else {
			menuFragment = (ListFragment)this.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		}

		// 设置左边滑动菜单的样式
		SlidingMenu menu = getSlidingMenu();
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		
        // 为了让应用程序的图标可以点击，因此需要做如下配置
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        ActivityStack.getInstance().push(this);
	}
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only while it still refers to this activity, so destroying an older instance
        // keeps a newer one's reference.
        if (instance == this) instance = null;
        
        ActivityStack.getInstance().remove(this);      
    }
	
	@Override
	protected void onStart() {
		super.onStart();
		
		Analytics.startSession(this, "YOUR_API_KEY");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		Analytics.endSession(this);
	}
}
