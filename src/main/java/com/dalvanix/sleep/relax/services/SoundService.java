/*
 * Keeps up to four independent looping audio players alive in a foreground service. They are an
 * ambient sound, a built-in or Uri-based music track, a helper sound, and a MediaPlayer for a file
 * path, and the music track and the file player replace each other. A bound activity calls the
 * start, stop and volume methods directly through MyBinder and may hand over a Handler that
 * receives sleep-timer ticks and end signals. Notification buttons come back as start intents
 * whose action resumes, pauses or stops everything, and each handled action is broadcast to
 * HomeActivity. The notification switches between a Play and a Pause variant under one id, and a
 * CountDownTimer can stop all sounds and optionally toggle the silent ringer.
 */
package com.dalvanix.sleep.relax.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvanix.sleep.relax.Interfaces.MusicFocusableInterface;
import com.dalvanix.sleep.relax.R;
import com.dalvanix.sleep.relax.SharedPrefrences.SharedPreference;
import com.dalvanix.sleep.relax.helper.AudioFocusHelper;
import com.dalvanix.sleep.relax.helper.LoopMediaPlayer;
import com.dalvanix.sleep.relax.recievers.InComingCallReceiver;
import com.dalvanix.sleep.relax.recievers.MusicIntentReciver;
import com.dalvanix.sleep.relax.ui.HomeActivity;

/**
 * Does its work in onStartCommand and the public methods rather than on the IntentService worker.
 * MusicFocusableInterface supplies the onLostAudioFocus callback, and AudioFocusHelper is
 * constructed with this service as its target.
 */
public class SoundService extends IntentService implements MusicFocusableInterface {


    /**
     * Three looping players for the ambient sound, the music track and the helper sound. Each is
     * null whenever its sound is stopped, and each start method releases the old instance first,
     * so at most one of each exists.
     */
    LoopMediaPlayer soundMediaPlayer, customMusicMediaPlayer, helperSoundMediaPlayer;
    /**
     * Plain MediaPlayer for a file path. The shown start methods release it and
     * customMusicMediaPlayer in tandem, so starting one always releases the other.
     */
    MediaPlayer galleryMediaPlayer;
    SharedPreference preference = new SharedPreference();

    /**
     * Text shown on both notification variants.
     */
    String notificationTitle = "Tranquility";
    String notificationText = "Sleep and Meditate";
    String notificationTickerText = "Relaxing Rain";

    /**
     * Unlike the other volume fields, this one holds a 0–1 gain (slider value divided by 100) and
     * is the only one reused by its start method. The others hold the raw 0–100 slider value and
     * are reloaded from preferences on each start.
     */
    private float volumeForHelperSoundMediaPlayer = 1.0f;
    private float volumeForCustomMusicMediaPlayer = 1.0f;
    private float volumeForSoundMediaPlayer = 1.0f;

    boolean hasAudioFocus = false;
    float volumeForGallMediaPlayer = 1.0f;
    /**
     * Created lazily in onBind with this service as its callback target; it is null until the
     * first bind, so the focus methods check it.
     */
    AudioFocusHelper mAudioFocusHelper;

    /**
     * Receivers are registered at most once per instance, from whichever of onStartCommand or
     * onBind runs first, and unregistered in onDestroy.
     */
    InComingCallReceiver inComingCallReceiver;
    MusicIntentReciver musicIntentReciver;
    /**
     * Returns a Boolean value according to Sound is playing or not
     *
     * @return
     */
    public boolean isSoundPlaying() {
        if (soundMediaPlayer != null && soundMediaPlayer.isPlaying())
            return true;
        return false;
    }

    /**
     * Returns a Boolean value according to Custom music is playing or not
     *
     * @return
     */
    public boolean isCustomMusicPlaying() {
        if (customMusicMediaPlayer != null && customMusicMediaPlayer.isPlaying())
            return true;
        return false;
    }

    /**
     * Returns a Boolean value according to Helper Music is playing or not
     *
     * @return
     */
    public boolean isHelperMusicPlaying() {
        // Also reports true while isCountDownTimer is set, even with no helper player;
        // stopHelperSound clears that flag.
        if ((helperSoundMediaPlayer != null && helperSoundMediaPlayer.isPlaying()) || isCountDownTimer)
            return true;
        return false;
    }

