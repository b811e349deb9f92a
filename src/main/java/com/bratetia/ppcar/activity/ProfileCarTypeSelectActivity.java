/*
 * Lets the user choose a private car brand and model or a taxi entry, switching between two panels
 * with a radio group. Each panel sits in a ViewStub and is inflated by its setup method;
 * CarTypeCheckListener gets the parent view for switching, and the starting panel follows whether
 * AppConfig's car brand is "TAXI". brandList and taxiList are shared with their adapters, and
 * onCreate sends request 1100 whose reply goes to CarTypeListHandler. Confirm and back are handled
 * by CarTypeConfirmClickListener and CarTypeCancelClickListener.
 */
package com.bratetia.ppcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bratetia.ppcar.ui.CarModel;
import com.bratetia.ppcar.R;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.request.ApiRequest;
import com.bratetia.ppcar.task.ProgressAsyncTask;
import com.bratetia.ppcar.ui.SideBar;
import com.bratetia.ppcar.ui.TagCheckedImageCallback;
import com.bratetia.ppcar.util.DensityUtil;

import java.util.ArrayList;

public class ProfileCarTypeSelectActivity extends BaseActivity {

	Intent intent;
	ListView brandListView;
	EditText modelEditText;
	ImageView brandImage;
	ArrayList<CarModel> brandList, taxiList;
	/**
	 * Null until the matching ViewStub is inflated; a ViewStub can be inflated only once, so each
	 * setup method may run at most once per stub.
	 */
	ViewGroup brandPanel = null, taxiPanel = null;

	TextView titleText, popupTip;
	Button backButton, okButton;
	RadioGroup typeRadioGroup;
	SideBar sideBar;
	CarBrandAdapter brandAdapter;
	CarNameAdapter taxiAdapter;
	public static  ProfileCarTypeSelectActivity instance ;
	int selectedPosition = -1;
	final int MSG_CAR_INFO = 1;
	Handler handler;
	ProgressAsyncTask requestTask = null;
	View contentView;
	String selectedBrand, selectedModel, brandImageUrl;
	/**
	 * Index shown by the sidebar: one non-Latin entry followed by A to Z, 27 entries in all.
	 */
	private final char[] indexLetters = new char[] { '\u9876', 'A', 'B', 'C',
			'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
			'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z' };

	/**
	 * Inflates the taxi list and binds taxiAdapter, which onCreate creates before calling this.
	 * The brand sidebar is hidden if the brand panel was built earlier, since it indexes only the
	 * brand list.
	 */
	void setupTaxiPanel(View parentView) {
		ViewStub taxiPanelViewStub = (ViewStub) parentView
				.findViewById(R.id.vstb_taxi_select);
		this.taxiPanel = (ViewGroup) taxiPanelViewStub.inflate();

		ListView taxiListView = (ListView) this.taxiPanel
				.findViewById(R.id.lstv_evt_pub_taxi);
		taxiListView.setAdapter(this.taxiAdapter);
		taxiListView.setOnItemClickListener(new CarTypeItemClickListener(
				this));
		if (this.sideBar != null)
			this.sideBar.setVisibility(View.GONE);
	}

