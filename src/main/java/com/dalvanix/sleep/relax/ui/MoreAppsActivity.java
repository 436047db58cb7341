/*
 * Shows the activity_more_apps layout and leaves filling it to a MoreAppsResource built for this
 * activity, after storing the activity in the static Utils.context so code reading that field
 * during construction finds it.
 */
package com.dalvanix.sleep.relax.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dalvanix.sleep.relax.R;
import com.dalvanix.sleep.relax.resources.MoreAppsResource;
import com.dalvanix.sleep.relax.settings.Utils;

/**
 * Lists the maker's other apps; MoreAppsResource loads and shows them.
 */
public class MoreAppsActivity extends AppCompatActivity {
    MoreAppsResource moreAppsResource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);
        Utils.context = this;
        moreAppsResource = new MoreAppsResource(this);
    }
}