    /**
     * Returns a Boolean value according to the status of gallery music mediaplayer
     *
     * @return
     */
    public boolean isGallerySoundPlaying() {
        // Shares the isCountDownTimer override with isHelperMusicPlaying, so a set flag makes both
        // report playback.
        if ((galleryMediaPlayer != null && galleryMediaPlayer.isPlaying()) || isCountDownTimer)
            return true;
        return false;
    }

    /**
     * Returns the value according to the is any sound playing
     *
     * @return
     */
    public boolean isAnySoundPlaying() {
        // Checks only the four players and ignores isCountDownTimer. A paused player counts as not
        // playing, which drives the notification switch in the stop methods.
        if ((galleryMediaPlayer != null && galleryMediaPlayer.isPlaying()) || (soundMediaPlayer != null && soundMediaPlayer.isPlaying()) || (helperSoundMediaPlayer != null && helperSoundMediaPlayer.isPlaying())
                || (customMusicMediaPlayer != null && customMusicMediaPlayer.isPlaying()))
            return true;
        return false;
    }

    public SoundService() {
        // The name labels the worker thread that IntentService creates.
        super("SoundService");
    }

    /**
     * Never receives intents: onStartCommand below is overridden without calling super, so
     * IntentService never queues them here.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
    }

    /**
     * These actions have been made in order to recieve the callbacks when notification clicks
     *
     * @param intent
     * @param flags
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Intents without an action fall through and only return the start mode. Receivers are set
        // up on the first action intent.
        if (intent != null && intent.getAction() != null) {
            if (inComingCallReceiver == null) {
                inComingCallReceiver = new InComingCallReceiver(this.getBaseContext());
                inComingCallReceiver.registerReciever();
            }
            if (musicIntentReciver == null) {
                musicIntentReciver = new MusicIntentReciver(this.getBaseContext());
                musicIntentReciver.registerReciever();
            }
            String action = intent.getAction();
            // The broadcast carries the handled action under the "action" extra so the activity
            // can mirror the new state.
            Intent intentForHomeActivity = new Intent(HomeActivity.SOUND_ACTION_BROADCAST);

            if (action.equalsIgnoreCase(ACTION.PLAY_ALL_ACTION)) {

                intentForHomeActivity.putExtra("action", ACTION.PLAY_ALL_ACTION);
                // Broadcast only when at least one player existed to resume, so the UI is not told
                // playback started when nothing was loaded.
                if (this.resumeAllSounds()) {
                    this.sendBroadcast(intentForHomeActivity);
                }
            } else if (action.equalsIgnoreCase(ACTION.PAUSE_ALL_ACTION)) {
                intentForHomeActivity.putExtra("action", ACTION.PAUSE_ALL_ACTION);

                // A pause with nothing playing neither changes the notification nor broadcasts.
                if (this.isAnySoundPlaying()) {
                    this.pauseAllSounds();
                    this.sendBroadcast(intentForHomeActivity);
                }
            } else if (action.equalsIgnoreCase(ACTION.STOPFOREGROUND_ACTION)) {
                intentForHomeActivity.putExtra("action", ACTION.STOPFOREGROUND_ACTION);
                // Stop is broadcast unconditionally, even if nothing was playing.
                this.stopAllSounds();

                this.sendBroadcast(intentForHomeActivity);
            }
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it; it
        // comes back only through a new start or bind.
        return START_NOT_STICKY;
    }

    /**
     * Resume All sounds at Once
     *
     * @return
     */
    public boolean resumeAllSounds() {
        // Every non-null player is started, whether it was paused or already playing. Released
        // players are null and skipped.
        boolean isAnyPlayed = false;
        if (soundMediaPlayer != null) {
            soundMediaPlayer.start();
            isAnyPlayed = true;
        }
        if (helperSoundMediaPlayer != null) {
            helperSoundMediaPlayer.start();
            isAnyPlayed = true;
        }
        if (customMusicMediaPlayer != null) {
            customMusicMediaPlayer.start();
            isAnyPlayed = true;
        }
        if (galleryMediaPlayer != null) {
            galleryMediaPlayer.start();
            isAnyPlayed = true;
        }

        // The Pause-variant notification is posted even when isAnyPlayed is false; that call also
        // keeps the service in the foreground and runs the low-volume check.
        showPauseSoundNotification();
        return isAnyPlayed;
    }

