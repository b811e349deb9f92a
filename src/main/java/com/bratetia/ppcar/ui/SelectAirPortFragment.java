/*
 * Wizard step that picks an airport from two linked wheels, one for province groups and one for
 * that group's airports, and writes the choice into the publishing activity's shared intent.
 * onCreateView first sets the starting indexes in one of two ways. If the intent already holds a
 * stored "group name, space, airport name" string, it restores them from that. Otherwise it scans
 * every airport for the one nearest the configured location. It then sets up the activity's header
 * and footer buttons from pendingPublish and the "evt_sub_type" extra. selectAirport stores a
 * selection as the destination for GO_AIRPORT or the departure for OFF_AIRPORT, and onStepNext
 * routes on the same sub type.
 */
package com.bratetia.ppcar.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.bratetia.ppcar.R;
import com.bratetia.ppcar.activity.PublishEventActivity;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.model.Airport;
import com.bratetia.ppcar.model.ItemGroup;
import com.bratetia.ppcar.util.DistanceCalculator;

import java.util.List;

public class SelectAirPortFragment extends BaseWizardFragment {

	PublishEventActivity mActivity;
	TextView mAirportTV;

	WheelView provinceView;
	WheelView airportView;

	int mProvinceIndex = 0;
	int mAirportIndex = 0;

	@Override
	public void onStepNext() {
		// A pending publish means this step was opened to edit an event before publishing, so the
		// flag is cleared and the preview is shown again instead of advancing the wizard.
		if (mActivity.pendingPublish) {
			mActivity.pendingPublish = false;
			mActivity.showFragment(new EventPreViewFragment());

		} else {
			mActivity.stage++;
			String type = mActivity.intent.getStringExtra("evt_sub_type");

			if (type.equals("GO_AIRPORT")) {
				String from = mActivity.intent.getStringExtra("startfrom");

				// When the activity was started from CommonRoutesActivity, the intent with the
				// collected extras is handed back as the result and the activity closes; otherwise
				// the time step follows.
				if (from.equals("CommonRoutesActivity")) {

					mActivity.setResult(Activity.RESULT_OK, mActivity.intent);
					mActivity.finish();
				} else {
					mActivity.showFragment(new NormalEvtTimeFragment());
				}
			} else if (type.equals("OFF_AIRPORT")) {
				// Leaving the airport sets pendingCancel before the departure and destination step
				// is shown.
				mActivity.pendingCancel = true;
				mActivity.showFragment(new DeptAndDestFragment());
			}
		}

	}

	/**
	 * Both indexes must be valid in airportGroups. The name is stored as group name plus a space
	 * plus airport name, e.g. "X" and "Y" give "X Y", which onCreateView later splits on the space
	 * to restore the wheels.
	 */
	public void selectAirport(int mProvinceIndex, int mAirportIndex) {
		List<Airport> items = PPCarBMapApiApp.getInstance().airportGroups.get(
				mProvinceIndex).getItems();

		String item1 = PPCarBMapApiApp.getInstance().airportGroups.get(
				mProvinceIndex).getName();
		String item2 = items.get(mAirportIndex).getName();

		mAirportTV.setText(item2);
		double lat = items.get(mAirportIndex).getLatitude();
		double lng = items.get(mAirportIndex).getLongitude();

		Intent intent = mActivity.intent;
		String type = intent.getStringExtra("evt_sub_type");

		// Only GO_AIRPORT and OFF_AIRPORT write extras, and only OFF_AIRPORT also stores the
		// downtown coordinates; any other type just updates the label.
		if (type.equals("GO_AIRPORT")) {
			intent.putExtra("Destination", item1 + " " + item2);
			intent.putExtra("dest_latitude", lat);
			intent.putExtra("dest_longitude", lng);

		} else if (type.equals("OFF_AIRPORT")) {
			intent.putExtra("Departure", item1 + " " + item2);
			intent.putExtra("dept_latitude", lat);
			intent.putExtra("dept_longitude", lng);
			intent.putExtra("downtown_lat", items.get(mAirportIndex).getDowntownLatitude());
			intent.putExtra("downtown_lng", items.get(mAirportIndex).getDowntownLongitude());
		}

	}

