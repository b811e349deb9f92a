/*
 * Wizard step for choosing a vehicle: either a taxi from a list or a private car brand with a
 * typed model. onCreateView sets the header and inflates only one ViewStub, taxi or car list,
 * chosen by the kind stored in AppConfig. It then starts an asynchronous request with code 1100,
 * passing a handler message with what 1. onStepNext reads selectIndex against whichever container
 * is visible. It stores unit, group and model into AppConfig, hides the soft keyboard and shows
 * the event-type step. The StartDate, Type and EndDate setters hold the first saved car as
 * defaults, while Kind, UnitName and Level hold the current choice.
 */
package com.bratetia.ppcar.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.activity.PublishEventActivity;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.request.ApiRequest;
import com.bratetia.ppcar.task.ProgressAsyncTask;
import com.bratetia.ppcar.util.DensityUtil;

import java.util.ArrayList;

public class SelectCarFragment extends BaseWizardFragment {

	PublishEventActivity activity;
	SideBar indexBar;
	TextView positionTip;
	View contentView;
	ArrayList brandList;
	CarBrandAdapter brandAdapter;
	WorkInfoAdapter taxiAdapter;
	ArrayList taxiList;
	Handler handler;
	RadioGroup typeCG;
	ViewGroup carListContainer = null;
	ViewGroup taxiContainer = null;

	ListView brandListView;

	EditText modelEdit;
	ImageView brandImage;

	ProgressAsyncTask loadTask;
	Button confirmButton;

	/**
	 * -1 means no list row is picked; onStepNext then keeps only the typed model.
	 */
	int selectIndex = -1;

	/**
	 * Index entries for the SideBar: one leading non-Latin entry followed by A to Z, 27 in all.
	 */
	private final char[] indexChars = { '顶', 'A', 'B', 'C', 'D', 'E', 'F', 'G',
			'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
			'U', 'V', 'W', 'X', 'Y', 'Z' };