    /**
     * Pause All Sounds at Once
     */
    public void pauseAllSounds() {
        // The Play-variant notification replaces the Pause one first, under the same foreground
        // id, before the players are paused.
        showPlaySoundNotification();
        if (soundMediaPlayer != null && soundMediaPlayer.isPlaying()) {
            soundMediaPlayer.pause();
        }
        if (customMusicMediaPlayer != null && customMusicMediaPlayer.isPlaying()) {
            customMusicMediaPlayer.pause();
        }
        if (helperSoundMediaPlayer != null && helperSoundMediaPlayer.isPlaying()) {
            helperSoundMediaPlayer.pause();
        }
        if (galleryMediaPlayer != null && galleryMediaPlayer.isPlaying()) {
            galleryMediaPlayer.pause();
        }
    }

    /**
     * Stop All Sounds At once
     */
    public void stopAllSounds() {
        // Only players that are currently playing are stopped and released. A paused player stays
        // allocated and can still be started by resumeAllSounds.
        if (soundMediaPlayer != null && soundMediaPlayer.isPlaying())
            stopSoundPlayer();
        if (customMusicMediaPlayer != null && customMusicMediaPlayer.isPlaying())
            stopCustomMusic();
        if (helperSoundMediaPlayer != null && helperSoundMediaPlayer.isPlaying())
            stopHelperSound();
        if (galleryMediaPlayer != null && galleryMediaPlayer.isPlaying())
            stopGallerySound();
        // Runs after the stops because stopCustomMusic and stopHelperSound can post the Play
        // notification when nothing remains playing; removing it last leaves no notification.
        closeNotification();
    }

    /**
     * Starts Gallery Music Player with Custom Sound
     *
     * @param soundString
     */
    public void startGalleryPlayer(String soundString) {
        // at a time one sound should play,  either its custom or raw music file
        this.stopCustomMusic();
        // Releases any previous file player before creating a new one, so only one MediaPlayer
        // instance is held.
        stopGallerySound();
        galleryMediaPlayer = new MediaPlayer();
        try {
            galleryMediaPlayer.setDataSource(soundString);
            // prepare() is synchronous and blocks the calling thread until the file is ready.
            galleryMediaPlayer.prepare();
        } catch (Exception e) {
            // A path that cannot be opened leaves an unprepared player, which must not start.
            stopGallerySound();
            Toast.makeText(SoundService.this, "Unable to play this music", Toast.LENGTH_SHORT).show();
            return;
        }
        galleryMediaPlayer.start();
        galleryMediaPlayer.setLooping(true);
        // Reads the same slider preference as the music track, since the file player takes its
        // place.
        volumeForGallMediaPlayer = preference.getDesireSeekBar(getBaseContext());
        setGalleryPlayerVolume(volumeForGallMediaPlayer);
    }

    /**
     * Set Volume For the Gallery Mediaplayer
     *
     * @param volume
     */
    public void setGalleryPlayerVolume(float volume) {
        volumeForGallMediaPlayer = volume;
        if (galleryMediaPlayer != null) {
            int maxVolume = 101;
            // Maps the 0–100 slider value onto a logarithmic gain, 1 - ln(101 - v)/ln(101). v=0
            // gives 1 - 1 = 0 and v=100 gives 1 - 0 = 1. v=50 gives 1 - ln51/ln101 ≈ 1 - 0.852 =
            // 0.148, so most of the loudness sits in the upper part of the slider. Values of 101
            // or more make the logarithm undefined.
            float currenVolume = (float) (Math.log(maxVolume - volumeForGallMediaPlayer) / Math.log(maxVolume));
            // Same gain on the left and right channels.
            galleryMediaPlayer.setVolume((1 - currenVolume), (1 - currenVolume));
        }
    }

    /**
     * Stop the gallery player if not null
     */
    public void stopGallerySound() {
        // Stops only if playing, then resets and releases. Setting the field to null is how the
        // is-playing checks and start methods know the player is gone.
        if (galleryMediaPlayer != null) {
            if (galleryMediaPlayer.isPlaying())
                galleryMediaPlayer.stop();
            galleryMediaPlayer.reset();
            galleryMediaPlayer.release();
            galleryMediaPlayer = null;
        }
    }

