/*
 * Turns a length measured on the 1440 x 2560 design into device pixels, using the ratio of the
 * real screen size to the design size, and writes the result into the view's layout params.
 */
package com.dalvanix.sleep.relax.ratioresolver;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes a view from a design made for a 1440 x 2560 pixel screen, scaled to the screen it runs on.
 */
public class CustomViewHandler {
    private static final float DESIGN_WIDTH = 1440f;
    private static final float DESIGN_HEIGHT = 2560f;
    View view;

    public CustomViewHandler(View view) {
        this.view = view;
    }

    public void setWidth(int designWidth) {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        // The view must already have layout params, as it does once it is inflated or added to a
        // parent.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Example: 720 design px on a screen 1080 px wide gives 720 * 1080 / 1440 = 540.
        params.width = Math.round(designWidth * metrics.widthPixels / DESIGN_WIDTH);
        view.setLayoutParams(params);
    }

    public void setHeight(int designHeight) {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Height works the same way, so 2560 design px fills the whole screen height.
        params.height = Math.round(designHeight * metrics.heightPixels / DESIGN_HEIGHT);
        view.setLayoutParams(params);
    }
}
