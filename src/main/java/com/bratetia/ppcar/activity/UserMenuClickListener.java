package com.bratetia.ppcar.activity;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;

import com.bratetia.ppcar.util.AppPreferences;

/**
 * The main list's filter button: logged-in users get the filter dialog. Everyone else gets a
 * bottom-aligned login/register/cancel menu.
 */
class UserMenuClickListener implements OnClickListener {
    final MainActivity activity;
    UserMenuClickListener(MainActivity activity){
    	this.activity = activity;
    }
    @Override
	public void onClick(View v) {
		if (!AppPreferences.isLoggedIn()) {
			// The order of these items is the index order UserMenuItemListener switches on.
			CharSequence[] MenuItems =
				     {"登录", "注册", "取消"};
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("操作");
			builder.setItems(MenuItems, new UserMenuItemListener(this));
			
			AlertDialog dialog = builder.create();
			// Gravity is set on the window after create() and before show().
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			dialog.show();
		} else {
			//筛选
			activity.showFilterDialog();
		}
		
	}
}
