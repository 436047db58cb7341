/*
 * Reads and writes the app's settings in one private SharedPreferences file named by
 * appPrefrencesName, with one key constant per setting. Each setter opens the file, puts one value
 * and commits synchronously. Each getter returns the stored value, or a fixed default when the key
 * is absent. Setters and getters are tied together by their shared key constant, not by their
 * method names, so callers must pair them by key.
 */
package com.dalvanix.sleep.relax.SharedPrefrences;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreference {

    /**
     * Key strings are stored exactly as written, including any trailing space. Code that reads
     * these settings elsewhere must use the constants rather than retyped literals.
     */
    public static final String titleValue = "titleValue";
    /**
     * This key and the next both end with a space, which is part of the stored key.
     */
    private static final String InAppValueSubscribe = "InAppValueSubscribe ";
    private static final String InAppValuePro = "InAppValuePro ";
    public static final String appPrefrencesName = "appMainPrefrences";
    public static final String milliSecondValue = "milliSecondValue";
    public static final String itemSelectedValue = "itemSelectedValue";
    public static final String desireMusicValue = "desireMusicValue";
    public static final String MusicPositionValue = "MusicPositionValue";
    public static final String HelperPositionValue = "HelperPositionValue";
    public static final String gallMusicValue = "gallMusicValue";
    public static final String galleryMusicIndex = "galleryMusicIndex";
    public static final String WallpaperSeekBarValue = "WallpaperSeekBarValue";
    public static final String isappFirstTimeValue = "isappFirstTime";
    /**
     * This key ends with a space, so "RainSeekBarValue" without the space is a different, unset
     * key.
     */
    public static final String RainSeekBarValue = "RainSeekBarValue ";
    /**
     * The stored key is "inappRefrence " with a trailing space, not the constant's own name.
     */
    public static final String InAppValue = "inappRefrence ";
    public static final String DesireSeekBarValue = "DesireSeekBarValue";


    /**
     * Takes an Activity rather than a Context, although only getSharedPreferences is called on it.
     */
    public void saveWallpaperTitleName(Activity context, String value) {
        SharedPreferences settings = context.getSharedPreferences(appPrefrencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(titleValue, value);
        // commit writes to disk on the calling thread and returns a success flag, which is ignored
        // here. The same holds for every setter below.
        editor.commit();
    }

    public String getWallpaperTitleValue(Activity context) {
        SharedPreferences settings = context.getSharedPreferences(appPrefrencesName, Context.MODE_PRIVATE);
        // Returns null until a title has been saved.
        String value = settings.getString(titleValue, null);
        return value;
    }

    public void saveMilliSeconds(Context context, long value) {
        SharedPreferences settings = context.getSharedPreferences(appPrefrencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(milliSecondValue, value);
        editor.commit();
    }

    public long getMilliSecondsValue(Context context) {
        SharedPreferences settings = context.getSharedPreferences(appPrefrencesName, Context.MODE_PRIVATE);
        // Returns 0 when nothing has been saved.
        long value = settings.getLong(milliSecondValue, 0);
        return value;
    }

    public void saveSelectedTimeState(Context context, int value) {
        SharedPreferences settings = context.getSharedPreferences(appPrefrencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(itemSelectedValue, value);
        editor.commit();
    }

    public int getSelectedTimeState(Context context) {
        SharedPreferences settings = context.getSharedPreferences(appPrefrencesName, Context.MODE_PRIVATE);
        // Returns -1 when nothing has been saved, so an unset state can be told apart from a saved
        // 0.
        int value = settings.getInt(itemSelectedValue, -1);
        return value;
    }


    public void setCustomMusicIndex(Context context, int value) {
        SharedPreferences settings = context.getSharedPreferences(appPrefrencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(desireMusicValue, value);
        editor.commit();
    }

    public int getCustomMusicIndex(Context context) {
        SharedPreferences settings = context.getSharedPreferences(appPrefrencesName, Context.MODE_PRIVATE);
        // Defaults to 0, which cannot be told apart from a saved 0, unlike the gallery index
        // below.
        int value = settings.getInt(desireMusicValue, 0);
        return value;
    }

    public void setGalleryMusicIndex(Context context, int value) {
        SharedPreferences settings = context.getSharedPreferences(appPrefrencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(galleryMusicIndex, value);
        editor.commit();
    }

    public int getGalleryMusicIndex(Context context) {
        SharedPreferences settings = context.getSharedPreferences(appPrefrencesName, Context.MODE_PRIVATE);
        // Returns -1 when unset, which separates "no gallery choice" from a saved index of 0.
        int value = settings.getInt(galleryMusicIndex, -1);
        return value;
    }


    public void setGalleryMusicName(Context context, String value) {
        SharedPreferences settings = context.getSharedPreferences(appPrefrencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(gallMusicValue, value);
        editor.commit();
    }

    public String getGallMusicName(Context context) {
        SharedPreferences settings = context.getSharedPreferences(appPrefrencesName, Context.MODE_PRIVATE);
        // Returns the literal "No Sound" when no name has been saved.
        String value = settings.getString(gallMusicValue, "No Sound");
        return value;
    }

    public void saveWallpaperSeekBar(Context context, int value) {
        SharedPreferences settings = context.getSharedPreferences(appPrefrencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(WallpaperSeekBarValue, value);
        editor.commit();
    }

    public int getWallpaperSeekBar(Context context) {
        SharedPreferences settings = context.getSharedPreferences(appPrefrencesName, Context.MODE_PRIVATE);
        // All three seek bar getters default to 100 when their key is unset.
        int value = settings.getInt(WallpaperSeekBarValue, 100);
        return value;
    }


    public void saveDesireSeekBar(Context context, int value) {
        SharedPreferences settings = context.getSharedPreferences(appPrefrencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(DesireSeekBarValue, value);
        editor.commit();
    }

    public int getDesireSeekBar(Context context) {
        SharedPreferences settings = context.getSharedPreferences(appPrefrencesName, Context.MODE_PRIVATE);
        int value = settings.getInt(DesireSeekBarValue, 100);
        return value;
    }

    public void saveRainSeekBar(Context context, int value) {
        SharedPreferences settings = context.getSharedPreferences(appPrefrencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(RainSeekBarValue, value);
        editor.commit();
    }

    public int getRainSeekBar(Context context) {
        SharedPreferences settings = context.getSharedPreferences(appPrefrencesName, Context.MODE_PRIVATE);
        // Reads the key with its trailing space, matching saveRainSeekBar.
        int value = settings.getInt(RainSeekBarValue, 100);
        return value;
    }

    public void setWallpaperSoundIndex(Context context, int value) {
        SharedPreferences settings = context.getSharedPreferences(appPrefrencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Stored under MusicPositionValue, which the matching getter reads with a default of 0.
        editor.putInt(MusicPositionValue, value);
        editor.commit();
    }

    public int getWallpaperSoundIndex(Context context) {
        SharedPreferences settings = context.getSharedPreferences(appPrefrencesName, Context.MODE_PRIVATE);
        int value = settings.getInt(MusicPositionValue, 0);
        return value;
    }

    public void setWallpaperHelperSoundIndex(Context context, int value) {
        SharedPreferences settings = context.getSharedPreferences(appPrefrencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(HelperPositionValue, value);
        editor.commit();
    }

    /**
     * Pairs with setWallpaperHelperSoundIndex despite the shorter name; both use
     * HelperPositionValue.
     */
    public int getWallpaperHelperIndex(Context context) {
        SharedPreferences settings = context.getSharedPreferences(appPrefrencesName, Context.MODE_PRIVATE);
        int value = settings.getInt(HelperPositionValue, 0);
        return value;
    }

    public void setIsAppFirstTime(Context context, boolean value) {
        SharedPreferences settings = context.getSharedPreferences(appPrefrencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(isappFirstTimeValue, value);
        editor.commit();
    }

    public boolean getIsAppFirstTime(Context context) {
        SharedPreferences settings = context.getSharedPreferences(appPrefrencesName, Context.MODE_PRIVATE);
        // Defaults to true, so it reads as true until false has been saved.
        boolean value = settings.getBoolean(isappFirstTimeValue, true);
        return value;
    }

    public void saveInAppStatusForAd(Context context, boolean value) {
        SharedPreferences settings = context.getSharedPreferences(appPrefrencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Stored under InAppValue, whose key string differs from the method's wording.
        editor.putBoolean(InAppValue, value);
        editor.commit();
    }

    public boolean getInAppStatusForAd(Context context) {
        SharedPreferences settings = context.getSharedPreferences(appPrefrencesName, Context.MODE_PRIVATE);
        // This getter and the two in-app getters below default to false until true is saved.
        boolean value = settings.getBoolean(InAppValue, false);
        return value;
    }

    public void saveInAppStatusForSubscribe(Context context, boolean value) {
        SharedPreferences settings = context.getSharedPreferences(appPrefrencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // The key constant is private, so only this pair of methods can reach this setting.
        editor.putBoolean(InAppValueSubscribe, value);
        editor.commit();
    }

    public boolean getInAppStatusForSubscribe(Context context) {
        SharedPreferences settings = context.getSharedPreferences(appPrefrencesName, Context.MODE_PRIVATE);
        boolean value = settings.getBoolean(InAppValueSubscribe, false);
        return value;
    }

    public void saveInAppStatusForUpgradePro(Context context, boolean value) {
        SharedPreferences settings = context.getSharedPreferences(appPrefrencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // The key constant is private and ends with a space, so only this pair of methods reaches
        // this setting.
        editor.putBoolean(InAppValuePro, value);
        editor.commit();
    }

    public boolean getInAppStatusForUpgradePro(Context context) {
        SharedPreferences settings = context.getSharedPreferences(appPrefrencesName, Context.MODE_PRIVATE);
        boolean value = settings.getBoolean(InAppValuePro, false);
        return value;
    }
}
