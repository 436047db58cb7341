/*
 * Holds one lazily created Observable that broadcasts a payload-free change to all registered
 * observers; setChanged must come before notifyObservers, which otherwise notifies nobody.
 */
package com.dalvanix.sleep.relax.ServerWallpaper.Observer;

import java.util.Observable;

public class DeleteWallpaperObserver extends Observable {

    static DeleteWallpaperObserver deleteWallpaperObserver;

    private DeleteWallpaperObserver() {
    }

    public static DeleteWallpaperObserver getObserver() {
        if (deleteWallpaperObserver == null) {
            deleteWallpaperObserver = new DeleteWallpaperObserver();
        }
        return deleteWallpaperObserver;
    }

    public void updateObserver() {
        setChanged();
        notifyObservers();
    }
}
