/*
 * Shows the signed-in user's profile and hooks up Weibo and Tencent sign-in. onCreateView looks up
 * the header and field views, attaches the edit and sign-in icon listeners, and loads any stored
 * Weibo token into the static accessToken. It then calls bindProfile, which copies values from the
 * AppConfig singleton into the views. authTencent registers a TencentAuthListener and only then
 * starts the Tencent auth flow.
 */
package com.bratetia.ppcar.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.util.WeiboTokenStore;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.util.Utility;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ProfileFragment extends Fragment{
	
	Button editButton;
	TextView headerTitle;
	
	TextView signatureView;
	TextView nicknameView;
	TextView userCodeView;
	TextView emailView;
	TextView mobileView;
	TextView companyView;
	TextView careerView;
	TextView ciStatusView;
	TextView drvYearView;
	TextView carBrandView;
	TextView carModelView;
	TextView carPlateView;
	
	TextView statOne;
	TextView statTwo;
	TextView statThree;
	
	ViewGroup avatarContainer;
	Weibo weiboClient;
	ImageView weiboIcon;
	ImageView tencentIcon;
	/**
	 * Static, so one loaded Weibo token is shared by every instance of this fragment; onCreateView
	 * overwrites it from WeiboTokenStore each time it runs.
	 */
	public static Oauth2AccessToken accessToken;
	
	/**
	 * Numbers go through Integer.toString because TextView.setText(int) would treat an int as a
	 * string resource id. Must run after the views are looked up in onCreateView.
	 */
	private void bindProfile() {
		
		AppConfig config = AppConfig.getInstance();
		signatureView.setText(config.getSignature());
		statOne.setText(Integer.toString(config.getStatOne()));
		statTwo.setText(Integer.toString(config.getStatTwo()));
		statThree.setText(Integer.toString(config.getStatThree()));
		nicknameView.setText(config.getNickname());
		userCodeView.setText(Integer.toString(config.getUserCode()));
		emailView.setText(config.getEmail());
		mobileView.setText(config.getMobilePhone());
		companyView.setText(config.getCompany());
		careerView.setText(config.getCareer());
		carBrandView.setText(config.getCarBrand());
		carModelView.setText(config.getCarModel());
		carPlateView.setText(config.getCarPlate());
		ciStatusView.setText(config.getCarStatus());
		drvYearView.setText(config.getDriveYear());
	}
	
	/**
	 * The listener is given the application context rather than the activity, so what it holds
	 * does not tie it to this activity. The listener is registered before auth starts, so it is in
	 * place when the result comes back.
	 */
	final void authTencent(long appId, String appKey) {
		Context applContext = getActivity().getApplicationContext();
		// 你在腾讯注册的AppId和AppKey
	    //认证完成后,获取认证结果
		AuthHelper.register(getActivity(), appId, appKey, new TencentAuthListener(this, applContext));
		AuthHelper.auth(getActivity(), "");
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated with attachToRoot false, because the fragment manager attaches the returned
		// view itself.
		View viewRoot = inflater.inflate(R.layout.profile, container, false);
		editButton = (Button) viewRoot.findViewById(R.id.header_1_btn1);
		editButton.setText(getText(R.string.profile_mod));
		
		headerTitle = (TextView) viewRoot.findViewById(R.id.header_1_title);
		headerTitle.setText(getText(R.string.profile_title));
		
		avatarContainer = (ViewGroup) viewRoot.findViewById(R.id.profile_hz_img_cont);
		signatureView = (TextView) viewRoot.findViewById(R.id.profile_sig);
		
		nicknameView = (TextView) viewRoot.findViewById(R.id.profile_ui_nickname);
		userCodeView = (TextView) viewRoot.findViewById(R.id.profile_ui_usercode);
		emailView = (TextView) viewRoot.findViewById(R.id.profile_ui_email);
		mobileView = (TextView) viewRoot.findViewById(R.id.profile_ui_mphone);
		companyView = (TextView) viewRoot.findViewById(R.id.profile_ui_company);
		careerView = (TextView) viewRoot.findViewById(R.id.profile_ui_career);
		ciStatusView = (TextView) viewRoot.findViewById(R.id.profile_ci_status);
		drvYearView = (TextView) viewRoot.findViewById(R.id.profile_di_drvyear);
		
		editButton.setOnClickListener(new EditClickListener(this));
		//weibo 授权
		weiboIcon = (ImageView) viewRoot.findViewById(R.id.profile_sn_weibo);
		weiboIcon.setOnClickListener(new WeiboClickListener(this));
		
		tencentIcon = (ImageView) viewRoot.findViewById(R.id.profile_sn_tencent);
		tencentIcon.setOnClickListener(new TencentClickListener(this));
		
		// A Weibo client is built from an app key and a redirect URL, and a saved token is loaded.
		// Only a token whose session is still valid updates Weibo.isWifi and shows the toast.
		weiboClient = Weibo.getInstance("YOUR_WEIBO_APP_KEY", "http://www.app.example");
		accessToken = WeiboTokenStore.loadToken(getActivity());
		if (accessToken.isSessionValid()) {	
			Weibo.isWifi = Utility.isWifi(getActivity());	
			// Class.forName only checks whether the Weibo API class is on the classpath; a miss is
			// logged and nothing else changes.
			try {
				Class.forName("com.weibo.sdk.android.api.WeiboAPI");
			} catch (ClassNotFoundException e) {
				Log.i("ProfileFragment", "com.weibo.sdk.android.api.WeiboAPI not found");
			}
			SimpleDateFormat formatter   =   new   SimpleDateFormat   ("yyyy/MM/dd HH:mm:ss");
			// getExpiresTime is taken by Date as epoch milliseconds and formatted as yyyy/MM/dd
			// HH:mm:ss for the toast, shown next to the token.
			java.util.Date   curDate   =  new Date(accessToken.getExpiresTime());
			String   str   =   formatter.format(curDate);
		    Toast.makeText(getActivity().getApplicationContext(),
	                "access_token in the valid date,no longer login in : \n"
	                        + " access_token:" + accessToken.getToken() + "\n"
	                        + " valid date :" + str , Toast.LENGTH_LONG).show();
		} 
		
		bindProfile();
		return viewRoot;
	}
}
