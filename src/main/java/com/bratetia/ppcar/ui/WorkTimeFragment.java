/*
 * A wizard step for choosing work start and end times, with a 24-hour TimePicker and two text
 * views that show the chosen times. onCreateView sets the host PublishEventActivity's title,
 * buttons and button listeners from the intent's from extra and the pendingPublish flag. When
 * editing, it also fills in the times saved in the intent. onStepNext writes today's date plus the
 * two shown times into the intent as start_time and end_time, and then shows EventPreViewFragment.
 * onStepNext reads views that onCreateView creates, so it relies on onCreateView having run first.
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

/**
 * 工作时间选择界面，一个时间选择控件，外加两个时间显示预设文字控件
 *
 */
public class WorkTimeFragment extends BaseWizardFragment {
    TimePicker timePicker;
    TextView goTimeView;
    TextView offTimeView;
    PublishEventActivity activity;
    boolean isFirstTime = true;

    @Override
    public void onStepNext() {

        // The date part is always today, with the month shifted from Time's 0-based value. The
        // hour and minute come from the text views, and the seconds are fixed at 00, so 08:30
        // becomes today's date followed by 08:30:00.
        Time t = new Time();
        t.setToNow();
        String goWorkTimeStr = String.format("%d-%02d-%02d", t.year, t.month + 1, t.monthDay) + " " + goTimeView.getText().toString() + ":00";
        String offWorkTimeStr = String.format("%d-%02d-%02d", t.year, t.month + 1, t.monthDay) + " " + offTimeView.getText().toString() + ":00";
        activity.intent.putExtra("start_time", goWorkTimeStr);
        activity.intent.putExtra("end_time", offWorkTimeStr);

        // Coming back from the preview, the pendingPublish flag is cleared and the stage is left
        // unchanged; otherwise the wizard stage advances.
        if (activity.pendingPublish) {
            activity.pendingPublish = false;
        } else {
            activity.stage++;
        }
        activity.showFragment(new EventPreViewFragment());

    }

    @Override
    public void onStepPrevious() {
        super.onStepPrevious();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        final View view = inflater.inflate(R.layout.sel_work_time, null);
        activity = (PublishEventActivity)getActivity();

        // set the content of views according to the publish or edit type
        String fromPage = activity.intent.getStringExtra("from");
        // The defaults of 08:00 and 18:00 apply whenever no times are loaded from the intent.
        int stime_h = 8;
        int stime_m = 0;
        String stime = "08:00";
        int etime_h = 18;
        int etime_m = 0;
        String etime = "18:00";
        // In the route flow, the left button is relabeled with the event-type title and handled by
        // WorkTimeSelectListener.
        if (fromPage.equals("route")) {
            activity.leftButton.setText(R.string.title_event_type);
            activity.leftButton.setOnClickListener(new WorkTimeSelectListener(this));
            activity.footerContainer.setVisibility(View.VISIBLE);
            activity.nextButton.setText(R.string.next);
        } else {
            activity.footerContainer.setVisibility(View.VISIBLE);
            // When pendingPublish is set, the left button becomes Back, the cancel button is
            // hidden and the next button reads Confirm. The saved start and end times are also
            // loaded.
            if (activity.pendingPublish) {
                activity.leftButton.setText(R.string.back);
                activity.cancelButton.setVisibility(View.INVISIBLE);
                activity.leftButton.setOnClickListener(new WorkTimeBackListener(this));
                activity.nextButton.setText(R.string.confirm);
                String startTime = activity.intent.getStringExtra("start_time");
                String endTime = activity.intent.getStringExtra("end_time");
                if (startTime != null && endTime != null) {
                    // The shown text is cut from the saved value. For a value shaped like
                    // yyyy-MM-dd 08:30:00, the part after the space gives 08:30, and a value
                    // without a space uses its first five characters.
                    String[] timeParts = startTime.split(" ");
                    if (timeParts.length > 1) {
                        stime = timeParts[1].substring(0, 5);
                    } else {
                        stime = timeParts[0].substring(0, 5);
                    }

                    timeParts = endTime.split(" ");
                    if (timeParts.length > 1) {
                        etime = timeParts[1].substring(0, 5);
                    } else {
                        etime = timeParts[0].substring(0, 5);
                    }

                    // The picker's hour and minute come from parsing the full strings. If parsing
                    // fails, the exception is swallowed, and the picker keeps the 8:00 default
                    // while the text views show the cut strings.
                    SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        Date sdate = fmt.parse(startTime);
                        Date edate = fmt.parse(endTime);
                        // Time.set converts in the device's default zone, the same zone the
                        // SimpleDateFormat parsed in, so the hour and minute match the string.
                        Time t = new Time();
                        t.set(sdate.getTime());
                        stime_h = t.hour;
                        stime_m = t.minute;
                        t.set(edate.getTime());
                        etime_h = t.hour;
                        etime_m = t.minute;
                    } catch (Exception e) {
                    }
                }
            } else {
                activity.leftButton.setText(R.string.title_destination);
                activity.leftButton.setOnClickListener(new WorkTimeNextListener(this));
                activity.nextButton.setText(R.string.next);
            }
        }
        activity.titleView.setText(R.string.work_time_sel_title);

        // 初始化工作时间选择界面
        goTimeView = (TextView) view.findViewById(R.id.go_work_time_select_tv);
        offTimeView =(TextView) view.findViewById(R.id.off_work_time_select_tv);
        timePicker = (TimePicker) view.findViewById(R.id.tp_work_time);
        // The 24-hour mode matches the HH:mm text kept in the two views.
        timePicker.setIs24HourView(true);
        // The listener is registered before the initial setCurrentHour and setCurrentMinute calls,
        // so it may already be notified for those starting values.
        timePicker.setOnTimeChangedListener(new WorkTimeChangeListener(this));
        // The picker starts at the start time. Each preset listener takes its hour and minute
        // from the text shown when tapped.
        timePicker.setCurrentHour(stime_h);
        timePicker.setCurrentMinute(stime_m);

        goTimeView.setText(stime);
        offTimeView.setText(etime);

        // These are final copies for the anonymous listeners. They are used only as fallbacks when
        // the shown text does not parse.
        final int sh = stime_h, sm = stime_m, eh = etime_h, em = etime_m;
        goTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] hm = shownTime(goTimeView, sh, sm);
                // Each tap builds a new preset listener from the time currently shown and runs it
                // at once on the same view.
                new WorkTimePresetStartListener(WorkTimeFragment.this, hm[0], hm[1]).onClick(v);
            }
        });
        offTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] hm = shownTime(offTimeView, eh, em);
                new WorkTimePresetEndListener(WorkTimeFragment.this, hm[0], hm[1]).onClick(v);
            }
        });

        return view;
    }

    /**
     * Parses HH:mm from the text view, so "07:45" gives {7, 45}. Any failure, such as a missing
     * colon or a part that is not a number, returns the given fallback instead.
     */
    private static int[] shownTime(TextView tv, int h, int m) {
        String[] parts = tv.getText().toString().split(":");
        try {
            return new int[] { Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()) };
        } catch (Exception e) {
            return new int[] { h, m };
        }
    }

}
