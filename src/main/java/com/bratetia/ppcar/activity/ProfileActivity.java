/*
 * Shows the current user's profile held in AppConfig: text fields, car brand and status, a photo
 * grid, and icons for linked Weibo, Tencent and WeChat accounts. Server calls run through
 * ProgressAsyncTask, each carrying a Message from the shared handler whose what code tells
 * ProfileMessageHandler which reply arrived. onCreate binds the views, creates the handler and
 * then loads the profile, so every request method depends on initHandler having run first. After
 * another screen returns, onActivityResult redraws the text and rebuilds the photo grid from
 * scratch.
 */
package com.bratetia.ppcar.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.request.ApiRequest;
import com.bratetia.ppcar.request.FriendSearchTask;
import com.bratetia.ppcar.task.ProgressAsyncTask;
import com.bratetia.ppcar.ui.TagCheckedImageCallback;
import com.bratetia.ppcar.util.AgeUtil;
import com.bratetia.ppcar.util.DensityUtil;
import com.bratetia.ppcar.util.WeiboTokenStore;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.weibo.sdk.android.Weibo;

public class ProfileActivity extends BaseActivity {

	Weibo weibo;
	SinaAuthListener weiboAuthListener;
	Button backButton, editButton;
	TextView titleText;
	ViewGroup hzPhotoContainer;
	TextView signatureText, nicknameText, userCodeText, emailText, mobileText,
			companyText, careerText, carTypeText, statusText, drivingYearText;
	ViewGroup photoContainer;
	ProgressDialog progressDialog;
	ImageView carTypeImage;
	ImageView snWeiboIcon;
	ImageView snTencentIcon;
	ImageView snWeixinIcon;
	Drawable maleIcon, femaleIcon;

	Handler handler;
	Dialog dialog;
	/**
	 * onActivityResult compares request codes against the literals 0 and 100, so these values and
	 * that switch must change together.
	 */
	final int REQUEST_EDIT_PROFILE = 0;
	final int REQUEST_ADD_PHOTO = 100;
	final int MAX_PHOTOS = 10;
	/**
	 * The request methods pass these reply codes as literals (2, 3, 4, 1024, 1025), so any change
	 * here must be repeated there.
	 */
	final int MSG_NONE = 0;
	final int MSG_PROFILE_LOADED = 2;
	final int MSG_OWN_INFO_LOADED = 3;
	final int MSG_ALBUM_LOADED = 4;
	final int MSG_REFRESH = 5;
	final int MSG_PHOTO_UPLOADED = 1024;
	final int MSG_PHOTO_DELETED = 1025;
	Bundle bundle = new Bundle();

	/**
	 * Registers the QqAuthListener before auth is started.
	 */
	final void registerAuth(long appId, String appSecret) {
		AuthHelper.register(this, appId, appSecret, new QqAuthListener(this));
		AuthHelper.auth(this, "");
	}

	/**
	 * Reply message 2 (MSG_PROFILE_LOADED) goes to ProfileMessageHandler. Request 1011 is sent with the
	 * user's code.
	 */
	private void loadProfile() {
		Message msg = handler.obtainMessage(2);
		ProgressAsyncTask task = new ProgressAsyncTask(this, handler, true);
		FriendSearchTask request = new FriendSearchTask(1011, msg,
				this, AppConfig.getInstance().getUserCode(),
				AppConfig.getInstance());
		task.execute(request);
	}

	private void initHandler() {
		this.handler = new ProfileMessageHandler(this);
	}

