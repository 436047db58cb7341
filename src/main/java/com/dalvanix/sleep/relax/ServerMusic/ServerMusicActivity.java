/*
 * Hosts the server music screen. It inflates the layout, hands all list, playback and download
 * work to MusicActivityResource, stops playback when the activity stops, returns to HomeActivity
 * on back, and keeps the window in immersive full screen.
 */
package com.dalvanix.sleep.relax.ServerMusic;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dalvanix.sleep.relax.R;
import com.dalvanix.sleep.relax.ServerMusic.Resources.MusicActivityResource;
import com.dalvanix.sleep.relax.settings.Utils;
import com.dalvanix.sleep.relax.ui.HomeActivity;

public class ServerMusicActivity extends AppCompatActivity {

    Activity context;
    MusicActivityResource musicActivityResource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because the MusicActivityResource constructor looks
        // up its views with findViewById.
        setContentView(R.layout.activity_server_music);
        context=this;
        // The static Utils.context is assigned before init, whose resource constructor already
        // calls into Utils.
        Utils.context=this;
        init();
    }


    private void init(){
        musicActivityResource=new MusicActivityResource(context);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent=new Intent(context,HomeActivity.class);
        startActivity(intent);
        context.finish();
    }


    @Override
    protected void onStop() {
        super.onStop();
        if (musicActivityResource!=null){
            musicActivityResource.onStop();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);

        }
    }
}