	final int visibleCount = 1;

	
	@Override
	public void onStepNext() {
		// Advancing is blocked only when nothing is picked and no default car is stored, so a
		// saved default lets the user continue without picking.
		if ((selectIndex < 0) && AppConfig.getInstance().getStartDate().isEmpty()) {
			Toast.makeText(activity, "请选择车型", Toast.LENGTH_SHORT).show();

			return;
		}

		activity.stage++;

		AppConfig config = AppConfig.getInstance();
		String unit;
		String group;
		String model;
		if (selectIndex >= 0) {
			// The visible container decides which list selectIndex refers to. A taxi pick stores
			// unit "TAXI", the taxi's name as model and an empty group.
			if ((null != taxiContainer) && (View.VISIBLE == taxiContainer.getVisibility())) {
				unit = "TAXI";
				model = ((CarModel) taxiList.get(selectIndex)).name;
				group = "";
			} else {
				// For a brand, the unit is the brand name, the group is its logo URL and the model
				// is the typed text.
				unit = ((CarModel) brandList.get(selectIndex)).name;
				model = modelEdit.getText().toString();
				group = ((CarModel) brandList.get(selectIndex)).logoUrl;
			}

			//if it's first time to set car type, it will set the default value
			if (config.getStartDate().isEmpty() || config.getType().isEmpty()) {
				config.setStartDate(unit);
				config.setType(group);
				config.setEndDate(model);
			}
			// Unlike the default triplet above, the current choice is overwritten on every
			// confirmed pick.
			config.setKind(unit);
			config.setUnitName(group);
			config.setLevel(model);
		} else {
			// In taxi mode the car list is never inflated and modelEdit stays null, hence this
			// check.
			if (null != carListContainer) {
				config.setLevel(modelEdit.getText().toString());
			}
		}

		// The keyboard is hidden before switching fragments so that it does not stay open over the
		// next step.
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			if (activity.getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(activity.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}

		activity.showFragment(new SelectEventFragment());
		return;
	}

	/**
	 * A ViewStub removes itself from the tree on inflate, so this must run at most once per root
	 * view. The brand SideBar, if one exists, is hidden.
	 */
	void initTaxiView(View rootView) {
		int layoutId = R.id.vstb_taxi_select;
		ViewStub stub = (ViewStub) rootView.findViewById(layoutId);
		taxiContainer = (ViewGroup)stub.inflate();

		ListView lvTaxi = (ListView) taxiContainer.findViewById(R.id.lstv_evt_pub_taxi);
		lvTaxi.setAdapter(taxiAdapter);

		lvTaxi.setOnItemClickListener(new CarItemClickListener(this));
	
		if(null != indexBar) {
			indexBar.setVisibility(View.GONE);
		}
		return;
	}


	/**
	 * Restores the model text and brand logo from the current choice. When that is empty, it falls
	 * back to the default car and copies it into the current fields. positionTip must already be
	 * inflated by onCreateView.
	 */
	void initCarListView(View rootView) {
		int layoutId = R.id.vstb_car_list;
		ViewStub stub = (ViewStub) rootView.findViewById(layoutId);
		carListContainer = (ViewGroup)stub.inflate();

		AppConfig config = AppConfig.getInstance();

		//--------------[[init brand view
		brandListView = (ListView) carListContainer.findViewById(R.id.car_select_brand_lv);
		modelEdit = (EditText) carListContainer.findViewById(R.id.car_select_model_et);
		brandImage = (ImageView) carListContainer.findViewById(R.id.car_select_brand_imv);
		
		String default_model = config.getLevelValue();
		String default_brand_logo_url2 = config.getUnitName();
		
		indexBar = (SideBar) carListContainer.findViewById(R.id.sidebar_alpha_index);	

		indexBar.setIndexChars(indexChars);

		// The popup is an 80 dp square that wraps positionTip, and SideBar moves and fills it
		// while the user drags.
		PopupWindow popup = new PopupWindow(positionTip,
				DensityUtil.dpToPx(80.0F), DensityUtil.dpToPx(80.0F));

		indexBar.setPopWindow(popup);

		if (!default_model.isEmpty()) {
			modelEdit.setText(default_model);
		} else if (!config.getEndDate().isEmpty()) {
			modelEdit.setText(config.getEndDate());
			config.setLevel(config.getEndDate());
			config.setKind(config.getStartDate());
		}
		
		if (!default_brand_logo_url2.isEmpty()) {
			brandImage.setTag(default_brand_logo_url2);
			Drawable cachedImage2 = PPCarBMapApiApp.imageLoader.getDrawable(
					default_brand_logo_url2, new TagCheckedImageCallback(
							brandImage, default_brand_logo_url2), null);
			brandImage.setImageDrawable(cachedImage2);
		} else if (!config.getType().isEmpty()) {
			brandImage.setTag(config.getType());
			config.setUnitName(config.getType());
			Drawable cachedImage2 = PPCarBMapApiApp.imageLoader.getDrawable(
					config.getType(), new TagCheckedImageCallback(
							brandImage, config.getType()), null);
			brandImage.setImageDrawable(cachedImage2);
		}

		// SideBar.setListView casts the adapter to SectionIndexer, so the adapter must be set
		// first and must implement it.
		brandAdapter = new CarBrandAdapter(this, activity, brandList,
				5);
		brandListView.setAdapter(brandAdapter);
		indexBar.setListView(brandListView);

		brandListView.setOnItemClickListener(new BrandItemClickListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		LayoutInflater inf = inflater;
		View view = inf.inflate(R.layout.select_car_type, null);

		activity = (PublishEventActivity) getActivity();
		activity.intent.putExtra("car_type", "CAR");

		activity.titleView.setText(R.string.title_car_select);

		activity.leftButton.setVisibility(View.VISIBLE);
		activity.leftButton.setText(R.string.back);
		activity.leftButton.setOnClickListener(new CarBackListener(this));

		activity.cancelButton.setVisibility(View.GONE);

		confirmButton = (Button) view.findViewById(R.id.btn_sel_car_fwd);

		// The label reads Next while no default car is stored and Confirm once one exists.
		if (AppConfig.getInstance().getStartDate().isEmpty() || AppConfig.getInstance().getType().isEmpty()) {
			confirmButton.setText(R.string.next);
		} else {
			confirmButton.setText(R.string.confirm);
		}

		confirmButton.setOnClickListener(new CarNextListener(this));

		// brandList and positionTip have to exist before initCarListView runs below.
		brandList = new ArrayList();

		positionTip = (TextView) activity.getLayoutInflater().inflate(
				R.layout.car_list_pos_tip, null);

		taxiList = new ArrayList();
		taxiAdapter = new WorkInfoAdapter(this, activity, taxiList);

		//-------------------[[init global view
		typeCG = (RadioGroup) view.findViewById(R.id.car_select_rgp);		
		typeCG.setOnCheckedChangeListener(new CarTypeCheckListener(this, view));

		// carPicked is set only when neither a default nor a current kind is stored, and
		// SelectEventFragment uses it to pick its left button.
		if (AppConfig.getInstance().getStartDate().isEmpty()
				&& AppConfig.getInstance().getKind().isEmpty()) {
			activity.carPicked = true;
		}

		// compareTo returning 0 means the kind is exactly "TAXI"; any other value, including
		// empty, selects the car list.
		if (0 == AppConfig.getInstance().getKind().compareTo("TAXI")) {
			initTaxiView(view);
			typeCG.check(R.id.car_select_taxi_rb);
		} else {
			initCarListView(view);	
			typeCG.check(R.id.car_select_prv_rb);
		}

		//-------------------[[Load brand list data

		handler = new CarListHandler(this);
		activity.intent.putExtra("car_brand",
				AppConfig.getInstance().getStartDate());

		// The handler must exist before the task, because the request carries a message obtained
		// from it.
		loadTask = new ProgressAsyncTask(activity, handler, true);
		Message msg = handler.obtainMessage(1);
		loadTask.execute(new ApiRequest(
				1100, msg,
				activity));

		return view;
	}

}
