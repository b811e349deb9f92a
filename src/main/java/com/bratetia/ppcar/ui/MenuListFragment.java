/*
 * Side menu that lists five entries and switches the activity's main fragment when one is chosen.
 * Entries are built in onActivityCreated from parallel arrays of titles, icons and badges, and the
 * chat entry's badge is updated through setBadge. Any position other than 0 requires a logged-in
 * user; otherwise a login choice dialog opens and the selection stays as it was. startAdRotation
 * fills the flipper from PPCarBMapApiApp.menuAds and schedules a timer task every 5 s; it needs
 * onCreateView to have set the flipper and handler, and onDestroyView cancels the timer.
 */
package com.bratetia.ppcar.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.activity.MainActivity;
import com.bratetia.ppcar.baidumap.AppEntry;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.util.AppPreferences;

import java.util.Timer;

public class MenuListFragment extends ListFragment {
	private MenuListAdapter adapter;

	ViewFlipper adFlipper;
	Timer adTimer = null;
	Handler handler;
	int selectedPosition;
	/**
	 * Eight slots are allocated, but loadMenuTitles fills and onActivityCreated reads only the
	 * first five.
	 */
	private String[] menuTitles = new String[8];
	int[] menuIcons = {
			R.drawable.sidebar_1_xxhdpi, 
			R.drawable.sidebar_3_xxhdpi,
			R.drawable.sidebar_4_xxhdpi, 
			R.drawable.sidebar_6_xxhdpi,
			R.drawable.sidebar_8_xxhdpi
	};

	private String defaultBadge = "0";
	private String lastBadge = "0";
	/**
	 * The array copies the string values present when the fragment is built, so later changes to
	 * lastBadge do not alter it; index 2 is the chat entry.
	 */
	String badges[] = {defaultBadge, defaultBadge, lastBadge, defaultBadge, defaultBadge};
	private int chatItemIndex = 2;

	final int initialIndex = 1;

	private void loadMenuTitles(Context context){

		menuTitles[0] = context.getString(R.string.slide_menu_nearby);
		menuTitles[1] = context.getString(R.string.slide_menu_mycarpool);
		menuTitles[2] = context.getString(R.string.slide_menu__msg);
		menuTitles[3] = context.getString(R.string.slide_menu_friend);
		menuTitles[4] = context.getString(R.string.slide_menu_setting);		
	}


	/** * 图片展示 */
	public void startAdRotation(){
		// With no ads the flipper stays empty and no timer starts. Each call appends views without
		// removing earlier ones, and it replaces any running timer so that only one rotates the
		// flipper.
		if (PPCarBMapApiApp.menuAds.size()>0){
			adFlipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(),
					R.anim.push_left_in));
			adFlipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(),
					R.anim.push_left_out));
			for (int i=0;i<PPCarBMapApiApp.menuAds.size();i++){
				AppEntry app = PPCarBMapApiApp.menuAds.get(i);
				ImageView view = new ImageView(getActivity());
				view.setImageDrawable(app.icon);
				view.setClickable(true);
				view.setOnClickListener( new MenuLinkClickListener(this, app));
				adFlipper.addView(view,  new ViewGroup.LayoutParams (
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			}
			adFlipper.setDisplayedChild(0);
			if (adTimer != null) {
				adTimer.cancel();
			}
			adTimer = new Timer();
			adTimer.schedule(new PollTimerTask(this), 5000, 5000);
		}
	}

	public void setSelectedItem(int index){
		this.selectedPosition = index;
		adapter.notifyDataSetChanged();
	}

	/**
	 * Updates the badge on the chat entry at chatItemIndex and redraws the list.
	 */
	public void setBadge(String number){
		lastBadge = number;
		((MenuEntry)adapter.getItem(chatItemIndex)).setUnreadCount(number);
		adapter.notifyDataSetChanged();
	}
		
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		loadMenuTitles(getActivity());
		
		adapter = new MenuListAdapter(this, getActivity());
		// Counts up to five to match menuIcons and badges, which have five items each; menuTitles
		// is longer but only its first five slots are filled.
		for (int i = 0; i < 5; i++){
			MenuEntry md = new MenuEntry(this, menuTitles[i],
					menuIcons[i], badges[i]);
			adapter.add(md);
		}
		setListAdapter(adapter);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.list, null);
		ImageView appIcon = (ImageView) view.findViewById(R.id.app_icon);
		appIcon.setImageResource(R.drawable.ic_mainmenu_car);
		appIcon.setOnClickListener(new MenuClickListener(this));

		adFlipper = (ViewFlipper)view.findViewById(R.id.ad_flipper);
		handler = new MenuFlipHandler(this);

		selectedPosition = 0;
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (adTimer != null) {
			adTimer.cancel();
		}
	}

	@Override
	public void onListItemClick(ListView lv, View v, int position, long id) {

		// Items other than "nearby" need a logged-in user
		if (position == 1 || position == 2 || position == 3 || position == 4){		
			// Returns before the switch, so selectedPosition and the list highlight stay on the
			// previous entry.
			if (AppPreferences.isLoggedIn() == false){
				CharSequence loginItems[] = new CharSequence[]{"登录","注册","取消"};
				// 实例化菜单形式的Dialog
				MainActivity context = (MainActivity)getActivity();
				AlertDialog.Builder builder = new AlertDialog.Builder( context);
				builder.setTitle("操作");
				// click事件监听器
				DialogInterface.OnClickListener click = new  LoginChoiceListener(this);
				builder.setItems(loginItems, click);
				AlertDialog dialog = builder.create();
				dialog.getWindow().setGravity(Gravity.BOTTOM);
				dialog.show();
				return;
			} 
		}

		switch (position) {
		case 0:
			if (getActivity() instanceof MainActivity) {	
				((MainActivity) getActivity()).showFragment(new MainDisplayFragment());
			}
			break;
		case 1:
			if (getActivity() instanceof MainActivity) {
				// Opening the carpool entry also clears the chat entry's badge and the activity's
				// chat badge.
				setBadge("0");	
				MainActivity mainActivity = (MainActivity)getActivity();
				mainActivity.setChatBadge(0);
				mainActivity.showFragment(new MyEventFragment());		
			}
			break;
		case 2:
			if (getActivity() instanceof MainActivity) {
				setBadge("0");
				((MainActivity) getActivity()).showFragment(new ChatListFragment());		
			}
			break;
		case 3:
			if (getActivity() instanceof MainActivity) {
				((MainActivity) getActivity()).showFragment(new FriendsEntryFragment());
			}
			break;
			
		case 4:
			if (getActivity() instanceof MainActivity) {
				((MainActivity) getActivity()).showFragment(new ConfigureEntryFragment());
			}
			break;
		}
		// Set only after a permitted click, so the list highlights the entry whose screen was just
		// shown.
		selectedPosition = position;		
		adapter.notifyDataSetChanged();
	}
}
