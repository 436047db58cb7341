/*
 * Callback receiving a response body string together with its ResultCodes outcome.
 */
package com.dalvanix.sleep.relax.ServerWallpaper.Interfaces;

import com.dalvanix.sleep.relax.Networks.ResultCodes;

public interface ResponseListener {
    void getResponse(String response, ResultCodes resultCode);
}
