/*
 * Hosts the server wallpaper screen. It inflates the layout, then hands itself to
 * ServerWallpaperActivityResource, which does the parsing, view wiring and fragment switching.
 * Pressing back also starts HomeActivity and finishes this activity, and the system bars are
 * hidden in sticky immersive mode each time the window gains focus.
 */
package com.dalvanix.sleep.relax.ServerWallpaper.UI;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dalvanix.sleep.relax.R;
import com.dalvanix.sleep.relax.ServerWallpaper.Resources.ServerWallpaperActivityResource;
import com.dalvanix.sleep.relax.ui.HomeActivity;

public class ServerWallpaperActivity extends AppCompatActivity {

    Activity context;
    ServerWallpaperActivityResource serverWallpaperActivityResource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because the resource's constructor looks up views by
        // id.
        setContentView(R.layout.activity_server_wallpaper);
        context = this;
        init();
    }

    private void init() {
        serverWallpaperActivityResource = new ServerWallpaperActivityResource(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(context, HomeActivity.class));
        context.finish();
    }

    /**
     * The sticky immersive flag needs API 19; the annotation only silences the lint API check.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
}