    /**
     * Starts Sound Player With the specific choice
     *
     * @param currentSelection
     */
    public void startSoundPlayer(int currentSelection) {
        // Releases the current ambient player so a new selection replaces it rather than
        // overlapping it.
        stopSoundPlayer();
        switch (currentSelection) {
            case 0:
                soundMediaPlayer = LoopMediaPlayer.create(SoundService.this, R.raw.wallpaper1_sound, true);
                break;
            case 1:
                soundMediaPlayer = LoopMediaPlayer.create(SoundService.this, R.raw.wallpaper2_sound, true);
                break;
            case 2:
                soundMediaPlayer = LoopMediaPlayer.create(SoundService.this, R.raw.wallpaper3_sound, true);
                break;
            case 3:
                soundMediaPlayer = LoopMediaPlayer.create(SoundService.this, R.raw.wallpaper4_sound, true);
                break;
            case 4:
                soundMediaPlayer = LoopMediaPlayer.create(SoundService.this, R.raw.wallpaper5_sound, true);
                break;
            case 5:
                soundMediaPlayer = LoopMediaPlayer.create(SoundService.this, R.raw.wallpaper6_sound, true);
                break;
            case 6:
                soundMediaPlayer = LoopMediaPlayer.create(SoundService.this, R.raw.wallpaper7_sound, true);
                break;
            case 7:
                soundMediaPlayer = LoopMediaPlayer.create(SoundService.this, R.raw.wallpaper8_sound, true);
                break;
            // Any selection outside 0–7, including negative values, falls back to the same clip as
            // 7; for example, 9 plays wallpaper8_sound.
            default:
                soundMediaPlayer = LoopMediaPlayer.create(SoundService.this, R.raw.wallpaper8_sound, true);
        }

        // The ambient player reads the rain slider preference, separate from the one used for
        // music.
        volumeForSoundMediaPlayer = preference.getRainSeekBar(getBaseContext());
        setSoundPlayerVolume(volumeForSoundMediaPlayer);
    }

    /**
     * Start Sound Player With The Custom Uri
     *
     * @param currentSelectionUri
     */
    public void startSoundPlayerWithUri(Uri currentSelectionUri) {
        stopSoundPlayer();
        // Same replace-then-set-volume order as startSoundPlayer, with the track taken from a Uri
        // instead of a raw resource.
        soundMediaPlayer = LoopMediaPlayer.create(SoundService.this, currentSelectionUri, true);
        volumeForSoundMediaPlayer = preference.getRainSeekBar(getBaseContext());
        setSoundPlayerVolume(volumeForSoundMediaPlayer);
    }

    /**
     * Sets the volume for the Sound Media player
     *
     * @param desireVolume
     */
    public void setSoundPlayerVolume(float desireVolume) {
        volumeForSoundMediaPlayer = desireVolume;
        if (soundMediaPlayer != null) {
            // Set volume level of the media player.
            //For Rain Sound
            int maxVolume = 101;
            // Same logarithmic mapping as setGalleryPlayerVolume; for example, v=90 gives 1 -
            // ln11/ln101 ≈ 1 - 0.520 = 0.480. The value is stored even when no player exists, but
            // the start methods overwrite it from preferences.
            float currenVolume = (float) (Math.log(maxVolume - volumeForSoundMediaPlayer) / Math.log(maxVolume));
            soundMediaPlayer.setVolume((1 - currenVolume));
        }
    }

    /**
     * Stop the SoundPlayer
     * by releasing the its mediaplayer
     */
    public void stopSoundPlayer() {
        // Unlike stopCustomMusic and stopHelperSound, releasing the ambient player leaves the
        // notification unchanged.
        if (soundMediaPlayer != null) {
            if (soundMediaPlayer.isPlaying())
                soundMediaPlayer.stop();
            soundMediaPlayer.reset();
            soundMediaPlayer.release();
            soundMediaPlayer = null;
        }
    }

    /**
     * Start The Custom Music player at start the music
     *
     * @param soundId
     */
    public void startCustomMusic(int soundId) {
        // at a time one sound should play,  either its custom or raw music file
        stopGallerySound();
        stopCustomMusic();
        switch (soundId) {
            case 0:
                customMusicMediaPlayer = LoopMediaPlayer.create(SoundService.this, R.raw.music1, true);
                break;
            case 1:
                customMusicMediaPlayer = LoopMediaPlayer.create(SoundService.this, R.raw.music2, true);
                break;
            case 2:
                customMusicMediaPlayer = LoopMediaPlayer.create(SoundService.this, R.raw.music3, true);
                break;
            case 3:
                customMusicMediaPlayer = LoopMediaPlayer.create(SoundService.this, R.raw.music4, true);
                break;
            default:
                // Unknown ids throw IllegalArgumentException. By then the file player and the
                // previous track have already been released, so the caller is left with no music
                // playing.
                throw new IllegalArgumentException(soundId + " not handle in this playing Custom Music");

        }
        // Music volume comes from the desire slider preference.
        volumeForCustomMusicMediaPlayer = preference.getDesireSeekBar(getBaseContext());
        setCustomMusicVolume(volumeForCustomMusicMediaPlayer);
    }

