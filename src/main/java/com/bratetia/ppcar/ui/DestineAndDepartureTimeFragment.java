/*
 * Provides the TRAVEL wizard step, which picks a destination on three linked wheels (province,
 * city, district) and a departure date and time. The wheels are filled from PPCarBMapApiApp's
 * citiesByProvince: its keys become stateNames, each key maps to a list of Region, and each Region
 * holds LabelPoint items. onCreateView preselects the first province, city and district and writes
 * Destination, dest_latitude and dest_longitude into the activity intent. selectCity and
 * setDestinationAt rewrite those extras from the current wheel positions. onStepNext adds
 * start_time and shows the preview, or finishes the activity when started from
 * CommonRoutesActivity.
 */
package com.bratetia.ppcar.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.activity.PublishEventActivity;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.LabelPoint;
import com.bratetia.ppcar.model.Region;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DestineAndDepartureTimeFragment extends BaseWizardFragment {
    PublishEventActivity activity;
    TextView dateView;
    TextView timeView;
    TextView destView;

    WheelView stateWheel;
    WheelView cityWheel;
    WheelView areaWheel;
    /**
     * Keys are copied in the set's iteration order; wheel index i means stateNames[i], so the
     * order must not change while the view lives.
     */
    String stateNames[];

    @Override
    public void onStepNext() {
        // The "startfrom" extra must be present, or equals throws.
        if (activity.intent.getStringExtra("startfrom").equals("CommonRoutesActivity")) {
            activity.setResult(Activity.RESULT_OK, activity.intent);
            activity.finish();
        } else {
            Time time = new Time();
            // Builds "date time:00"; with date text D and time text "08:05" the extra becomes "D
            // 08:05:00".
            activity.intent.putExtra("start_time", dateView.getText().toString()
                    + " " + timeView.getText().toString() + ":00");
            activity.stage++;
            activity.showFragment(new EventPreViewFragment());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sel_des_departure_time, null);
        activity = (PublishEventActivity) this.getActivity();
        activity.leftButton.setText(R.string.title_departure);
        activity.leftButton.setOnClickListener(new BackClickListener(this));

        activity.titleView.setText(R.string.title_destine_departure_time);
        activity.nextButton.setText(R.string.next);
        dateView = (TextView) view.findViewById(R.id.evt_date_select_tv);
        timeView = (TextView) view.findViewById(R.id.evt_time_select_tv);
        destView = (TextView) view.findViewById(R.id.tv_travel_dest);

        Time now = new Time();
        Date date = new Date();
        // The default is 30 minutes ahead (1000*60*30 = 1800000 ms). Time.month is zero-based,
        // hence the +1, and each field is zero-padded to two digits.
        now.set(date.getTime()+1000*60*30);
        dateView.setText(new StringBuilder().append(Integer.toString(now.year))
                .append("-").append((now.month + 1 < 10 ? "0" + Integer.toString(now.month + 1) : Integer.toString(now.month + 1))).append("-")
                .append((now.monthDay < 10 ? "0" + Integer.toString(now.monthDay) : Integer.toString(now.monthDay))).toString());

        // Hour 9 and minute 5 become "09:05".
        timeView.setText(new StringBuilder().append(now.hour < 10 ? "0" + Integer.toString(now.hour) : Integer.toString(now.hour)).append(":")
                .append(now.minute < 10 ? "0" + Integer.toString(now.minute) : Integer.toString(now.minute)).toString());

        dateView.setOnClickListener(new DateClickListener(this));
        timeView.setOnClickListener(new TimeClickListener(this));

        stateWheel = (WheelView) view.findViewById(R.id.state);
        cityWheel = (WheelView) view.findViewById(R.id.acity);
        areaWheel = (WheelView) view.findViewById(R.id.area);

        Set<String> keys = PPCarBMapApiApp.getInstance().citiesByProvince.keySet();
        Iterator<String> it = keys.iterator();
        stateNames = new String[keys.size()];
        int index = 0;
        while (it.hasNext()) {
            stateNames[index] = it.next();
            index++;
        }

        stateWheel.setVisibleItems(5);

        stateWheel.setViewAdapter(new ArrayWheelAdapter(activity, stateNames));
        cityWheel.setVisibleItems(5);
        // citiesByProvince must be non-empty and its first province must hold at least one Region,
        // or stateNames[0] or get(0) throws.
        List<Region> regions = PPCarBMapApiApp.getInstance().citiesByProvince.get(stateNames[0]);
        cityWheel.setViewAdapter(new TextListAdapter(activity, regions));
        cityWheel.setCurrentItem(0);
        stateWheel.addChangedListener(new ProvinceWheelListener(this));
        cityWheel.addChangedListener(new CityWheelListener(this));

        areaWheel.setVisibleItems(5);
        areaWheel.addChangedListener(new DistrictWheelListener(this));
        // The district list can be empty; every later use checks items.size() first.
        List<LabelPoint> items = PPCarBMapApiApp.getInstance().citiesByProvince.get(stateNames[0])
                .get(0).getItems();
        String areaNames[] = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            areaNames[i] = items.get(i).getLabel();
        }
        areaWheel.setViewAdapter(new ArrayWheelAdapter(activity, areaNames));
        // Shows "province city district", dropping the district part when the first city has no
        // items.
        destView.setText(stateNames[0].toString() + " " + PPCarBMapApiApp.getInstance().citiesByProvince.get(stateNames[0])
                .get(0).getName() + (items.size() > 0 ? " " + items.get(0).getLabel() : ""));
        activity.intent.putExtra("Destination", destView.getText().toString());
        // dest_latitude receives the first item's getLongitude, or the region's getLowerBound when
        // there are no items. dest_longitude receives getLatitude or getUpperBound. selectCity and
        // setDestinationAt use the same pairing.
        double latitude = items.size() > 0 ? items.get(0).getLongitude() : PPCarBMapApiApp.getInstance().citiesByProvince.get(stateNames[0])
                .get(0).getLowerBound();
        double longitude = items.size() > 0 ? items.get(0).getLatitude() : PPCarBMapApiApp.getInstance().citiesByProvince.get(stateNames[0])
                .get(0).getUpperBound();
        activity.intent.putExtra("dest_latitude", latitude);
        activity.intent.putExtra("dest_longitude", longitude);
        activity.nextButton.setText(R.string.next);
        return view;
    }

    @Override
    public void onStepPrevious() {
        super.onStepPrevious();
    }

    /**
     * Reads the province from stateWheel. If the currently selected city has districts it
     * delegates to setDestinationAt(0); otherwise it stores the bounds of regions[index].
     * Destination is copied from destView as it stands, so it reflects whatever destView shows at
     * call time.
     */
    public void selectCity(int index) {
        int regionIndex = stateWheel.getCurrentItem();
        List<Region> regions = PPCarBMapApiApp.getInstance().citiesByProvince.get(stateNames[regionIndex]);
        if (regions.get(cityWheel.getCurrentItem()).getItems().size() > 0) {
            setDestinationAt(0);
        } else {
            double longitude = regions.get(index).getLowerBound();
            double latitude = regions.get(index).getUpperBound();
            activity.intent.putExtra("Destination", destView.getText().toString());
            Log.d(DestineAndDepartureTimeFragment.class.getSimpleName(), "The city is "
                    + regions.get(index).getName());

            activity.intent.putExtra("dest_latitude", longitude);
            activity.intent.putExtra("dest_longitude", latitude);

            Log.d(DestineAndDepartureTimeFragment.class.getSimpleName(), "The latitude is "
                    + longitude);
            Log.d(DestineAndDepartureTimeFragment.class.getSimpleName(), "The longitude is "
                    + latitude);
        }
    }

    /**
     * index addresses the districts of the city selected on cityWheel within the province on
     * stateWheel, and must be below that list's size.
     */
    public void setDestinationAt(int index) {
        int regionIndex = stateWheel.getCurrentItem();
        List<Region> regions = PPCarBMapApiApp.getInstance().citiesByProvince.get(stateNames[regionIndex]);
        List<LabelPoint> items = regions.get(cityWheel.getCurrentItem()).getItems();
        double longitude = items.get(index).getLongitude();
        double latitude = items.get(index).getLatitude();
        activity.intent.putExtra("Destination", destView.getText().toString());
        Log.d(DestineAndDepartureTimeFragment.class.getSimpleName(), "The city is "
                + items.get(index).getLabel());
        activity.intent.putExtra("dest_latitude", longitude);
        activity.intent.putExtra("dest_longitude", latitude);
        Log.d(DestineAndDepartureTimeFragment.class.getSimpleName(), "The latitude is "
                + longitude);
        Log.d(DestineAndDepartureTimeFragment.class.getSimpleName(), "The longitude is "
                + latitude);
    }

}
