/*
 * Plain holder that pairs an int wallpaper icon with a wallpaper name. It is read and written
 * through getters and setters that do no checking.
 */
package com.dalvanix.sleep.relax.models;

public class WallpaperMusicsModel {
    private int wallpaperIcon;
    private String wallpaperName;

    public int getWallpaperIcon() {
        return wallpaperIcon;
    }

    public void setWallpaperIcon(int wallpaperIcon) {
        this.wallpaperIcon = wallpaperIcon;
    }

    public String getWallpaperName() {
        return wallpaperName;
    }

    public void setWallpaperName(String wallpaperName) {
        this.wallpaperName = wallpaperName;
    }
}