	/**
	 * Builds the photo grid in photoContainer from AppConfig's photo URL list. It only appends, so
	 * callers clear the container first, as onActivityResult does; with an empty list nothing is
	 * added, not even the avatar cell.
	 */
	final void populatePhotos() {
		AppConfig currentUser = AppConfig.getInstance();
		int count = currentUser.getPhotoUrls().size();
		LayoutInflater inflater = getLayoutInflater();
		ViewGroup view;
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		// Four square cells fill the width minus 10 dp padding on each side: a 720 px screen at 2x
		// density gives (720 - 2*20) / 4 = 170 px per cell.
		int photoLength = (screenWidth - DensityUtil.dpToPx(10.0F) * 2) / 4;
		for (int i = 0; i < count; i++) {
			view = (ViewGroup) inflater.inflate(R.layout.profile_pht_item,
					null);
			ViewGroup userInfoContainer = (ViewGroup) view
					.findViewById(R.id.prfl_usr_info_cont);
			view.setClickable(true);
			// Cell 0 shows the avatar URL rather than the first photo URL and keeps the info
			// overlay with company, age and gender icon; later cells hide that overlay.
			if (i == 0) {
				ImageView imageView = (ImageView) view
						.findViewById(R.id.imv_profile_pht);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				// The tag holds the same URL handed to the callback, tying the pending image to
				// this view.
				imageView.setTag(currentUser.getAvatarUrl());
				imageView.setImageDrawable(PPCarBMapApiApp.imageLoader.getDrawable(
						currentUser.getAvatarUrl(), new TagCheckedImageCallback(
								imageView, currentUser.getAvatarUrl()),
						null));
				// Company and age are filled only when non-empty; otherwise the layout's own text
				// stays.
				if (!currentUser.getCompany().isEmpty()) {
					TextView companyView = (TextView) view
							.findViewById(R.id.tv_prfl_usr_company);
					companyView.setText(currentUser.getCompany());
				}

				if (!currentUser.getBirthday().isEmpty()) {
					TextView genderView = (TextView) view
							.findViewById(R.id.tv_prfl_usr_age);
					genderView.setText(Integer.toString(AgeUtil
							.getAge(currentUser.getBirthday())));

					// Any gender other than "M" gets the female icon. Bounds are set by hand
					// because setCompoundDrawables draws with the drawable's current bounds.
					if (currentUser.getGender().equals("M"))
					{
						this.maleIcon.setBounds(0, 0,
								this.maleIcon.getIntrinsicWidth(),
								this.maleIcon.getIntrinsicHeight());
						genderView.setCompoundDrawables(null, null,
								this.maleIcon, null);
					} else {
						this.femaleIcon.setBounds(0, 0,
								this.femaleIcon.getIntrinsicWidth(),
								this.femaleIcon.getIntrinsicHeight());
						genderView.setCompoundDrawables(null, null,
								this.femaleIcon, null);
					}
				}
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						photoLength, photoLength);
				params.setMargins(0, 0, 0, 0);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				view.setLayoutParams(params);
				this.photoContainer.addView(view);
			} else {
				userInfoContainer.setVisibility(View.GONE);
				ImageView imageView = (ImageView) view
						.findViewById(R.id.imv_profile_pht);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setTag(currentUser.getPhotoUrls().get(i));
				imageView.setImageDrawable(PPCarBMapApiApp.imageLoader.getDrawable(
						currentUser.getPhotoUrls().get(i),
						new TagCheckedImageCallback(
								imageView, currentUser.getPhotoUrls().get(i)),
						null));
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						photoLength, photoLength);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				// Four photos per row; the rest go on the second row
				if (i < 4) {
					params.setMargins(photoLength * i + 0, 0, 0, 0);
					view.setLayoutParams(params);
					this.photoContainer.addView(view);
				} else {
					// Second-row cells shift left by four slots: with photoLength 170, i = 6 gets
					// left margin 340 and top margin 170, and i = 4 starts at 0.
					int left = i == 4 ? 0 : photoLength * (i - 4);
					params.setMargins(left + 0, photoLength * 1 + 0, 0, 0);
					view.setLayoutParams(params);
					this.photoContainer.addView(view);
				}
			}
			// Each cell's listener receives the cell index, 0 being the avatar cell.
			view.setOnClickListener(new ProfilePhotoClickListener(this, i));
		}

	}

	/**
	 * Copies AppConfig fields into the text views. The car image and status line appear only when
	 * a car brand is set, and brand "TAXI" uses a bundled icon in place of the brand photo URL.
	 */
	final void populateProfile() {
		AppConfig currentUser = AppConfig.getInstance();
		this.signatureText.setText(currentUser.getSignature());
		this.nicknameText.setText(currentUser.getNickname());
		this.userCodeText.setText(Integer.toString(currentUser.getUserCode()));
		this.emailText.setText(currentUser.getName());
		this.mobileText.setText(currentUser.getMobile());
		this.companyText.setText(currentUser.getCompany());
		this.careerText.setText(currentUser.getCareer());
		carTypeText.setText(currentUser.getCarBrand() + " " + currentUser.getCarModel());
		if (currentUser.getCarBrand() != null && !currentUser.getCarBrand().isEmpty()) {
			carTypeImage.setVisibility(View.VISIBLE);
			if (currentUser.getCarBrand().equals("TAXI")) {
				carTypeImage.setImageResource(R.drawable.icon__large_taxi);
			} else {
				carTypeImage.setTag(currentUser.getCarBrandPhotoUrl());
				carTypeImage.setImageDrawable(PPCarBMapApiApp.imageLoader.getDrawable(
						currentUser.getCarBrandPhotoUrl(), new TagCheckedImageCallback(
								carTypeImage, currentUser.getCarBrandPhotoUrl()), null));
			}
			statusText.setVisibility(View.VISIBLE);
			statusText.setText(currentUser.getCarStatus().isEmpty() ? "" : currentUser
					.getCarStatus());
		} else {
			statusText.setVisibility(View.INVISIBLE);
			carTypeImage.setVisibility(View.INVISIBLE);
		}
		drivingYearText.setText(currentUser.getDrivingYears());

	}

	/**
	 * Draws the drawable scaled to width by height into a new bitmap, using RGB_565 (no alpha,
	 * half the memory) only when the drawable reports OPAQUE and ARGB_8888 otherwise. setBounds
	 * changes the bounds on the passed instance itself, which every other user of that drawable
	 * sees.
	 */
	public Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
		Bitmap bitmap = Bitmap
				.createBitmap(
						width,
						height,
						drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
								: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Request 1050, reply 3. Failures go to SinaLogoutConfirmListener.
	 */
	public void fetchProfileInfo() {
		Message msg = handler.obtainMessage(3);
		ProgressAsyncTask task = new ProgressAsyncTask(this, handler, true);
		task.setFailureListener(new SinaLogoutConfirmListener(this));
		ApiRequest request = new ApiRequest(1050, msg, this);
		task.execute(request);
	}

	/**
	 * Request 1051 with reply 4 (MSG_ALBUM_LOADED); no failure listener is set.
	 */
	public void fetchAlbum() {

		Message msg = handler.obtainMessage(4);
		ProgressAsyncTask task = new ProgressAsyncTask(this, handler, true);
		ApiRequest request = new ApiRequest(1051, msg, this);
		task.execute(request);
	}

	/**
	 * Request 1052, reply 1024. Failures go to QqLogoutConfirmListener.
	 */
	public void uploadPhoto() {
		Message msg = handler.obtainMessage(1024);
		ProgressAsyncTask task = new ProgressAsyncTask(this, handler, true);
		task.setFailureListener(new QqLogoutConfirmListener(this));
		ApiRequest request = new ApiRequest(1052, msg,
				this);
		task.execute(request);
	}

	/**
	 * Request 1053 with reply 1025 (MSG_PHOTO_DELETED); no failure listener is set.
	 */
	public void deletePhoto() {
		Message msg = handler.obtainMessage(1025);
		ProgressAsyncTask task = new ProgressAsyncTask(this, handler, true);
		ApiRequest request = new ApiRequest(1053, msg,
				this);
		task.execute(request);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode first: RESULT_OK redraws after an edit (request 0) or uploads
		// after a photo pick (request 100), RESULT_CANCELED rebuilds the grid and text for any
		// request code, and other result codes do nothing.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 0:
				populateProfile();
				// Cleared before repopulating because populatePhotos only appends.
				photoContainer.removeAllViews();
				populatePhotos();
				break;
			case 100:
				uploadPhoto();
				break;
			}
			break;
		case RESULT_CANCELED:
			photoContainer.removeAllViews();
			populatePhotos();
			populateProfile();
			break;
		}
	}

	public static ProfileActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.profile);
		weibo = Weibo.getInstance("YOUR_WEIBO_APP_KEY", "http://www.sample-host.example");
		weiboAuthListener = new SinaAuthListener(this);
		this.snWeiboIcon = (ImageView) findViewById(R.id.profile_sn_weibo);
		// The Weibo icon reflects whether the stored token's session is still valid.
		if (WeiboTokenStore.loadToken(this).isSessionValid()) {
			snWeiboIcon.setBackgroundResource(R.drawable.ic_sina);
		} else {
			snWeiboIcon.setBackgroundResource(R.drawable.ic_sina_1);
		}
		this.snWeiboIcon.setOnClickListener(new ProfileSinaBindClickListener(this));

		this.snTencentIcon = (ImageView) findViewById(R.id.profile_sn_tencent);
		String appTencentToken = Util.getSharePersistent(getApplicationContext(), "ACCESS_TOKEN");
		if (appTencentToken != null && appTencentToken.isEmpty()) {
			this.snTencentIcon.setBackgroundResource(R.drawable.ic_tencent_1);
		} else {
			this.snTencentIcon.setBackgroundResource(R.drawable.ic_tencent);
		}
		this.snTencentIcon.setOnClickListener(new ProfileQqBindClickListener(this));

		this.snWeixinIcon = (ImageView) findViewById(R.id.profile_sn_weixin);
		final IWXAPI api = WXAPIFactory.createWXAPI(this,
				PPCarBMapApiApp.wxAppId);
		// The WeChat icon reflects only whether the WeChat app is installed on the device.
		if (!api.isWXAppInstalled()) {
			this.snWeixinIcon.setImageResource(R.drawable.ic_weixin_1);
		} else {
			this.snWeixinIcon.setImageResource(R.drawable.ic_weixin);
		}

		this.backButton = (Button) findViewById(R.id.header_2_btn1);
		this.backButton.setText(this.getText(R.string.back));
		this.editButton = (Button) findViewById(R.id.header_2_btn2);
		this.editButton.setText(this.getText(R.string.profile_mod));

		String startsource = this.getIntent().getStringExtra("startsource");
		// hide the edit button when started from AddPPFriendActivity
		if (startsource != null
				&& startsource.equals("AddPPFriendActivity")) {
			this.editButton.setVisibility(View.GONE);
		}

		this.titleText = (TextView) findViewById(R.id.header_2_title);
		this.titleText.setText(this.getText(R.string.profile_title));
		this.hzPhotoContainer = (ViewGroup) findViewById(R.id.profile_hz_img_cont);
		this.signatureText = (TextView) findViewById(R.id.profile_sig);
		this.nicknameText = (TextView) findViewById(R.id.profile_ui_nickname);
		this.userCodeText = (TextView) findViewById(R.id.profile_ui_usercode);
		this.emailText = (TextView) findViewById(R.id.profile_ui_email);
		this.mobileText = (TextView) findViewById(R.id.profile_ui_mphone);
		this.companyText = (TextView) findViewById(R.id.profile_ui_company);
		this.careerText = (TextView) findViewById(R.id.profile_ui_career);
		this.carTypeText = (TextView) findViewById(R.id.profile_car_type);
		this.statusText = (TextView) findViewById(R.id.profile_ci_status);
		this.drivingYearText = (TextView) findViewById(R.id.profile_di_drvyear);
		this.photoContainer = (ViewGroup) findViewById(R.id.profile_pht_img_cont);
		this.carTypeImage = (ImageView) findViewById(R.id.profile_car_type_img);
		// Loaded once here and reused by populatePhotos for the gender label in cell 0.
		this.maleIcon = getResources().getDrawable(R.drawable.ic_malepng);
		this.femaleIcon = getResources().getDrawable(R.drawable.ic_female);
		editButton.setOnClickListener(new ProfileEditClickListener(this));
		backButton.setOnClickListener(new ProfileFinishClickListener(this));

		// The handler must exist before loadProfile, which takes its reply Message from it.
		initHandler();
		loadProfile();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		com.analytics.agent.Analytics.startSession(this, "YOUR_ANALYTICS_KEY");
	}
	@Override
	protected void onStop() {
		super.onStop();
		com.analytics.agent.Analytics.endSession(this);
	}

}