	/**
	 * Inflates the brand panel, binds brandAdapter to brandList, and gives the sidebar its index
	 * letters and an 80 dp square popup around popupTip, which must already be inflated. It
	 * prefills from selectedBrand, selectedModel and brandImageUrl, so those must be read from the
	 * intent first.
	 */
	void setupCarListPanel(View parentView) {
		ViewStub brandPanelViewStub = (ViewStub) parentView
				.findViewById(R.id.vstb_car_list);
		this.brandPanel = (ViewGroup) brandPanelViewStub.inflate();
		AppConfig current = AppConfig.getInstance();
		this.brandListView = (ListView) this.brandPanel
				.findViewById(R.id.car_select_brand_lv);
		this.modelEditText = (EditText) this.brandPanel
				.findViewById(R.id.car_select_model_et);
		this.brandImage = (ImageView) this.brandPanel
				.findViewById(R.id.car_select_brand_imv);

		this.brandAdapter = new CarBrandAdapter(this, this, brandList, 5);
		brandListView.setAdapter(brandAdapter);

		this.sideBar = (SideBar) this.brandPanel
				.findViewById(R.id.sidebar_alpha_index);
		this.sideBar.setIndexChars(this.indexLetters);
		this.sideBar.setListView(brandListView);
		PopupWindow popWin = new PopupWindow(
				this.popupTip, DensityUtil.dpToPx(80.0F), DensityUtil.dpToPx(80.0F));
		this.sideBar.setPopWindow(popWin);

		brandListView.setOnItemClickListener(new CarBrandItemClickListener(this));
		// The brand photo is shown only for a non-empty brand, while the model text is set
		// whenever it is non-null, even if empty.
		if (this.selectedBrand != null && !this.selectedBrand.isEmpty()) {
			current.getCarBrandId();
			this.brandImage.setTag(this.brandImageUrl);
			this.brandImage.setImageDrawable(PPCarBMapApiApp.imageLoader.getDrawable(
					this.brandImageUrl, new TagCheckedImageCallback(brandImage,
							brandImageUrl), null));
		}
		if (this.selectedModel != null) {
			this.modelEditText.setText(selectedModel);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.profile_car_type_select_layout);
		this.intent = getIntent();
		View parentView = findViewById(R.id.sel_car_cont);

		this.titleText = (TextView) findViewById(R.id.header_1_lft_title);
		this.titleText.setText(getString(R.string.title_car_select));
		this.backButton = (Button) findViewById(R.id.header_1_lft_btn1);
		this.backButton.setText(R.string.back);

		this.backButton.setOnClickListener(new CarTypeCancelClickListener(this));
		// Read before either setup method runs, since setupCarListPanel prefills from these.
		this.selectedBrand = this.intent.getStringExtra("car_brand");
		this.selectedModel = this.intent.getStringExtra("car_model");
		this.brandImageUrl = this.intent.getStringExtra("car_brand_pht_url");
		this.okButton = ((Button) findViewById(R.id.car_type_select_ok_btn));
		this.okButton.setText(R.string.ok);
		this.okButton.setOnClickListener(new CarTypeConfirmClickListener(this));
		brandList = new ArrayList();
		this.popupTip = ((TextView) getLayoutInflater().inflate(
				R.layout.car_list_pos_tip, null));

		this.taxiList = new ArrayList();
		this.taxiAdapter = new CarNameAdapter(this, this, taxiList);

		this.typeRadioGroup = ((RadioGroup) findViewById(R.id.car_select_rgp));
		// Registered before check() below, so the initial selection also reaches the listener
		// whenever it changes the checked button.
		this.typeRadioGroup
				.setOnCheckedChangeListener(new CarTypeCheckListener(this,
						parentView));
		// The starting panel follows the saved car brand in AppConfig, not the intent extras.
		if (AppConfig.getInstance().getCarBrand().equals("TAXI")) {
			setupTaxiPanel(parentView);
			typeRadioGroup.check(R.id.car_select_taxi_rb);
		} else {
			setupCarListPanel(parentView);
			typeRadioGroup.check(R.id.car_select_prv_rb);
		}

		this.handler = new CarTypeListHandler(this);
		// Request 1100. Its reply is MSG_CAR_INFO to CarTypeListHandler. Both lists start empty.
		requestTask = new ProgressAsyncTask(this, this.handler,
				true);
		Message msg = handler.obtainMessage(MSG_CAR_INFO);
		ApiRequest request = new ApiRequest(1100, msg,
				this);
		requestTask.execute(request);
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
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only if it still points here, so a newer instance is never cleared by this one's
		// teardown.
		if (instance == this) instance = null;
	}
}
