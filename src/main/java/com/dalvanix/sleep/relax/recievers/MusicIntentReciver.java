/*
 * Registers itself on the context it was given for the becoming-noisy broadcast. When that
 * broadcast arrives, it asks SoundService to pause by sending the service's pause action, and does
 * not touch the players itself.
 */
package com.dalvanix.sleep.relax.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.dalvanix.sleep.relax.services.SoundService;

/**
 * Pauses the sounds when the headphones are unplugged, so they do not go on from the speaker.
 */
public class MusicIntentReciver extends BroadcastReceiver {
    Context mContext;

    public MusicIntentReciver(Context context) {
        mContext = context;
    }

    /**
     * Pair this with unRegisterReciever on the same context.
     */
    public void registerReciever() {
        mContext.registerReceiver(this, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
    }

    public void unRegisterReciever() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException; the
        // exception is swallowed, so this call can be repeated.
        try {
            mContext.unregisterReceiver(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            Intent pauseIntent = new Intent(context, SoundService.class);
            pauseIntent.setAction(SoundService.ACTION.PAUSE_ALL_ACTION);
            // startService hands the action to the running service, or creates the service first.
            context.startService(pauseIntent);
        }
    }
}
