package com.dalvanix.sleep.relax.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import com.dalvanix.sleep.relax.services.SoundService;

/**
 * This class registers the BroadcastReceiver for the in comming call
 * and pauses the sound when the phone rings
 */
public class InComingCallReceiver extends BroadcastReceiver {
    Context mContext;
    IntentFilter phoneStateFilter;

    /**
     * Constructor of the class which accepts the context which tell this receiver is your created where
     * And also initialize the in comming call receiver.
     * @param context Context in which receiver is registered
     */
    public InComingCallReceiver(Context context){
        mContext = context;
        // The platform delivers PHONE_STATE broadcasts only to apps that hold the READ_PHONE_STATE
        // permission.
        phoneStateFilter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
    }

    /**
     *This method registers the BroadcastReceiver
     */
    public void registerReciever(){
            mContext.registerReceiver(this, phoneStateFilter);
    }

    /**
     * This method unregister the BroadcastReceiver
     */
    public void unRegisterReciever(){
        try {
            // Unregistering twice, or before registering, throws. The exception is ignored.
            mContext.unregisterReceiver(this);
        } catch (Exception e){}
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A missing "state" extra makes equals throw, and the broadcast is then silently
            // ignored. Only RINGING pauses playback; nothing here resumes it.
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                Intent in = new Intent(context, SoundService.class);
                in.setAction(SoundService.ACTION.PAUSE_ALL_ACTION);
                context.startService(in);
            }
        } catch (Exception e){}
    }
}
