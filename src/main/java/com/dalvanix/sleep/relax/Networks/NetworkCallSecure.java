package com.dalvanix.sleep.relax.Networks;

import android.app.Activity;

import com.dalvanix.sleep.relax.ServerWallpaper.Interfaces.ResponseListener;

/**
 * Like NetworkCall, but the request body is the JSON text given to execute(endpoint, json).
 */
public class NetworkCallSecure extends NetworkCall {

    public NetworkCallSecure(Activity context, ResponseListener responseListener, ResultCodes resultCode) {
        super(context, responseListener, resultCode);
    }

    @Override
    String contentType() {
        return "application/json";
    }

    @Override
    String requestBody(String json) {
        return json;
    }
}
