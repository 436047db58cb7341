package com.dalvanix.sleep.relax.Dailogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.TimePicker;

import com.dalvanix.sleep.relax.SharedPrefrences.SharedPreference;
import com.dalvanix.sleep.relax.helper.TimeConversionHelper;
import com.dalvanix.sleep.relax.ui.HomeActivity;

/**
 * The custom sleep timer: hours and minutes are picked as a duration, from 0:00, and the timer of
 * the sound service starts with it. A duration of 0:00 starts nothing.
 */
public class TimeDailog extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new TimePickerDialog(getActivity(), this, 0, 0, true);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        HomeActivity homeActivity = (HomeActivity) getActivity();
        TimeConversionHelper timeConversionHelper = new TimeConversionHelper();
        long milliSeconds = timeConversionHelper.convertHMSToMilli(hourOfDay, "h") + timeConversionHelper.convertHMSToMilli(minute, "m");
        if (milliSeconds > 0) {
            new SharedPreference().saveMilliSeconds(homeActivity, milliSeconds);
            homeActivity.soundService.startCountDownTime(milliSeconds);
        }
        homeActivity.restartTimerForFadeOutViews();
    }
}
