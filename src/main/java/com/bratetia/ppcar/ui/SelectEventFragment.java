/*
 * Wizard step where the user chooses the event type. onCreateView shows the current car as a taxi
 * icon or a brand logo with model text, read from AppConfig. When the current kind or logo is
 * empty, it first copies the default car fields into the current ones. It sets the left button
 * from the activity's carPicked flag and wires each type button to a listener. It also sets "from"
 * to "normal" and hides the from-route button when the activity was started from
 * CommonRoutesActivity. clearRouteExtras drops the departure and destination names and coordinates
 * from the shared intent.
 */
package com.bratetia.ppcar.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.activity.PublishEventActivity;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.AppConfig;

public class SelectEventFragment extends BaseWizardFragment {

	PublishEventActivity activity;

	Button workButton;
	Button normalButton;
	Button airportButton;
	Button travelButton;
	Button fromRouteButton;
	ViewGroup carTypeContainer;
	ImageView brandImage;
	TextView modelText;

	/**
	 * Removes exactly these six keys; other extras such as downtown_lat and downtown_lng stay in
	 * the intent.
	 */
	void clearRouteExtras() {
		activity.intent.removeExtra("Departure");
		activity.intent.removeExtra("Destination");
		activity.intent.removeExtra("dept_longitude");
		activity.intent.removeExtra("dept_latitude");
		activity.intent.removeExtra("dest_longitude");
		activity.intent.removeExtra("dest_latitude");
	}

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		LayoutInflater inf = inflater;
		View view = inf.inflate(R.layout.select_event_type, null);

		activity = (PublishEventActivity) getActivity();

		carTypeContainer = (ViewGroup) view.findViewById(R.id.car_type_cont);

		brandImage = (ImageView) view.findViewById(R.id.imv_evt_car_brand_pht);
		modelText = (TextView) view.findViewById(R.id.tv_evt_car_model);

		activity.intent.putExtra("from", "normal");

		String mode = activity.intent.getStringExtra("event_mode");
		// The condition reduces to mode equals FINDER, so the car block is hidden for finders and
		// shown for every other mode.
		if (!mode.equals("OWNER") && mode.equals("FINDER")) {
			carTypeContainer.setVisibility(View.INVISIBLE);
		}
		activity.cancelButton.setVisibility(View.INVISIBLE);

		AppConfig config = AppConfig.getInstance();
		String kind = config.getKind();
		String brandLogo = config.getUnitName();
		// An empty current kind or logo means no current car is set, so all three current fields
		// are taken from the stored defaults.
		if ((kind == null) || kind.isEmpty() || (brandLogo == null)
				|| brandLogo.isEmpty()) {
			config.setKind(config.getStartDate());
			config.setUnitName(config.getType());
			config.setLevel(config.getEndDate());
		}

		// Shows the current model, falling back to the default model when the current one is
		// empty.
		modelText.setText(config.getLevelValue().isEmpty() ? config.getEndDate()
				: config.getLevelValue());

		// Taxis show a fixed icon; other kinds load the brand logo from the URL kept in UnitName.
		if (config.getKind().equals("TAXI")) {
			brandImage.setImageResource(R.drawable.icon__large_taxi);
		} else {
			brandImage.setTag(config.getUnitName());
			Drawable cachedImage = PPCarBMapApiApp.imageLoader
					.getDrawable(config.getUnitName(),
							new TagCheckedImageCallback(brandImage, config
									.getUnitName()), null);
			brandImage.setImageDrawable(cachedImage);
		}

		activity.leftButton.setVisibility(View.VISIBLE);
		// With carPicked set, the left button reopens car selection instead of backing out.
		if (activity.carPicked) {
			activity.leftButton.setText(R.string.title_car_select);
			activity.leftButton
					.setOnClickListener(new OpenCarSelectClickListener(this));
		} else {
			activity.leftButton.setText(R.string.back);
			activity.leftButton.setOnClickListener(new CancelClickListener(this));
		}

		activity.footerContainer.setVisibility(View.INVISIBLE);
		activity.titleView.setText(R.string.title_event_type);

		if (config.getLevelValue().isEmpty()
				&& !config.getEndDate().isEmpty()) {
			config.setLevel(config.getEndDate());
		}

		carTypeContainer
				.setOnClickListener(new ReopenCarSelectClickListener(this));

		workButton = (Button) view.findViewById(R.id.evt_type_select_work_btn);
		workButton.setOnClickListener(new ShowWorkTypeDialogListener(this));

		airportButton = (Button) view
				.findViewById(R.id.evt_type_select_airport_btn);
		airportButton
				.setOnClickListener(new ShowAirportTypeDialogListener(this));

		normalButton = (Button) view
				.findViewById(R.id.evt_type_select_normal_btn);
		normalButton.setOnClickListener(new NormalEventClickListener(this));

		travelButton = (Button) view
				.findViewById(R.id.evt_type_select_travel_btn);
		travelButton.setOnClickListener(new TravelEventClickListener(this));

		fromRouteButton = (Button) view
				.findViewById(R.id.evt_type_select_from_route);
		fromRouteButton.setOnClickListener(new OpenCommonRoutesClickListener(this));

		String from = activity.intent.getStringExtra("startfrom");

		
		// Routes started from CommonRoutesActivity hide the button that opens common routes.
		if(from.equals("CommonRoutesActivity")) {
			fromRouteButton.setVisibility(View.INVISIBLE);
		}
		return view;
	}

}
