/*
 * Checks what the foreground notification's actions and two system broadcasts do to the playing
 * sounds and the home footer. press finds an action by title in the last foreground notification,
 * sends its PendingIntent and hands the queued start to the service, so onStartCommand runs as on
 * a device. homeBroadcasts counts SOUND_ACTION_BROADCAST intents the app sent, to show that
 * commands with nothing to change send none.
 */
package com.dalvanix.sleep.relax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import com.dalvanix.sleep.relax.host.AndroidHost;
import com.dalvanix.sleep.relax.services.SoundService;
import com.dalvanix.sleep.relax.ui.HomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NotificationActionsTest extends HomeTestBase {

    void playFromFooter() {
        launchHome();
        // Starts the wallpaper sound from the footer and then helper sound 2, so two players are
        // running when an action arrives.
        click(resources.containerWallpaperMusic.getRootView().findViewById(R.id.layout_playPause));
        service.startHelperSound(2);
    }

    void press(String actionTitle) throws PendingIntent.CanceledException {
        Notification notification = shadowOf(service).getLastForegroundNotification();
        for (Notification.Action action : notification.actions) {
            if (action.title.toString().equals(actionTitle)) {
                action.actionIntent.send();
                // Sending the PendingIntent only queues a service start; this call delivers it to
                // the running service.
                AndroidHost.deliverStartedServices(service);
                return;
            }
        }
        // Fails the test when no action carries the given title.
        throw new AssertionError("no action " + actionTitle);
    }

    String footer() {
        return resources.txt_homeactivity_footer_play_pause.getText().toString();
    }

    long homeBroadcasts() {
        // Counts every matching broadcast the app has sent since the test started.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(intent -> HomeActivity.SOUND_ACTION_BROADCAST.equals(intent.getAction())).count();
    }

    @Test
    public void pauseAndPlayActionsSwitchTheSoundsAndTheFooter() throws Exception {
        playFromFooter();
        assertEquals("Pause", footer());
        press("Pause");
        assertFalse(service.isAnySoundPlaying());
        assertEquals("Play", footer());
        // Play resumes both the wallpaper and the helper sound that Pause stopped.
        press("Play");
        assertTrue(service.isSoundPlaying());
        assertTrue(service.isHelperMusicPlaying());
        assertEquals("Pause", footer());
    }

    @Test
    public void stopActionStopsAllAndRemovesTheNotification() throws Exception {
        playFromFooter();
        // The image is marked selected first so that Stop clearing it can be seen.
        resources.imgView_wallpaperHelperSound.setSelected(true);
        press("Stop");
        assertFalse(service.isAnySoundPlaying());
        assertEquals("Play", footer());
        assertFalse(resources.imgView_wallpaperHelperSound.isSelected());
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    void assertBroadcastPausesTheSounds(Intent broadcast) {
        playFromFooter();
        // The broadcast reaches its receiver only when the looper runs, and any service start it
        // triggers is delivered after that.
        RuntimeEnvironment.getApplication().sendBroadcast(broadcast);
        idle();
        AndroidHost.deliverStartedServices(service);
        assertFalse(service.isAnySoundPlaying());
        assertEquals("Play", footer());
    }

    @Test
    public void ringingCallPausesTheSounds() {
        assertBroadcastPausesTheSounds(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
    }

    @Test
    public void unpluggedHeadphonesPauseTheSounds() {
        assertBroadcastPausesTheSounds(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
    }

    @Test
    public void actionsWithNothingToDoSendNothing() {
        launchHome();
        // onStartCommand is called directly with start ids 1 to 5; play, pause, an intent without
        // action and a null intent each send nothing when nothing is playing.
        Intent play = new Intent(service, SoundService.class).setAction(SoundService.ACTION.PLAY_ALL_ACTION);
        Intent pause = new Intent(service, SoundService.class).setAction(SoundService.ACTION.PAUSE_ALL_ACTION);
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(play, 0, 1));
        service.onStartCommand(pause, 0, 2);
        service.onStartCommand(new Intent(service, SoundService.class), 0, 3);
        service.onStartCommand(null, 0, 4);
        idle();
        assertEquals(0, homeBroadcasts());

        // Once sounds are already paused, a PAUSE_ALL_ACTION still sends no broadcast.
        service.startSoundPlayer(0);
        service.pauseAllSounds();
        service.onStartCommand(pause, 0, 5);
        idle();
        assertEquals(0, homeBroadcasts());
    }
}
