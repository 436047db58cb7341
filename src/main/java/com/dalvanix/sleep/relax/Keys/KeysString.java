package com.dalvanix.sleep.relax.Keys;

import android.os.Environment;

/**
 * String keys, server addresses and storage paths shared across the app.
 */
public class KeysString {
    /**
     * The app's server: its apis.php, images/ and sounds/ live below this address.
     */
    public static final String BASE_URL = "http://relax-apps.example/";
    public static final String SOUND_SERVER_DIRECTORY = BASE_URL + "sounds/";
    public static final String SERVER_MUSIC_END_POINTS = "apis.php?action=serverMusic";
    public static final String appIconURL = "http://www.apps.example/icons/";
    public static final String PHONE_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    /**
     * Downloaded wallpapers, their sounds and server music are all kept here under their server
     * file names.
     */
    public static final String STORAGE_MEMORY_SOUND_PATH = PHONE_DIRECTORY + "com.ninjatech.waterfall.waterflow/";
    public static final String serverMusicActivityIntentParameter = "serverMusicResponse";
    public static final String responseCode = "responseCode";
    public static final String responseDescription = "responseDescription";
    public static final String responseDescriptionValue = "success";
    public static final String packageName = "packageName";
    public static String currentWallpaperNameToSetWallpaper = "";
}
