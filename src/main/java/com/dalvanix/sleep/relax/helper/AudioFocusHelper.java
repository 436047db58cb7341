/*
 * Registers this object as the listener in both requestFocus and abandonFocus, so abandoning
 * releases what requesting took. Focus changes are mapped onto the focusable: a permanent or
 * transient loss gives onLostAudioFocus(false), and only a loss that allows ducking gives true.
 */
package com.dalvanix.sleep.relax.helper;

import android.content.Context;
import android.media.AudioManager;

import com.dalvanix.sleep.relax.Interfaces.MusicFocusableInterface;

/**
 * Requests and abandons the music stream's audio focus and tells the focusable when it changes.
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    AudioManager audioManager;
    MusicFocusableInterface musicFocusable;

    public AudioFocusHelper(Context context, MusicFocusableInterface musicFocusable) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.musicFocusable = musicFocusable;
    }

    public boolean requestFocus() {
        // True only when focus is granted at once; AUDIOFOCUS_GAIN asks for focus of unknown
        // length.
        return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public boolean abandonFocus() {
        return audioManager.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Other values, such as the transient gain kinds, match no case and call nothing.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                musicFocusable.onGainedAudioFocus();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            // A transient loss falls through to the permanent case, so the focusable cannot tell
            // the two apart.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                musicFocusable.onLostAudioFocus(false);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                musicFocusable.onLostAudioFocus(true);
                break;
        }
    }
}
