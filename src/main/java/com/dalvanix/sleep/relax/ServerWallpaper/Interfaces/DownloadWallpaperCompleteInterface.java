/*
 * Callback with no arguments, signalling that a wallpaper download has finished.
 */
package com.dalvanix.sleep.relax.ServerWallpaper.Interfaces;

public interface DownloadWallpaperCompleteInterface {
    void upDateUIForWallpaperDownload();
}
