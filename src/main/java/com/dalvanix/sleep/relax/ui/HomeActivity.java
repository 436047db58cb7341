/*
 * Sets the screen up in onCreate: it wires the views, starts and binds the sound service, and
 * registers for the service's broadcasts. Once the service is bound, it sends its sleep timer
 * messages to sleepTimerHandler, which drives the countdown text. soundService stays null until
 * that connection arrives, so anything that uses it, such as TimeDailog, has to run after binding.
 * Each touch routed to onTouch and each resume shows the faded views again, and onDestroy undoes
 * the timer, the receiver, the observer and the binding.
 */
package com.dalvanix.sleep.relax.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;

import com.dalvanix.sleep.relax.R;
import com.dalvanix.sleep.relax.ServerWallpaper.Observer.DeleteWallpaperObserver;
import com.dalvanix.sleep.relax.SharedPrefrences.SharedPreference;
import com.dalvanix.sleep.relax.inapphandler.InAppHandler;
import com.dalvanix.sleep.relax.resources.HomeResources;
import com.dalvanix.sleep.relax.services.SoundService;
import com.dalvanix.sleep.relax.settings.Utils;

/**
 * The start screen. HomeResources wires its views; this activity starts and binds SoundService,
 * follows the service's notification actions and sleep timer, hides the heading and sound strip
 * after a while without touches, and passes purchase results to the in-app handler.
 */
public class HomeActivity extends AppCompatActivity implements View.OnTouchListener, InAppHandler.InAppCallBack {

    /**
     * The broadcast soundActionReceiver listens for; its "action" extra carries one of
     * SoundService.ACTION's values.
     */
    public static final String SOUND_ACTION_BROADCAST = "com.dalvanix.sleep.homeactivity.reciver.action";
    /**
     * Milliseconds without a touch before the heading and sound strip fade out: 10 seconds.
     */
    static final long FADE_OUT_DELAY = 10000;

    /**
     * Null until onServiceConnected runs, and null again after onServiceDisconnected.
     */
    public SoundService soundService;
    public InAppHandler inAppHandler;
    public PermissionHandler permissionHandler;
    HomeResources homeResources;
    /**
     * Created with the activity on the main thread, so fadeOutViews runs on the UI thread.
     */
    Handler fadeOutHandler = new Handler();
    /**
     * A single instance, so removeCallbacks in cancelTimer can find the pending post and drop it.
     */
    Runnable fadeOutViews = new Runnable() {
        @Override
        public void run() {
            setFadingViewsAlpha(0f);
        }
    };

