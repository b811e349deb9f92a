/*
 * Event-publishing wizard that shows one BaseWizardFragment at a time in pub_evt_stub. onCreate
 * picks the first fragment from AppConfig values and the "event_mode" extra. Activity results then
 * advance it: a route result stores coordinates in the held intent and shows a time fragment
 * chosen by sub type. A WeChat API object handles the launch intent and every new intent, and the
 * map manager runs only between onResume and onPause. The back key asks for confirmation instead
 * of closing at once.
 */
package com.bratetia.ppcar.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.ui.BaseWizardFragment;
import com.bratetia.ppcar.ui.EventPreViewFragment;
import com.bratetia.ppcar.ui.GoOffWorkTimeFragment;
import com.bratetia.ppcar.ui.NormalEvtTimeFragment;
import com.bratetia.ppcar.ui.SelectCarFragment;
import com.bratetia.ppcar.ui.SelectEventFragment;
import com.bratetia.ppcar.ui.WorkTimeFragment;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class PublishEventActivity extends BaseFragmentActivity implements
		IWXAPIEventHandler {
	public Button nextButton;
	public Button cancelButton;
	public Button leftButton;
	public TextView titleView;
	public ViewGroup footerContainer;
	/**
	 * The fragment shown now; advanceStep and the preview result act on it.
	 */
	BaseWizardFragment currentFragment;
	
	/**
	 * Wizard stage, set to 2 when the first fragment is chosen and to 4 after a route result.
	 */
	public int stage = 1;

	public final int stageOne = 1;
	public boolean pendingPublish = false;
	public boolean pendingCancel = false;

	public Intent intent;

	int[] coords;

	public static PublishEventActivity instance;

	/**
	 * The confirm and no-op listeners both receive this activity; the back key in onKeyDown opens
	 * this dialog.
	 */
	public void showCancelDialog() {
		new AlertDialog.Builder(this).setTitle(getString(R.string.app_name_zh))
				.setMessage(getString(R.string.cancel_release_ppcar)).setPositiveButton(
						getString(R.string.ok), new PublishEventDialogConfirmListener(this))
				.setNegativeButton(getString(R.string.cancel), new PublishEventDialogNoopListener(this)).show();

	}

	public void showFragment(BaseWizardFragment frag) {
		this.currentFragment = frag;
		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
		// commitAllowingStateLoss does not throw if the state is already saved, so this can run
		// from onActivityResult.
		ft.replace(R.id.pub_evt_stub, frag).commitAllowingStateLoss();
	}

	public IWXAPI wxApi;

	/**
	 * This is a constant variable, which is what allows it as a case label in onActivityResult.
	 */
	public final int previewRequestCode = 101;

	public boolean showCar = true;
	public boolean showTime = true;
	public boolean showEvent = true;
	public boolean showRoute = true;
	public boolean showPreview = true;
	public boolean carPicked = false;
	public boolean timePicked = false;
	public boolean routePicked = false;
	public boolean flagU = false;
	public boolean flagV = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		instance = this;
		setContentView(R.layout.pub_evt_frame);
		
		wxApi = WXAPIFactory.createWXAPI(this, PPCarBMapApiApp.wxAppId, false);
		intent = this.getIntent();

		coords = new int[2];

		// setup View
		cancelButton = (Button) this.findViewById(R.id.header_2_btn2);
		nextButton = (Button) this.findViewById(R.id.btn_gen_forward);
		cancelButton.setText(R.string.cancel);
		nextButton.setText(R.string.next);

		titleView = (TextView) this.findViewById(R.id.header_2_title);
		leftButton = (Button) this.findViewById(R.id.header_2_btn1);
		footerContainer = (ViewGroup) this.findViewById(R.id.gen_footer_cont);

		cancelButton.setOnClickListener(new PublishEventSubmitListener(this));

		nextButton.setOnClickListener(new PublishEventBackListener(this));

		// The getStartDate value is held in kind, and getType in unitName.
		String kind = AppConfig.getInstance().getStartDate();
		String unitName = AppConfig.getInstance().getType();
		String currentKind = AppConfig.getInstance().getKind();
		
		String eventMode = intent.getStringExtra("event_mode");
		
		// Since && binds tighter than ||, the test is: kind is "TAXI", or both the start date and
		// type are non-empty, or kind is non-empty. For example, a null kind with an empty type
		// fails all three, so the choice falls to event_mode.
		if (("TAXI".equals(AppConfig.getInstance().getKind()))|| kind != null && !kind.isEmpty() && unitName != null
				&& !unitName.isEmpty()|| currentKind != null && !currentKind.isEmpty()) {
				currentFragment = new SelectEventFragment();
				stage = 2;
				currentKind = AppConfig.getInstance().getKind();
				String currentUnitName = AppConfig.getInstance().getUnitName();
				// If kind or unit name is missing and kind is not "TAXI", the start-date value is
				// stored as the kind and the type as the unit name.
				if ((currentKind == null || currentKind.isEmpty() || currentUnitName == null || currentUnitName.isEmpty())&& !"TAXI".equals(currentKind)) {
					AppConfig.getInstance().setKind(kind);
					AppConfig.getInstance().setUnitName(unitName);
				}
				this.getSupportFragmentManager().beginTransaction().replace(R.id.pub_evt_stub, currentFragment).commit();
		} else {
			// Here the "event_mode" extra must be present. A value other than OWNER or FINDER adds
			// no fragment and leaves currentFragment null.
			if (eventMode.equals("OWNER")) {
				currentFragment = new SelectCarFragment();
				stage = 2;
				this.getSupportFragmentManager().beginTransaction().replace(R.id.pub_evt_stub, currentFragment).commit();
		} else if (eventMode.equals("FINDER")) {
				currentFragment = new SelectEventFragment();
				stage = 2;
				this.getSupportFragmentManager().beginTransaction().replace(R.id.pub_evt_stub, currentFragment).commit();
			}
		}
		// Results from the WeChat app arrive through onReq and onResp of this activity.
		wxApi.handleIntent(this.getIntent(), this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		com.analytics.agent.Analytics.startSession(this, "YOUR_ANALYTICS_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		com.analytics.agent.Analytics.endSession(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.setIntent(intent);

		wxApi.handleIntent(intent, this);
	}

	/**
	 * Requires a fragment to have been chosen in onCreate or onActivityResult.
	 */
	void advanceStep() {
		currentFragment.onStepNext();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results that are not OK are dropped before data is read, and data may be null in that
		// case.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case 1:
			Bundle extras = data.getExtras();
			stage = 4;
			// The keys are renamed, for example dep_latitude becomes dept_latitude. Every
			// coordinate string must be present and numeric, or parseDouble throws.
			intent.putExtra("Departure",
					extras.getString("departure"));
			intent.putExtra("dept_latitude",
					Double.parseDouble(extras.getString("dep_latitude")));
			intent.putExtra("dept_longitude",
					Double.parseDouble(extras.getString("dep_longitude")));
			intent.putExtra("Destination",
					extras.getString("destination"));
			intent.putExtra("dest_latitude",
					Double.parseDouble(extras.getString("dest_latitude")));
			intent.putExtra("dest_longitude",
					Double.parseDouble(extras.getString("dest_longitude")));
			intent.putExtra("evt_sub_type", extras.getString("event_sub_type_code"));
			intent.putExtra("from", "route");
			String subType = extras.getString("event_sub_type_code");
			
			// The sub type must be present. "WORK" shows WorkTimeFragment, "GO_WORK" or "OFF_WORK"
			// show GoOffWorkTimeFragment, and any other value shows NormalEvtTimeFragment.
			if(subType.equals("WORK")){
				currentFragment = new WorkTimeFragment();
			} else if(subType.equals("GO_WORK") || subType.equals("OFF_WORK")){
				currentFragment = new GoOffWorkTimeFragment();
			} else{
				currentFragment = new NormalEvtTimeFragment();
			}
			showFragment(currentFragment);
			break;
		case previewRequestCode:
			// The city list is fetched again only while the preview is the current step.
			if (currentFragment instanceof EventPreViewFragment) {
				((EventPreViewFragment) currentFragment).fetchCityList();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// The map manager is started before super.onResume and stopped before super.onPause.
		PPCarBMapApiApp.getInstance().mapManager.start();
		super.onResume();
	}

	@Override
	protected void onPause() {
		PPCarBMapApiApp.getInstance().mapManager.stop();
		super.onPause();
	}

	@Override
	public void onResp(BaseResp resp) {
		// With only a default branch, every errCode shows the same toast.
		switch (resp.errCode) {
		default:
			Toast.makeText(this, "enter call back", Toast.LENGTH_LONG).show();
			break;
		}
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) instance = null;
	}
	
	@Override
	public boolean onKeyDown(int keyId, KeyEvent event) {
		// The cancel dialog appears only on the first press, not on key repeats.
		if (keyId == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.showCancelDialog();
			// Returning true consumes the key, so the activity is not finished here; the dialog's
			// listeners decide.
			return true;
		}

		return super.onKeyDown(keyId, event);
	}

}
