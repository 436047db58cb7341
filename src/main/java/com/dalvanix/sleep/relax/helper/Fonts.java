/*
 * Loads a typeface from the application's assets on first use and caches it in a static field, so
 * the font file is read only once per process.
 */
package com.dalvanix.sleep.relax.helper;

import android.graphics.Typeface;

import com.dalvanix.sleep.relax.application.MyApplication;

/**
 * The app's typefaces, loaded once from assets/fonts.
 */
public class Fonts {
    private static Typeface NIRMALAS;

    public static Typeface getNIRMALAS() {
        // Needs MyApplication.onCreate to have run first, because getInstance is null until then.
        if (NIRMALAS == null) {
            NIRMALAS = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "fonts/NIRMALAS.TTF");
        }
        return NIRMALAS;
    }
}
