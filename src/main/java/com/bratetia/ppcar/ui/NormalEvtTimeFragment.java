/*
 * A wizard step of PublishEventActivity in which the user picks an event's start time.
 * onCreateView sets the activity's shared footer buttons from the intent's "from" extra, the
 * pendingPublish flag and the event subtype. It then fills the date and time pickers and their
 * text views from a default departure time. onStepNext writes the text views back into the intent
 * as start_time and moves the activity to the preview fragment; the format written there is the
 * one parsed on the next visit, so the two must match.
 */
package com.bratetia.ppcar.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.activity.PublishEventActivity;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NormalEvtTimeFragment extends BaseWizardFragment{
	
	PublishEventActivity activity;
	DatePicker datePicker;
	TimePicker timePicker;
	TextView dateText;
	TextView timeText;
	
	@Override
	public void onStepNext() {
		new Time();
		// The value is built from the text views, not the pickers, so it holds only what they
		// show; seconds are always 00, e.g. time text "09:07" ends the string with "09:07:00".
		activity.intent.putExtra("start_time", dateText.getText().toString()+" "+timeText.getText().toString()+":00");
		
		activity.stage = activity.stage + 1;
		activity.showFragment(new EventPreViewFragment());	
	}
	
	@Override
	public void onStepPrevious() {
		super.onStepPrevious();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.sel_normal_time, null);
		activity = (PublishEventActivity) getActivity();
		String evtSubType = activity.intent.getStringExtra("evt_sub_type");
		// The intent must carry "from", and outside the route and pending-publish branches also
		// "evt_sub_type", because both are compared with equals and a missing extra throws
		// NullPointerException.
		if(activity.intent.getStringExtra("from").equals("route")) {
			activity.leftButton.setText(R.string.title_event_type);
			activity.leftButton.setOnClickListener(new NormalTimeSelectEventClickListener(this));
			activity.footerContainer.setVisibility(View.VISIBLE);
		}else if(activity.pendingPublish) {
			activity.nextButton.setText(R.string.confirm);
			activity.nextButton.setVisibility(View.VISIBLE);
			
			activity.leftButton.setText(R.string.back);
			activity.leftButton.setOnClickListener(new EventPreviewClickListener(this));
			activity.cancelButton.setVisibility(View.INVISIBLE);
			activity.nextButton.setText(R.string.confirm);
		}else {
			// The left button's label and listener depend on whether the subtype is GO_AIRPORT.
			if(evtSubType.equals("GO_AIRPORT")) {
				activity.leftButton.setText(R.string.title_airport_slect);
				activity.leftButton.setOnClickListener(new SelectAirPortClickListener(this));
			}else{
				activity.leftButton.setText(R.string.title_destination);
				activity.leftButton.setOnClickListener(new NormalTimeDeptAndDestClickListener(this));
			}
			activity.nextButton.setText(R.string.next);
		}
		
		Time dept = new Time();
		
		
		String startTime = activity.intent.getStringExtra("start_time");
		
		// default to half an hour from now when no start time or a past one is given
		if(startTime != null) {
		if(!startTime.isEmpty()) {
		// Uses the same pattern that onStepNext writes. 30*60*1000 is 1,800,000 ms, so a start
		// time an hour in the past becomes now plus 30 minutes. Parse exceptions are caught and
		// ignored.
		SimpleDateFormat fmt1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date d = fmt1.parse(startTime);
				dept.set(d.getTime());
				if(dept.toMillis(false) < new Date().getTime())
					dept.set(new Date().getTime()+30*60*1000);
			}
			catch(Exception e) {
				
			}
		}else{
			dept.set(new Date().getTime()+30*60*1000);
		}
		}else{
			dept.set(new Date().getTime()+30*60*1000);
		}
		datePicker = (DatePicker) view.findViewById(R.id.datepk_dept);
		// setCalendarViewShown exists from API 11. Looking it up by reflection keeps it out of
		// compile-time linkage, and any failure leaves the calendar view as the layout sets it.
		if(android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				Method m = datePicker.getClass().getMethod("setCalendarViewShown", new Class[] {boolean.class});
		
				m.invoke(datePicker, false);	
			}catch(Exception e) {	
			}
		}
		
		timePicker = (TimePicker) view.findViewById(R.id.timepk_dept);
		// Time.month is 0-based like DatePicker's month argument, so it passes through unchanged.
		datePicker.init(dept.year, dept.month, dept.monthDay, new DateChangedListener(this));
		
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(dept.hour);
		timePicker.setCurrentMinute(dept.minute);
		timePicker.setOnTimeChangedListener(new TimeChangedListener(this));
		
		activity.titleView.setText(R.string.title_start_time);
		
		dateText = (TextView) view.findViewById(R.id.normal_evt_date_select_tv);
		timeText = (TextView) view.findViewById(R.id.normal_evt_time_select_tv);
		
		// The month gets 1 added, and every part is zero-padded to two digits: month 2 with day 5
		// gives "-03-05", and 9:07 gives "09:07". This keeps the yyyy-MM-dd and HH:mm shape that
		// onStepNext joins into start_time.
		dateText.setText(Integer.toString(dept.year) + "-" + (dept.month + 1 < 10 ? "0" + Integer.toString(dept.month+1) : Integer.toString(dept.month+1)) + "-" 
				+ (dept.monthDay < 10 ? "0" + Integer.toString(dept.monthDay) : Integer.toString(dept.monthDay)));
		timeText.setText((dept.hour < 10 ? "0" + Integer.toString(dept.hour) : Integer.toString(dept.hour))
				+ ":" + (dept.minute < 10 ? "0" + Integer.toString(dept.minute) : Integer.toString(dept.minute)));
		
		dateText.setOnClickListener(new ShowDatePickerClickListener(this));
		timeText.setOnClickListener(new ShowTimePickerClickListener(this));
		
		return view;
	}
}
