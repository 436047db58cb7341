package com.dalvanix.sleep.relax.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.widget.TextView;

import com.dalvanix.sleep.relax.Keys.KeysString;
import com.dalvanix.sleep.relax.R;

import java.io.File;

/**
 * Static helpers. context is the activity in front, set by each screen; the store page and the
 * snack bars use it.
 */
public class Utils {
    public static Activity context;

    public static String getImageBaseURL() {
        return KeysString.BASE_URL + "images/";
    }

    /**
     * Opens the store app's page of the package, or the store's web page when no store app is
     * installed.
     */
    public static void openAppOnGooglePlayStore(String appPackageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (Exception e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * True when the server file of this name has been downloaded.
     */
    public static boolean isFileAvailable(String fileName) {
        return new File(KeysString.STORAGE_MEMORY_SOUND_PATH + fileName).exists();
    }

    public static void deleteFileIfEsixt(String fileName) {
        File file = new File(KeysString.STORAGE_MEMORY_SOUND_PATH + fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Deletes the download folder with everything in it.
     */
    public static void deleteDirectoryIfExist() {
        deleteRecursively(new File(KeysString.STORAGE_MEMORY_SOUND_PATH));
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    public static void showFailureSnackBar(String message) {
        showSnackBar(message, R.color.red);
    }

    public static void showSuccessSnackBar(String message) {
        showSnackBar(message, R.color.white);
    }

    private static void showSnackBar(String message, int textColor) {
        Snackbar snackbar = Snackbar.make(context.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        TextView textView = snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(context.getResources().getColor(textColor));
        snackbar.show();
    }
}
