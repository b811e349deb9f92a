/*
 * Validates a time picked in NormalEvtTimeFragment's time picker against the date in dateText and
 * writes "HH:mm" to timeText only when the combined moment lies more than 30 minutes ahead;
 * DateChangedListener does the same from the date side.
 */
package com.bratetia.ppcar.ui;

import android.text.format.Time;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Date;

class TimeChangedListener implements TimePicker.OnTimeChangedListener {
    final NormalEvtTimeFragment fragment;

    TimeChangedListener(final NormalEvtTimeFragment fragment) {
        this.fragment = fragment;
    }

    public void onTimeChanged(TimePicker view, int hourOfDay,
                              int minute) {
        String date = fragment.dateText.getText().toString();
        // Hour 8 and minute 5 build " 08:05:00", completing dateText's "yyyy-MM-dd" text for the
        // parser.
        date += (" "
                + ((hourOfDay < 10) ? ("0" + Integer.toString(hourOfDay))
                : Integer.toString(hourOfDay))
                + ":"
                + ((minute < 10) ? ("0" + Integer.toString(minute))
                : Integer.toString(minute)) + ":" + "00");
        Time time = new Time();
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        try {
            time.set(format.parse(date).getTime());
        } catch (Exception e) {
        }
        Time now = new Time();
        now.set(new Date().getTime() + 1000 * 30 * 60);
        // A rejected time leaves timeText as it was while the picker keeps showing the new time.
        if (time.toMillis(false) > now.toMillis(false))
            fragment.timeText.setText((((hourOfDay < 10) ? ("0" + Integer
                    .toString(hourOfDay)) : Integer.toString(hourOfDay))
                    + ":"
                    + ((minute < 10) ? ("0" + Integer
                    .toString(minute)) : Integer.toString(minute))));
    }
}
