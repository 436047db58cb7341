/*
 * Wraps a MediaPlayer made by MediaPlayer.create, from a raw resource or a Uri, and sets it to
 * loop. MediaPlayer.create returns null when it cannot prepare the sound. Every method therefore
 * checks for null first, and such a wrapper ignores each call and reports that it is not playing.
 */
package com.dalvanix.sleep.relax.helper;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * A player that loops its sound until it is stopped. create(..., true) starts it at once. A sound
 * that cannot be opened gives a player that stays silent.
 */
public class LoopMediaPlayer {
    private final MediaPlayer mediaPlayer;

    /**
     * Private, so every instance comes from create, which hands over an already prepared player
     * that can start straight away.
     */
    private LoopMediaPlayer(MediaPlayer mediaPlayer, boolean startNow) {
        this.mediaPlayer = mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(true);
            if (startNow) {
                mediaPlayer.start();
            }
        }
    }

    public static LoopMediaPlayer create(Context context, int resId, boolean startNow) {
        return new LoopMediaPlayer(MediaPlayer.create(context, resId), startNow);
    }

    public static LoopMediaPlayer create(Context context, Uri uri, boolean startNow) {
        return new LoopMediaPlayer(MediaPlayer.create(context, uri), startNow);
    }

    public boolean isPlaying() {
        // False both for a wrapper without a player and for a paused or stopped one.
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void start() {
        if (mediaPlayer != null) mediaPlayer.start();
    }

    public void pause() {
        if (mediaPlayer != null) mediaPlayer.pause();
    }

    public void stop() {
        // A stopped MediaPlayer must be prepared again before start; pause keeps it ready to
        // resume.
        if (mediaPlayer != null) mediaPlayer.stop();
    }

    public void reset() {
        if (mediaPlayer != null) mediaPlayer.reset();
    }

    public void release() {
        // Frees the native player; the wrapper cannot play again afterwards.
        if (mediaPlayer != null) mediaPlayer.release();
    }

    public void setVolume(float volume) {
        // Applies one level, from 0.0 to 1.0, to both the left and right channels.
        if (mediaPlayer != null) mediaPlayer.setVolume(volume, volume);
    }
}
