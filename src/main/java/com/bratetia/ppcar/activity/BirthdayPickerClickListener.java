/*
 * Opens a date picker that starts on the date held in a Time object shared with
 * BirthdayPickerDateSetListener, so reopening the picker shows the last chosen date.
 */
package com.bratetia.ppcar.activity;

import android.app.DatePickerDialog;
import android.text.format.Time;
import android.view.View;

/**
 * 个人资料修改界面生日日期选择事件
 */
class BirthdayPickerClickListener implements View.OnClickListener
{
    final ProfileModifyActivity activity;
    final Time time;

    BirthdayPickerClickListener(ProfileModifyActivity host, Time t)
    {
        activity = host;
        time = t;
    }

    @Override
    public void onClick(View v)
    {
        // The Time month is zero-based, the same as DatePickerDialog expects, so it is passed on
        // unchanged.
        new DatePickerDialog(activity, new BirthdayPickerDateSetListener(this), time.year, time.month,
                time.monthDay).show();
    }
}