    /**
     * Start a music player with the custom Uri
     *
     * @param currentMusicUri
     */
    public void startMusicPlayerWithUri(Uri currentMusicUri) {
        // at a time one sound should play,  either its custom or raw music file
        stopGallerySound();
        this.stopCustomMusic();
        customMusicMediaPlayer = LoopMediaPlayer.create(SoundService.this, currentMusicUri, true);
        volumeForCustomMusicMediaPlayer = preference.getDesireSeekBar(getBaseContext());
        setCustomMusicVolume(volumeForCustomMusicMediaPlayer);
    }

    /**
     * Set volume for the custom music player
     *
     * @param desireVolume
     */
    public void setCustomMusicVolume(float desireVolume) {
        volumeForCustomMusicMediaPlayer = desireVolume;
        if (customMusicMediaPlayer != null) {
            int maxVolume = 101;
            // Same logarithmic slider mapping as the other players: v=0 mutes and v=100 gives full
            // gain.
            float currenVolume = (float) (Math.log(maxVolume - volumeForCustomMusicMediaPlayer) / Math.log(maxVolume));
            customMusicMediaPlayer.setVolume((1 - currenVolume));
        }
    }

    /**
     * Stop the custom music player
     * and releases it resources
     */
    public void stopCustomMusic() {
        if (customMusicMediaPlayer != null) {
            if (customMusicMediaPlayer.isPlaying())
                customMusicMediaPlayer.stop();
            customMusicMediaPlayer.reset();
            customMusicMediaPlayer.release();
            customMusicMediaPlayer = null;
            // With the track gone and nothing else playing, the notification switches to its Play
            // variant. This also runs when startCustomMusic, startMusicPlayerWithUri or
            // startGalleryPlayer release the old track before creating a new one.
            if (!isAnySoundPlaying())
                showPlaySoundNotification();
        }
    }

    /**
     * Set Helper Sound Volume
     *
     * @param volumeSet
     */
    public void setHelperSoundVolume(float volumeSet) {
        // Linear, unlike the other players: a slider value of 40 becomes 40 * 1.0 / 100.0 = 0.4.
        // The gain is kept in the field so a later startHelperSound applies it.
        volumeForHelperSoundMediaPlayer = (float) (volumeSet * 1.0 / 100.0);
        Log.d("Helper volume", volumeForHelperSoundMediaPlayer + "");
        if (helperSoundMediaPlayer != null)
            helperSoundMediaPlayer.setVolume(volumeForHelperSoundMediaPlayer);
    }

    /**
     * Add Volume at the start of Helper Sound Player
     *
     * @param soundId
     */
    public void startHelperSound(int soundId) {
        // Releases any current helper player; this also clears isCountDownTimer.
        stopHelperSound();
        switch (soundId) {
            case 0:
                helperSoundMediaPlayer = LoopMediaPlayer.create(SoundService.this, R.raw.helper_sound1, true);
                break;
            case 1:
                helperSoundMediaPlayer = LoopMediaPlayer.create(SoundService.this, R.raw.helper_sound2, true);
                break;
            case 2:
                helperSoundMediaPlayer = LoopMediaPlayer.create(SoundService.this, R.raw.helper_sound3, true);
                break;
            case 3:
                helperSoundMediaPlayer = LoopMediaPlayer.create(SoundService.this, R.raw.helper_sound4, true);
                break;
            case 4:
                helperSoundMediaPlayer = LoopMediaPlayer.create(SoundService.this, R.raw.helper_sound5, true);
                break;
            case 5:
                helperSoundMediaPlayer = LoopMediaPlayer.create(SoundService.this, R.raw.helper_sound6, true);
                break;
            case 6:
                helperSoundMediaPlayer = LoopMediaPlayer.create(SoundService.this, R.raw.helper_sound7, true);
                break;
            case 7:
                helperSoundMediaPlayer = LoopMediaPlayer.create(SoundService.this, R.raw.helper_sound8, true);
                break;
            // Out-of-range ids fall back to the eighth clip, as in startSoundPlayer.
            default:
                helperSoundMediaPlayer = LoopMediaPlayer.create(SoundService.this, R.raw.helper_sound8, true);
        }
        Log.d("Sound Helper : ", volumeForHelperSoundMediaPlayer + "");
        // Applies the stored 0–1 gain directly, without reading preferences. Before any
        // setHelperSoundVolume call, that gain is 1.0.
        helperSoundMediaPlayer.setVolume(volumeForHelperSoundMediaPlayer);

    }

