/*
 * Builds the settings screen: it turns the header into a back button and hooks each settings row
 * to a click handler that receives this fragment. On resume, it loads the avatar from the
 * configured URL into the profile icon, with a default drawable as the fallback. clearCache wipes
 * the app's shared preferences file and the stored Weibo token.
 */
package com.bratetia.ppcar.ui;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.activity.MainActivity;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.util.WeiboTokenStore;

public class ConfigureEntryFragment extends Fragment {
	/**
	 * Static, so it holds the most recent hosting activity for every instance; onCreateView sets
	 * it and clearCache relies on it.
	 */
	public static MainActivity activity;
	
	TextView friendProfileText;
	ImageView profileIcon;
	TextView sendsConfigText;
	TextView blackListText;
	TextView versionUpgradeText;
	TextView accountText;
	TextView clearCacheText;
	TextView helpText;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.confiture, null);
		activity = (MainActivity) getActivity();
		
		// Hides the second header button and makes the first one a back button for this screen.
		activity.headerButton2.setVisibility(View.GONE);
		activity.headerTitle.setText(R.string.configure_title);
		activity.headerButton1.setText(R.string.back);
		activity.headerButton1.setOnClickListener(new BackToMainClickListener(this));

		friendProfileText = (TextView) view.findViewById(R.id.tv_frnd_prfl_descp);
		//*好友资料进入*//
		friendProfileText.setOnClickListener(new OpenProfileClickListener(this));
		
		sendsConfigText = (TextView) view.findViewById(R.id.tv_snds_cfg_descp);
		sendsConfigText.setOnClickListener(new OpenSoundConfigClickListener(this));
		blackListText = (TextView) view.findViewById(R.id.tv_balck_lst_descp);
		//*黑名单进入*//
		blackListText.setOnClickListener(new OpenBlackListClickListener(this));
		 
		versionUpgradeText = (TextView) view.findViewById(R.id.tv_ver_upgd_descp);
		//*版本更新*//
		versionUpgradeText.setOnClickListener(new ToggleFlagClickListener(this));
		accountText = (TextView) view.findViewById(R.id.tv_account_descp);				
		//*帐号进入*//
		accountText.setOnClickListener(new OpenAccountManagerClickListener(this));
		clearCacheText = (TextView) view.findViewById(R.id.tv_clear_cache_descp);
		//*清理缓存*//
		clearCacheText.setOnClickListener(new ClearCacheClickListener(this));
		
		helpText = (TextView) view.findViewById(R.id.tv_usr_help_descp);
		//*使用帮助*//
		helpText.setOnClickListener(new OpenUserHelpClickListener(this));
		// The avatar view is looked up here and filled in later by onResume.
		profileIcon = (ImageView) view.findViewById(R.id.tv_frnd_prfl_icon);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		String URL = AppConfig.getInstance().getAvatarUrl();
		Drawable drawable = PPCarBMapApiApp.appContext.getResources().getDrawable(R.drawable.myprofile);
		// An empty URL leaves the icon with the image from its layout.
		if (URL.length() > 0) {
			
			// Tags the icon with its URL and gives the same URL to the callback; the drawable that
			// getDrawable returns, with myprofile as the fallback, is shown at once.
			profileIcon.setTag(URL);
			profileIcon.setImageDrawable(PPCarBMapApiApp.imageLoader.getDrawable(URL, new TagCheckedImageCallback(profileIcon, URL), drawable));
			
			// Reapplies the icon's own layout params, which requests a new layout pass.
			ViewGroup.LayoutParams params = profileIcon.getLayoutParams();
			profileIcon.setLayoutParams(params);
		}
	}
	
	 /**
	   * 清理缓存
	*/
	final void clearCache() {
		// Mode 0 is private mode, and clear followed by commit removes every key from this
		// preferences file, writing the change synchronously.
		SharedPreferences settings = activity.getSharedPreferences(
					MainActivity.prefsName, 0);
		SharedPreferences.Editor prefs = settings.edit();
			
		prefs.clear();
		prefs.commit();
		
		WeiboTokenStore.clear(activity);
	}
}
