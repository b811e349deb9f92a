/*
 * Wizard step of the event publishing flow in PublishEventActivity that picks a work departure
 * time with a 24-hour picker. onCreateView reads the "from" and "evt_sub_type" extras from the
 * activity's shared intent to choose the default time and the footer buttons. When a publish is
 * pending, it also reads the previously chosen start time. onStepNext writes the picked time back
 * into that intent as "start_time", advances the activity's stage and shows the preview step.
 */
package com.bratetia.ppcar.ui;

import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.activity.PublishEventActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GoOffWorkTimeFragment extends BaseWizardFragment {

	TextView timeTextView;
	TimePicker timePicker;	
	PublishEventActivity publishActivity;
	
	@Override
	public void onStepNext() {
		Time t=new Time();
		t.setToNow();
		// Time.month is zero-based, hence the +1. The label is expected as HH:mm, so a label of
		// "18:00" yields today's date followed by " 18:00:00".
		publishActivity.intent.putExtra("start_time", String.format("%d-%02d-%02d", t.year, t.month + 1, t.monthDay)
				+ " " + timeTextView.getText().toString() + ":00");
		publishActivity.stage++;
		publishActivity.showFragment(new EventPreViewFragment());
	}

	@Override
	public void onStepPrevious() {
		super.onStepPrevious();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.select_event_time, null);
		publishActivity = (PublishEventActivity)getActivity();

		String evtType = publishActivity.intent.getStringExtra("from");
		String evtSubType = publishActivity.intent.getStringExtra("evt_sub_type");
		
		// Defaults are 08:00, or 18:00 for the OFF_WORK sub-type. The label text and the picker's
		// hour and minute are set from these separate variables, so they must be kept in step.
		String defaultTime = "08:00";
		int hour = 8;
		int minute = 0;
		if (evtSubType.equals("OFF_WORK")) {
			hour = 18;
			defaultTime = "18:00";
		}
		
		if (evtType.equals("route")) {
			publishActivity.leftButton.setText(R.string.title_event_type);
			publishActivity.leftButton.setOnClickListener(new SelectEventClickListener(this));
			publishActivity.footerContainer.setVisibility(View.VISIBLE);
		}
		else {
			publishActivity.footerContainer.setVisibility(View.VISIBLE);
			
			if (publishActivity.pendingPublish) {
				publishActivity.leftButton.setText(R.string.back);
				publishActivity.cancelButton.setVisibility(View.INVISIBLE);
				publishActivity.leftButton.setOnClickListener(new BackToPreviewClickListener(this));
				publishActivity.nextButton.setText(R.string.confirm);
				String startTime = publishActivity.intent.getStringExtra("start_time");
				if (startTime != null) {
					// The label keeps the HH:mm part after the space, or the first five characters
					// when there is no space; a value ending in 07:30:00 gives 07:30.
					String[] parts = startTime.split(" ");
					if (parts.length > 1) {
						defaultTime = parts[1].substring(0, 5);
					}
					else {
						defaultTime = parts[0].substring(0, 5);
					}
					
					// A full parse sets hour and minute for the picker. If it fails, hour keeps
					// its default of 8 or 18 while the label still shows the text taken from the
					// string.
					SimpleDateFormat timeFmt=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					try {
						Date d = timeFmt.parse(startTime);
						Time t = new Time();
						t.set(d.getTime());
						hour = t.hour;
						minute = t.minute;
					}
					catch (Exception e) {
						// Unparsable time: fall back to the default minute
						minute = 0;
					}
				}
			}
			else {
				publishActivity.leftButton.setText(R.string.title_destination);
				publishActivity.leftButton.setOnClickListener(new GoOffWorkDeptAndDestClickListener(this));
				publishActivity.nextButton.setText(R.string.next);
			}
		}
		
		publishActivity.titleView.setText(
				evtSubType.equals("GO_WORK") ? R.string.go_work_time_sel_title
						: R.string.off_work_time_sel_title);
		
		timePicker = (TimePicker)view.findViewById(R.id.tmpk_work_dept);
		timeTextView = (TextView)view.findViewById(R.id.time_select_tv);
		timePicker.setIs24HourView(true);
		if (evtSubType.equals("GO_WORK")) {
			timePicker.setCurrentHour(hour);
			timePicker.setCurrentMinute(minute);
			timeTextView.setText(defaultTime);
		}
		else {
			timePicker.setCurrentHour(hour);
			timePicker.setCurrentMinute(minute);
			timeTextView.setText(defaultTime);
		}
		timePicker.setOnTimeChangedListener(new WorkTimeChangedListener(this));
		
		return view;
	}
}
