/*
 * Checks the sleep timer through the home screen and the playback service. Presets and the custom
 * time picker start a countdown shown in txtView_timerCountDown, and the end of that countdown
 * stops the sounds. Tapping the running preset cancels it, and destroying the service clears its
 * players and timer. The silent option changes the ringer only with Do Not Disturb access. Time
 * passes by advancing the main looper with advance, so timers run without real waiting.
 */
package com.dalvanix.sleep.relax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.dalvanix.sleep.relax.Dailogs.TimeDailog;
import com.dalvanix.sleep.relax.helper.TimeConversionHelper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SleepTimerTest extends HomeTestBase {

    /**
     * Opens the timer footer first, then returns the button at that child index of the laid-out
     * grid.
     */
    View timerButton(int position) {
        click(resources.containerWallpaperMusic.getRootView().findViewById(R.id.linLayout_footerTimer));
        return laidOut(resources.grid_homeactivity_timer).getChildAt(position).findViewById(R.id.btn_grid_item_timer);
    }

    static void advance(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    String countDown() {
        return resources.txtView_timerCountDown.getText().toString();
    }

    @Test
    public void presetCountsDownAndStopsTheSoundsAtTheEnd() {
        launchHome();
        click(resources.containerWallpaperMusic.getRootView().findViewById(R.id.layout_playPause));
        View fifteenMinutes = timerButton(0);
        assertEquals("15 min", ((android.widget.Button) fifteenMinutes).getText().toString());
        click(fifteenMinutes);
        advance(Duration.ofMinutes(5));
        // 15 minutes less 5 leaves 10, so depending on the tick boundary the text reads 00:10:00
        // or 00:09:xx; the sound must still be playing.
        assertTrue(countDown(), countDown().startsWith("00:09:") || countDown().equals("00:10:00"));
        assertTrue(service.isSoundPlaying());
        // Sixteen minutes in all passes the 15-minute end: every sound stops, the countdown clears
        // and the footer reads Play again.
        advance(Duration.ofMinutes(11));
        assertFalse(service.isAnySoundPlaying());
        assertEquals("", countDown());
        assertEquals("Play", resources.txt_homeactivity_footer_play_pause.getText().toString());
    }

    @Test
    public void customDialogStartsTheChosenTime() {
        launchHome();
        click(timerButton(7));
        TimeDailog dialog = (TimeDailog) home.getFragmentManager().findFragmentByTag("timePicker");
        assertNotNull(dialog);
        // Sets 1 h 30 min, which is 5,400,000 ms, through the dialog's callback; two seconds later
        // the text must read 01:29:5x.
        dialog.onTimeSet(null, 1, 30);
        advance(Duration.ofSeconds(2));
        assertTrue(countDown(), countDown().startsWith("01:29:5"));
    }

    @Test
    public void tappingTheRunningPresetCancelsIt() {
        launchHome();
        View thirtyMinutes = timerButton(1);
        click(thirtyMinutes);
        advance(Duration.ofSeconds(3));
        assertTrue(countDown().startsWith("00:29:5"));
        // Looked up again from the laid-out grid, so the selected state is read from the current
        // view; tapping it again must clear the text and the service's sleepTimer field.
        View selected = laidOut(resources.grid_homeactivity_timer).getChildAt(1).findViewById(R.id.btn_grid_item_timer);
        assertTrue(selected.isSelected());
        click(selected);
        assertEquals("", countDown());
        assertNull(field(service, "sleepTimer"));
    }

    @Test
    public void destroyedServiceReleasesPausedPlayersAndCancelsTheTimer() {
        launchHome();
        // Both players and a 60 s timer are started and then paused, so onDestroy must release
        // paused players, not only playing ones.
        service.startSoundPlayer(0);
        service.startHelperSound(0);
        service.startCountDownTime(60000);
        service.pauseAllSounds();
        service.onDestroy();
        assertNull(field(service, "soundMediaPlayer"));
        assertNull(field(service, "helperSoundMediaPlayer"));
        assertNull(field(service, "sleepTimer"));
    }

    @Test
    public void timeUnitsOfThePresets() {
        TimeConversionHelper helper = new TimeConversionHelper();
        // Factors per unit: h is 3,600,000 ms, m is 60,000 ms and s is 1,000 ms, while the unit d
        // throws IllegalArgumentException.
        assertEquals(2 * 3600000L, helper.convertHMSToMilli(2, "h"));
        assertEquals(45 * 60000L, helper.convertHMSToMilli(45, "m"));
        assertEquals(10000L, helper.convertHMSToMilli(10, "s"));
        try {
            helper.convertHMSToMilli(1, "d");
            fail("days are no unit of the presets");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void silentModeSilencesTheRingerOnlyWithDoNotDisturbAccess() {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes the preference synchronously, so it is stored before home launches.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("prefSilent", true).commit();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        launchHome();
        service.startCountDownTime(60000);
        // Without notification policy access the ringer stays normal. After access is granted, a
        // new timer silences it, and two minutes later, past the 60 s end, it must be normal
        // again.
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        service.startCountDownTime(60000);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        advance(Duration.ofMinutes(2));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }
}