    /**
     * Stop the Helper Sound Player
     * and release its resources
     */
    public void stopHelperSound() {
        if (helperSoundMediaPlayer != null) {
            if (helperSoundMediaPlayer.isPlaying()) {
                helperSoundMediaPlayer.stop();
            }
            helperSoundMediaPlayer.reset();
            helperSoundMediaPlayer.release();
            helperSoundMediaPlayer = null;
            // Switches to the Play notification when no other player is still playing.
            if (!isAnySoundPlaying())
                showPlaySoundNotification();
        }

        // Cleared even when no helper player existed, so every stop resets the flag read by
        // isHelperMusicPlaying and isGallerySoundPlaying.
        isCountDownTimer = false;
    }

    /**
     * Show The Play Notification
     * Which currently SHOWs THat SOund is not played
     */
    public void showPlaySoundNotification() {
        // Builds the paused-state notification. Tapping it opens HomeActivity in a fresh task,
        // Play sends PLAY_ALL_ACTION, and Stop sends STOPFOREGROUND_ACTION back to onStartCommand.
        int smallIconForNotification = R.mipmap.ic_launcher;
        Bitmap largeIconForNotification = BitmapFactory.decodeResource(
                getResources(),
                R.mipmap.ic_launcher);

        Intent notificationIntent = new Intent(this, HomeActivity.class);
        notificationIntent.setAction(ACTION.MAIN_ACTION);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 and flags 0 are shared by all PendingIntents here; the service ones stay
        // distinct because their intent actions differ.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        Intent playIntent = new Intent(this, SoundService.class);
        playIntent.setAction(ACTION.PLAY_ALL_ACTION);
        PendingIntent pendingplayIntent = PendingIntent.getService(this, 0,
                playIntent, 0);

        Intent clearIntent = new Intent(this, SoundService.class);
        clearIntent.setAction(ACTION.STOPFOREGROUND_ACTION);
        PendingIntent pendingclearIntent = PendingIntent.getService(this, 0,
                clearIntent, 0);

        // Marked ongoing, so the user cannot swipe it away while the service is in the foreground.
        Notification notification = new NotificationCompat.Builder(this)
                .setContentTitle(notificationTitle)
                .setTicker(notificationTickerText)
                .setContentText(notificationText)
                .setSmallIcon(smallIconForNotification)
                .setLargeIcon(
                        Bitmap.createScaledBitmap(largeIconForNotification, 128,
                                128, false))
                .setContentIntent(pendingIntent).setOngoing(true)
                .addAction(new NotificationCompat.Action(
                        android.R.drawable.ic_media_play, "Play",
                        pendingplayIntent))
                .addAction(new NotificationCompat.Action(
                        android.R.drawable.ic_menu_close_clear_cancel, "Stop",
                        pendingclearIntent)).build();

        // Posting under FOREGROUND_SERVICE replaces whichever variant is showing and keeps the
        // service in the foreground.
        startForeground(ACTION.FOREGROUND_SERVICE, notification);
    }

