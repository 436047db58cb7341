/*
 * Shows the sleep timer choices as grid buttons and keeps one of them selected, with the chosen
 * index saved in SharedPreference and -1 meaning none. Clicking first restarts the activity's
 * fade-out timer, then toggles: selecting stores the new index, clears the old entry's flag and
 * starts a timer, while deselecting saves -1, stops the service countdown and restores normal
 * ringer mode when the prefSilent setting is on. The last button opens the TimeDailog picker
 * instead of starting a countdown. Durations come from the CountDownTimerHint resource array,
 * indexed the same as timerList.
 */
package com.dalvanix.sleep.relax.Adapters;

import android.app.DialogFragment;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.dalvanix.sleep.relax.Dailogs.TimeDailog;
import com.dalvanix.sleep.relax.R;
import com.dalvanix.sleep.relax.SharedPrefrences.SharedPreference;
import com.dalvanix.sleep.relax.helper.Fonts;
import com.dalvanix.sleep.relax.helper.TimeConversionHelper;
import com.dalvanix.sleep.relax.models.Timer;
import com.dalvanix.sleep.relax.ratioresolver.CustomViewHandler;
import com.dalvanix.sleep.relax.ui.HomeActivity;

import java.util.ArrayList;

public class TimerGridAdapter extends BaseAdapter implements View.OnClickListener {

    // Our time related variables declarations
    LayoutInflater inflater;
    ArrayList<Timer> timerList;
    TimeConversionHelper timeConversionHelper;
    // Creating preference object
    SharedPreference preferenceGridAdapter;
    /**
     * Default app preferences, used only to read the prefSilent setting when a timer is cancelled.
     */
    SharedPreferences sharedPrefDefault;
    HomeActivity context;

    public TimerGridAdapter(HomeActivity context, ArrayList<Timer> timerList) {
        this.inflater = context.getLayoutInflater();
        this.context = context;
        this.timerList = timerList;
        timeConversionHelper = new TimeConversionHelper();
        preferenceGridAdapter = new SharedPreference();
        sharedPrefDefault = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public int getCount() {
        return timerList.size();
    }

    @Override
    public Timer getItem(int position) {
        return timerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.template_timer_element, parent, false);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Text is lower-cased for display only; the Timer entry keeps its original text.
        viewHolder.btn_grid_item_timer.setText(timerList.get(position).time.toLowerCase());
        //Checking the previous position
        int lastPosition = preferenceGridAdapter.getSelectedTimeState(context);

        // -1 means no timer is saved and clears the button; otherwise the saved entry is marked
        // selected before this button's state is applied.
        if (lastPosition != -1) {
            timerList.get(lastPosition).isSelected = true;
            // Each button then follows its own entry's flag, so with a saved index of 2 the entry
            // at 2 is flagged again on every draw.
            viewHolder.btn_grid_item_timer.setSelected(timerList.get(position).isSelected);
           } else {
            viewHolder.btn_grid_item_timer.setSelected(false);
           }
        // The position tag lets the single shared click handler know which timer was pressed.
        viewHolder.btn_grid_item_timer.setTag(position);
        viewHolder.btn_grid_item_timer.setOnClickListener(this);
        //binding viewHolder to convertView
        convertView.setTag(viewHolder);
        return convertView;

    }

    @Override
    public void onClick(View timerButton) {
        context.restartTimerForFadeOutViews();
        // Changing the button states
        final int position = (int) timerButton.getTag();
        // Deselecting changes this button directly, so the grid is not redrawn in this branch.
        if (timerButton.isSelected()) {
            timerButton.setSelected(false);
            timerList.get(position).isSelected = false;
            preferenceGridAdapter.saveSelectedTimeState(context, -1);
            cancelSleepTimer();
        } else {
            timerList.get(position).isSelected = true;
            // The old index is read before the new one is saved below, so the earlier entry can be
            // cleared; with 1 saved and 3 clicked, entry 3 becomes true, entry 1 false, and 3 is
            // stored.
            int lastPosition = preferenceGridAdapter.getSelectedTimeState(context);
            if (lastPosition != -1) {
                timerList.get(lastPosition).isSelected = false;
            }
            startSleepTimer(position);
            //Saving the selected time
            preferenceGridAdapter.saveSelectedTimeState(context, position);
            // Redrawing is what turns off the previously selected button, whose state was only
            // changed in the list.
            notifyDataSetChanged();
        }
    }

    private void startSleepTimer(int position) {
        // The last entry is the custom time option; with 6 timers, position 5 opens the picker and
        // cancels the activity's timer instead of starting a countdown.
        if (position == (timerList.size() - 1)) {
            DialogFragment timePickerDailog = new TimeDailog();
            timePickerDailog.setCancelable(false);
            timePickerDailog.show(context.getFragmentManager(), "timePicker");
            context.cancelTimer();
        } else {
            context.soundService.startCountDownTime(getTimeinMilliSeconds(position));
        }
    }


    private void cancelSleepTimer() {
        context.soundService.stopCountDownTime();
        // prefSilent defaults to false, so the ringer mode is left as it is unless that setting
        // was switched on.
        if (sharedPrefDefault.getBoolean("prefSilent", false)) {
            AudioManager audio = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);
            audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        }
    }


    // Converting the timer string into milliseconds and saving it.
    public long getTimeinMilliSeconds(int position) {
        // Time String Array containing the time in string format with Hours | minute or second
        String[] countDownTimerHint = context.getResources().getStringArray(R.array.CountDownTimerHint);
        // Each hint is split on commas: the first part is parsed as a number and the second is
        // passed as the unit, so a hint with no comma or a non-numeric first part throws here.
        String[] value = countDownTimerHint[position].split(",");
        long milliSecond = timeConversionHelper.convertHMSToMilli(Long.parseLong(value[0]), value[1]);
        // Saving here is a side effect of every call, so the stored value always matches the last
        // timer started from the grid.
        preferenceGridAdapter.saveMilliSeconds(context, milliSecond);
        // this milliseconds will be used for starting timer.
        return milliSecond;
    }


    static class ViewHolder {
        public Button btn_grid_item_timer;
        CustomViewHandler btn_grid_item_timer_handler;

        public ViewHolder(View view) {
            btn_grid_item_timer = view.findViewById(R.id.btn_grid_item_timer);
            btn_grid_item_timer_handler = new CustomViewHandler(btn_grid_item_timer);
            // Sizes the button through CustomViewHandler once per holder, before any text is
            // bound.
            btn_grid_item_timer_handler.setWidth(330);
            btn_grid_item_timer_handler.setHeight(282);
            btn_grid_item_timer.setTypeface(Fonts.getNIRMALAS());
        }
    }
}
