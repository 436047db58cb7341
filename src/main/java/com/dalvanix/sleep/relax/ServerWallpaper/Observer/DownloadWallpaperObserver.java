/*
 * Holds one Observable, created on the first getObserver call, that hands a ServerWallpaper to
 * each registered observer's update method. updateObserver sets the changed flag first because
 * notifyObservers skips observers while that flag is clear.
 */
package com.dalvanix.sleep.relax.ServerWallpaper.Observer;

import com.dalvanix.sleep.relax.ServerWallpaper.Models.ServerWallpaper;

import java.util.Observable;

public class DownloadWallpaperObserver extends Observable {

    static DownloadWallpaperObserver downloadWallpaperObserver;

    private DownloadWallpaperObserver() {
    }

    public static DownloadWallpaperObserver getObserver() {
        if (downloadWallpaperObserver == null) {
            downloadWallpaperObserver = new DownloadWallpaperObserver();
        }
        return downloadWallpaperObserver;
    }

    public void updateObserver(ServerWallpaper serverWallpaperObj) {
        setChanged();
        notifyObservers(serverWallpaperObj);
    }
}