    /**
     * Show the Pause Notification
     * which currently PLAYS the Sound
     */
    public void showPauseSoundNotification() {
        // Mirror of showPlaySoundNotification for the playing state: the first button sends
        // PAUSE_ALL_ACTION instead of PLAY_ALL_ACTION.
        int smallIconForNotification = R.mipmap.ic_launcher;
        Bitmap largeIconForNotification = BitmapFactory.decodeResource(
                getResources(),
                R.mipmap.ic_launcher);

        Intent notificationIntent = new Intent(this, HomeActivity.class);
        notificationIntent.setAction(ACTION.MAIN_ACTION);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        Intent playIntent = new Intent(this, SoundService.class);
        playIntent.setAction(ACTION.PAUSE_ALL_ACTION);
        PendingIntent pendingplayIntent = PendingIntent.getService(this, 0,
                playIntent, 0);

        Intent clearIntent = new Intent(this, SoundService.class);
        clearIntent.setAction(ACTION.STOPFOREGROUND_ACTION);
        PendingIntent pendingclearIntent = PendingIntent.getService(this, 0,
                clearIntent, 0);

        Notification notification = new NotificationCompat.Builder(this)
                .setContentTitle(notificationTitle)
                .setTicker(notificationTickerText)
                .setContentText(notificationText)
                .setSmallIcon(smallIconForNotification)
                .setLargeIcon(
                        Bitmap.createScaledBitmap(largeIconForNotification, 128,
                                128, false))
                .setContentIntent(pendingIntent).setOngoing(true)
                .addAction(new NotificationCompat.Action(
                        android.R.drawable.ic_media_pause, "Pause",
                        pendingplayIntent))
                .addAction(new NotificationCompat.Action(
                        android.R.drawable.ic_menu_close_clear_cancel, "Stop",
                        pendingclearIntent)).build();

        // Same id as the Play variant, so the two swap in place.
        startForeground(ACTION.FOREGROUND_SERVICE, notification);
        // Exceptions from the volume check are swallowed here, so they never propagate out of
        // resumeAllSounds or the notification switch.
        try {
            checkCurrentVolume();
        } catch (Exception e) {

        }
    }

