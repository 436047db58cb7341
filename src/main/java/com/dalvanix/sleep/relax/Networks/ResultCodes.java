/*
 * Tags each network result, so one listener can tell which request answered.
 */
package com.dalvanix.sleep.relax.Networks;

public enum ResultCodes {
    soundDownloaded, wallpaperDownloaded, wallpaperCall, serverMusic
}
