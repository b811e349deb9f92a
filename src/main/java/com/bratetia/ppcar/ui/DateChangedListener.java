/*
 * Validates a date picked in NormalEvtTimeFragment's date picker against the time already shown in
 * timeText, and writes the date to dateText only when the combined moment lies more than 30
 * minutes in the future; TimeChangedListener applies the same check from the time side.
 */
package com.bratetia.ppcar.ui;

import android.text.format.Time;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;

class DateChangedListener implements DatePicker.OnDateChangedListener {
    final NormalEvtTimeFragment fragment;

    DateChangedListener(final NormalEvtTimeFragment fragment) {
        this.fragment = fragment;
    }

    public void onDateChanged(DatePicker view, int year, int month,
                              int day) {
        // DatePicker months are zero-based, so month 2 becomes "03"; day 5 becomes "05".
        String date = Integer.toString(year) + "-"
                + (((month + 1) < 10) ? ("0" + Integer.toString(month + 1))
                : Integer.toString(month + 1)) + "-"
                + ((day < 10) ? ("0" + Integer.toString(day))
                : Integer.toString(day));
        date += (" " + fragment.timeText.getText().toString() + ":00");
        Time time = new Time();
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        try {
            time.set(format.parse(date).getTime());
        } catch (Exception e) {
        }
        Time now = new Time();
        // 1000 * 30 * 60 is 1,800,000 ms, a 30-minute lead over the current time.
        now.set(new Date().getTime() + 1000 * 30 * 60);
        // A rejected date leaves dateText unchanged while the picker itself still shows the new
        // date.
        if (time.toMillis(false) > now.toMillis(false))
            fragment.dateText.setText((Integer.toString(year)
                    + "-"
                    + (((month + 1) < 10) ? ("0" + Integer.toString(month + 1))
                    : Integer.toString(month + 1))
                    + "-"
                    + ((day < 10) ? ("0" + Integer.toString(day))
                    : Integer.toString(day))));
    }
}