    ServiceConnection soundServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            soundService = ((SoundService.MyBinder) binder).getService();
            // From here on, the service's timer messages reach sleepTimerHandler.
            soundService.setHomeActivityHandler(sleepTimerHandler);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            soundService = null;
        }
    };

    /**
     * Messages of SoundService's sleep timer: 0 a tick with the remaining "Time" in milliseconds,
     * 1 cancelled, 2 finished (the service has stopped the sounds).
     */
    Handler sleepTimerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Example: a Time of 3,725,000 ms gives 3725 s, shown as 01:02:05.
                long seconds = msg.getData().getLong("Time") / 1000;
                homeResources.txtView_timerCountDown.setText(String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
            } else {
                // Codes 1 and 2 both clear the countdown; only code 2 also resets the controls
                // below.
                homeResources.txtView_timerCountDown.setText("");
            }
            if (msg.what == 2) {
                showSoundsStopped();
            }
        }
    };

    /**
     * The footer follows the notification's Play, Pause and Stop actions.
     */
    BroadcastReceiver soundActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives null, which matches none of the branches.
            String action = intent.getStringExtra("action");
            if (SoundService.ACTION.PLAY_ALL_ACTION.equals(action)) {
                showFooterPlayPause(true);
            } else if (SoundService.ACTION.PAUSE_ALL_ACTION.equals(action)) {
                showFooterPlayPause(false);
            } else if (SoundService.ACTION.STOPFOREGROUND_ACTION.equals(action)) {
                showSoundsStopped();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        permissionHandler = new PermissionHandler();
        inAppHandler = new InAppHandler(this);
        homeResources = new HomeResources(this);
        Intent soundServiceIntent = new Intent(this, SoundService.class);
        // Started as well as bound, so the sounds go on while other screens are in front.
        startService(soundServiceIntent);
        // The connection arrives later, asynchronously, so soundService is still null when
        // onCreate returns.
        bindService(soundServiceIntent, soundServiceConnection, Context.BIND_AUTO_CREATE);
        // Registered here and unregistered only in onDestroy, so the footer keeps following the
        // service while the screen is paused.
        registerReceiver(soundActionReceiver, new IntentFilter(SOUND_ACTION_BROADCAST));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The snack bars and store pages of this screen open from here.
        Utils.context = this;
        homeResources.setWakeScreen();
        // Each return to the screen shows the faded views again for another 10 seconds.
        restartTimerForFadeOutViews();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending fade, so it cannot run after the screen is destroyed.
        cancelTimer();
        DeleteWallpaperObserver.getObserver().deleteObserver(homeResources);
        unregisterReceiver(soundActionReceiver);
        // Unbinding leaves the service running, because it was also started.
        unbindService(soundServiceConnection);
        inAppHandler.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The in-app handler sees each result first; only results it does not claim go on to the
        // default handling.
        if (!inAppHandler.handleActivityResultForInApp(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void successPurchase(String sku) {
        SharedPreference sharedPreference = new SharedPreference();
        // sku is compared with each product id in turn; a sku that matches none of them saves
        // nothing.
        if (sku.equals(inAppHandler.inappIdForPurchaseAdOnly)) {
            sharedPreference.saveInAppStatusForAd(this, true);
        } else if (sku.equals(inAppHandler.inappIdForSubscribe)) {
            sharedPreference.saveInAppStatusForSubscribe(this, true);
        } else if (sku.equals(inAppHandler.inappIdForPro)) {
            sharedPreference.saveInAppStatusForUpgradePro(this, true);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        restartTimerForFadeOutViews();
        // Returning false lets the touched view still handle the event.
        return false;
    }

    /**
     * Shows the heading and the sound strip again and hides them after FADE_OUT_DELAY.
     */
    public void restartTimerForFadeOutViews() {
        // Cancels first, so at most one fade is pending and repeated touches only push it back.
        cancelTimer();
        setFadingViewsAlpha(1f);
        fadeOutHandler.postDelayed(fadeOutViews, FADE_OUT_DELAY);
    }

    /**
     * Keeps the views shown until restartTimerForFadeOutViews runs again.
     */
    public void cancelTimer() {
        fadeOutHandler.removeCallbacks(fadeOutViews);
    }

    private void setFadingViewsAlpha(float alpha) {
        // Both views animate to the same alpha over 500 ms.
        homeResources.frameLayout_topHeading.animate().alpha(alpha).setDuration(500);
        homeResources.containerWallpaperMusic.animate().alpha(alpha).setDuration(500);
    }

    /**
     * The paths of the device's music, or null when the media store cannot be read.
     */
    public String[] getGalleryMusicNames() {
        // Asks only for DATA, the file path, of rows whose IS_MUSIC is not 0, sorted by title.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DATA}, MediaStore.Audio.Media.IS_MUSIC + " != ?",
                new String[]{"0"}, MediaStore.Audio.Media.TITLE);
        if (cursor == null) {
            return null;
        }
        // Sized from getCount, so the loop below fills every slot.
        String[] names = new String[cursor.getCount()];
        // moveToNext starts from before the first row, so n counts rows from 0.
        for (int n = 0; cursor.moveToNext(); n++) {
            names[n] = cursor.getString(0);
        }
        cursor.close();
        return names;
    }

    private void showFooterPlayPause(boolean isPlaying) {
        // Shows the action a tap would take: Pause while sounds play, Play otherwise.
        homeResources.txt_homeactivity_footer_play_pause.setText(isPlaying ? "Pause" : "Play");
        homeResources.img_homeactivity_footer_play_pause.setImageResource(isPlaying ? R.drawable.img_pause : R.drawable.img_play);
    }

    private void showSoundsStopped() {
        showFooterPlayPause(false);
        homeResources.imgView_customMusic.setSelected(false);
        homeResources.imgView_wallpaperHelperSound.setSelected(false);
    }

    /**
     * Runtime permissions of this activity.
     */
    public class PermissionHandler {
        public boolean isPermissionAvailable(String permission) {
            return ContextCompat.checkSelfPermission(HomeActivity.this, permission) == PackageManager.PERMISSION_GRANTED;
        }

        public void requestPermission(String permission) {
            // Asks for one permission at a time, always with request code 1.
            ActivityCompat.requestPermissions(HomeActivity.this, new String[]{permission}, 1);
        }
    }
}
