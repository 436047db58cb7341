package com.dalvanix.sleep.relax.Interfaces;

/**
 * Told by AudioFocusHelper when the app gains or loses the audio focus.
 */
public interface MusicFocusableInterface {
    void onGainedAudioFocus();

    void onLostAudioFocus(boolean canDuck);
}
