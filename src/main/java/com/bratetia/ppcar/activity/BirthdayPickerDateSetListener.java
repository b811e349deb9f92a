/*
 * Handles a picked birthday by updating the constellation text, the stored "yyyy-MM-dd" birthday
 * string and the age text, then writing the date back into the shared Time.
 */
package com.bratetia.ppcar.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.bratetia.ppcar.util.AgeUtil;

class BirthdayPickerDateSetListener implements DatePickerDialog.OnDateSetListener
{
    final BirthdayPickerClickListener listener;

    BirthdayPickerDateSetListener(BirthdayPickerClickListener l)
    {
        listener = l;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
    {
        // 设置星座、生日和计算年龄
        listener.activity.constellationView.setText(AgeUtil.getConstellation(listener.activity, monthOfYear + 1,
                dayOfMonth));
        // The DatePicker month is zero-based, so 1 is added, and month and day are zero-padded;
        // for example year 1990, month 4, day 7 gives "1990-05-07".
        listener.activity.birthday = Integer.toString(year) + "-"
                + (monthOfYear + 1 < 10 ? "0" + Integer.toString(monthOfYear + 1) : Integer.toString(monthOfYear + 1))
                + "-" + (dayOfMonth < 10 ? "0" + Integer.toString(dayOfMonth) : Integer.toString(dayOfMonth));
        // The age is computed from the birthday string, so that string must be assigned first.
        listener.activity.ageView.setText(Integer.toString(AgeUtil.getAge(listener.activity.birthday)));

        // Storing the pick in the shared Time makes the next dialog open on this date.
        listener.time.year = year;
        listener.time.month = monthOfYear;
        listener.time.monthDay = dayOfMonth;
    }
}