	@Override
	public void onStepPrevious() {
		super.onStepPrevious();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mActivity = (PublishEventActivity) getActivity();
		// GeoPoint takes integer microdegrees, so a latitude of 31.2 becomes 31200000, with the
		// cast truncating any further digits.
		GeoPoint curr_pos = new GeoPoint(
				(int) (AppConfig.getInstance().getLat() * 1E6),
				(int) (AppConfig.getInstance().getLng() * 1E6));

		Intent intent = mActivity.intent;
		String type = intent.getStringExtra("evt_sub_type");

		String destItem = null;
		if (type.equals("GO_AIRPORT")) {
			destItem = mActivity.intent.getStringExtra("Destination");
		} else {
			destItem = mActivity.intent.getStringExtra("Departure");
		}

		// A stored name restores the wheels. If no group name matches array[0], mProvinceIndex
		// keeps its current value (0 on a new fragment), and the same holds for the airport index.
		if (destItem != null && !destItem.isEmpty()) {
			String[] array = destItem.split(" ");

			for (int i = 0; i < PPCarBMapApiApp.getInstance().airportGroups.size(); i++) {
				ItemGroup group = PPCarBMapApiApp.getInstance().airportGroups
						.get(i);
				if (array[0].equals(group.getName())) {
					mProvinceIndex = i;
					break;
				}
			}

			for (int j = 0; j < PPCarBMapApiApp.getInstance().airportGroups.get(
					mProvinceIndex).getItems().size(); j++) {
				Airport gp = (Airport) PPCarBMapApiApp.getInstance().airportGroups.get(
						mProvinceIndex).getItems().get(j);
				if (array[1].equals(gp.getName())) {
					mAirportIndex = j;
					break;
				}
			}
		} else {
			// Nearest-airport search: only airports under 10000 km replace the indexes, and the
			// strict less-than keeps the first of equal distances; if none is closer, both indexes
			// stay 0.
			double shortes_distance = 10000;
			for (int i = 0; i < PPCarBMapApiApp.getInstance().airportGroups.size(); i++) {
				ItemGroup group = PPCarBMapApiApp.getInstance().airportGroups
						.get(i);
				for (int j = 0; j < group.getItems().size(); j++) {
					Airport gp = (Airport) group.getItems().get(j);
					GeoPoint dest = new GeoPoint((int) (gp.getLatitude() * 1E6),
							(int) (gp.getLongitude() * 1E6));
					double distance = DistanceCalculator.getDistanceKm(
							curr_pos, dest);

					if (distance < shortes_distance) {
						mProvinceIndex = i;
						mAirportIndex = j;
						shortes_distance = distance;
					}
				}
			}

		}

		// In pending-publish mode cancel is hidden, the left button reads Back and the next button
		// reads Confirm; otherwise the left button's label and listener depend on the sub type.
		if (mActivity.pendingPublish) {
			mActivity.cancelButton.setVisibility(View.INVISIBLE);

			mActivity.leftButton.setText(R.string.back);
			mActivity.leftButton.setOnClickListener(new AirportBackListener(
					this));
			mActivity.footerContainer.setVisibility(View.VISIBLE);
			mActivity.nextButton.setText(R.string.confirm);
		} else {
			if (type.equals("GO_AIRPORT")) {
				mActivity.leftButton.setText(R.string.title_departure);
				mActivity.leftButton
						.setOnClickListener(new AirportDepartureListener(this));
			} else {
				mActivity.leftButton.setText(R.string.title_event_type);
				mActivity.leftButton
						.setOnClickListener(new AirportEventTypeListener(this));
			}
			mActivity.footerContainer.setVisibility(View.VISIBLE);
			mActivity.leftButton.setVisibility(View.VISIBLE);
			mActivity.nextButton.setText(R.string.next);
		}
		mActivity.titleView.setText(R.string.title_airport_slect);
		View view = inflater.inflate(R.layout.airports_layout, null);

		mAirportTV = (TextView) view.findViewById(R.id.airport_select);

		provinceView = (WheelView) view.findViewById(R.id.province);
		airportView = (WheelView) view.findViewById(R.id.airport);

		provinceView.setVisibleItems(5);
		provinceView.setViewAdapter(new TextListAdapter(mActivity,
				PPCarBMapApiApp.getInstance().airportGroups));

		airportView.setVisibleItems(5);
		airportView.addChangedListener(new AirportScrollListener(this));
		provinceView.addChangedListener(new ProvinceScrollListener(this));

		// The province listener is called by hand with old value 0 and the chosen index, so its
		// province-change work runs before the airport wheel is positioned.
		provinceView.setCurrentItem(mProvinceIndex);
		new ProvinceScrollListener(this).onChanged(provinceView, 0, mProvinceIndex);
		airportView.setCurrentItem(mAirportIndex);
		return view;
	}

}
