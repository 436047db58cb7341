package com.dalvanix.sleep.relax.ServerWallpaper.Models;

/**
 * One entry of the "banners" array: the promoted app's package and its image.
 */
public class Banner {
    private int id;
    private String packageName;
    private String imageUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
