package com.dalvanix.sleep.relax.application;

import android.app.Application;
import android.util.Log;

/**
 * The application object. Screen views are only logged: no analytics service is attached.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void trackScreenView(String screenName) {
        Log.i("ScreenView", screenName);
    }
}