    /**
     * Used to show a reminder to user that he should high the device volume.
     */
    private void checkCurrentVolume() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int volume_level = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Integer percentage of the music stream: level 3 of 15 gives 300 / 15 = 20, which is
        // under 25, so the toast shows. Level 4 gives 26 and it does not. A maximum of 0 would
        // throw here, and the caller catches it.
        int lastPer = (volume_level * 100) / maxVolume;
        if (lastPer < 25) {
            Toast.makeText(SoundService.this,"Please device volume up",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Close the Notification Playing and also stop the foreground service
     */
    public void closeNotification() {
        // Passing true also removes the notification.
        stopForeground(true);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paused players and a running sleep timer would outlive the service.
        stopSoundPlayer();
        stopCustomMusic();
        stopHelperSound();
        stopGallerySound();
        // Called after the stops because they may have reposted the Play notification.
        closeNotification();
        if (sleepTimer != null) {
            sleepTimer.cancel();
            sleepTimer = null;
        }
        // Gives up audio focus if a bind created the helper.
        onLostAudioFocusLocal();
        // Expects the receivers to have been registered by an earlier start or bind, since they
        // are dereferenced without a check.
        inComingCallReceiver.unRegisterReciever();
        musicIntentReciver.unRegisterReciever();
    }

    /**
     * Create the object of myBinder
     */
    private final MyBinder mBinder = new MyBinder();


    /**
     * Records focus and asks the helper for it; nothing is requested from the helper before the
     * first bind.
     */
    public void onGainedAudioFocus() {
        hasAudioFocus = true;
        if (mAudioFocusHelper != null)
            mAudioFocusHelper.requestFocus();
    }

    /**
     * Counterpart used by onDestroy: clears the flag and abandons focus.
     */
    public void onLostAudioFocusLocal() {
        hasAudioFocus = false;
        if (mAudioFocusHelper != null)
            mAudioFocusHelper.abandonFocus();
    }

    @Override
    public void onLostAudioFocus(boolean canDuck) {
        // Answers the interface callback by requesting focus again through onGainedAudioFocus;
        // canDuck is not consulted.
        onGainedAudioFocus();
    }

    /**
     * Returned from onBind so a bound client in the same process can call this service's methods
     * directly.
     */
    public class MyBinder extends Binder {
        public SoundService getService() {
            return SoundService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (inComingCallReceiver == null) {
            inComingCallReceiver = new InComingCallReceiver(this.getBaseContext());
            inComingCallReceiver.registerReciever();
        }
        if (musicIntentReciver == null) {
            musicIntentReciver = new MusicIntentReciver(this.getBaseContext());
            musicIntentReciver.registerReciever();
        }
        // The focus helper and the default preferences are only set up here. Before a bind,
        // SleepTimer's prefSilent lookup throws inside its try and the ringer is left alone.
        if (mAudioFocusHelper == null)
            mAudioFocusHelper = new AudioFocusHelper(getApplicationContext(), this);
        sharedPrefDefault = PreferenceManager.getDefaultSharedPreferences(this);
        return mBinder;
    }

    //***************************Code for countDownTime**************************//
    Handler handlerSleepTimer;
    /**
     * Default app preferences, read for the prefSilent flag.
     */
    SharedPreferences sharedPrefDefault;

    /**
     * Counts down in one-second steps. Constructing it optionally silences the ringer, and
     * finishing stops all sounds and restores the normal ringer.
     */
    class SleepTimer extends CountDownTimer {
        TextView txtView_homeScreenCounter;
        Message message;
        Handler handler;

        public SleepTimer(long startTime) {
            super(startTime, 1000);
            try {
                // On Android N and later, switching the ringer to silent requires notification
                // policy access, so the change is skipped without it. Older versions set it
                // directly.
                final boolean isSilentMode = sharedPrefDefault.getBoolean("prefSilent", false);
                if (isSilentMode) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        if (notificationManager.isNotificationPolicyAccessGranted()) {
                            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                        }
                    } else {
                        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Each tick sends a fresh Message whose Bundle holds the remaining milliseconds under
         * "Time". handlerSleepTimer must already be set through setHomeActivityHandler.
         */
        public void onTick(long millisUntilFinished) {
            message = new Message();
            Bundle b = new Bundle();
            b.putLong("Time", millisUntilFinished);
            message.setData(b);
            handlerSleepTimer.sendMessage(message);
        }

        public void onFinish() {
            // Stops playing sounds before the ringer is restored.
            stopAllSounds();
            try {
                final boolean isSilentMode = sharedPrefDefault.getBoolean("prefSilent", false);
                // Restores the normal ringer only when prefSilent is set, under the same
                // policy-access rule as the constructor.
                if (isSilentMode) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        if (notificationManager.isNotificationPolicyAccessGranted()) {
                            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                        }
                    } else {
                        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Message what=2 marks a finished timer. stopCountDownTime sends what=1 on every call,
            // including the one at the start of startCountDownTime.
            handlerSleepTimer.sendEmptyMessage(2);
        }
    }

    /**
     * At most one active timer; startCountDownTime cancels the previous one before replacing it.
     */
    SleepTimer sleepTimer;


    public void startCountDownTime(long millisRemaining) {
        stopCountDownTime();
        // The new timer starts immediately, with millisRemaining as its total length.
        sleepTimer = new SleepTimer(millisRemaining);
        sleepTimer.start();
    }

    /**
     * Handler that receives the tick and end messages. It must be set before startCountDownTime or
     * stopCountDownTime, both of which send to it without a null check.
     */
    public void setHomeActivityHandler(Handler mhandler) {
        handlerSleepTimer = mhandler;
    }

    public void stopCountDownTime() {
        if (sleepTimer != null) {
            sleepTimer.cancel();
            sleepTimer = null;
        }
        // Sent even when no timer was running.
        handlerSleepTimer.sendEmptyMessage(1);
    }

    /**
     * Read by isHelperMusicPlaying and isGallerySoundPlaying and reset by stopHelperSound.
     */
    boolean isCountDownTimer = false;

    /**
     * Action strings for the notification PendingIntents and for the "action" broadcast extra.
     * onStartCommand dispatches PLAY_ALL_ACTION, PAUSE_ALL_ACTION and STOPFOREGROUND_ACTION, while
     * MAIN_ACTION is set on the HomeActivity intent.
     */
    public interface ACTION {
        public static String MAIN_ACTION = "com.dalvanix.sleep.soundservice.action.main";
        public static String PLAY_ALL_ACTION = "com.dalvanix.sleep.soundservice.action.play";
        public static String PAUSE_ALL_ACTION = "com.dalvanix.sleep.soundservice.action.pause";
        public static String STOPFOREGROUND_ACTION = "com.dalvanix.sleep.soundservice.action.stopforeground";
        public static String PLAY_HELPER_SOUND_ACTION = "com.dalvanix.sleep.soundservice.action.play.melodies";
        public static String PAUSE_HELPER_SOUND_ACTION = "com.dalvanix.sleep.soundservice.action.pause.melodies";
        public static String PLAY_MUSIC_ACTION = "com.dalvanix.sleep.soundservice.action.play.custom";
        public static String PAUSE_MUSIC_ACTION = "com.dalvanix.sleep.soundservice.action.pause.custom";

        /**
         * Notification id shared by both notification variants, so each startForeground call
         * replaces the previous one.
         */
        public static int FOREGROUND_SERVICE = 1214;
    }
}
