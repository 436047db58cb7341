package com.dalvanix.sleep.relax.ui;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.dalvanix.sleep.relax.R;

/**
 * The settings prefWakeScreen and prefSilent, kept in the default shared preferences.
 */
public class SettingActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
