/*
 * Holds one server wallpaper's name, its thumbnail, full-size and sound URLs, and download,
 * new-label and free flags, and carries them between components as a Parcelable. writeToParcel and
 * the private Parcel constructor move the seven fields in the same fixed order. Any field added or
 * moved must change both together, or later fields are read into the wrong slots.
 */
package com.dalvanix.sleep.relax.ServerWallpaper.Models;

import android.os.Parcel;
import android.os.Parcelable;

public class ServerWallpaper implements Parcelable{
    private String wallpaperName;
    private String wallpaperThumbUrl;
    private String wallpaperUrl;
    private String soundUrl;
    /**
     * Not stored by ServerDataSQliteHeler, so wallpapers read back from the database start with
     * this false.
     */
    private boolean isDownloaded;
    private boolean isNewLabel;
    /**
     * Despite the is prefix this is an int; it travels through a parcel as a single byte, so only
     * values from -128 to 127 come back unchanged, e.g. 1 stays 1 while 200 is read back as -56.
     */
    private int isFreeWallpaper;

    public int getIsFreeWallpaper() {
        return isFreeWallpaper;
    }

    public void setIsFreeWallpaper(int isFreeWallpaper) {
        this.isFreeWallpaper = isFreeWallpaper;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    public String getWallpaperThumbUrl() {
        return wallpaperThumbUrl;
    }

    public void setWallpaperThumbUrl(String wallpaperThumbUrl) {
        this.wallpaperThumbUrl = wallpaperThumbUrl;
    }

    public String getWallpaperUrl() {
        return wallpaperUrl;
    }

    public void setWallpaperUrl(String wallpaperUrl) {
        this.wallpaperUrl = wallpaperUrl;
    }

    public String getSoundUrl() {
        return soundUrl;
    }

    public void setSoundUrl(String soundUrl) {
        this.soundUrl = soundUrl;
    }

    public String getWallpaperName() {
        return wallpaperName;
    }

    public void setWallpaperName(String wallpaperName) {
        this.wallpaperName = wallpaperName;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(wallpaperName);
        parcel.writeString(wallpaperThumbUrl);
        parcel.writeString(wallpaperUrl);
        parcel.writeString(soundUrl);
        // Each boolean is written as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        parcel.writeByte((byte) (isDownloaded?1:0));
        parcel.writeByte((byte) (isNewLabel?1:0));
        parcel.writeByte((byte) isFreeWallpaper);
    }

    /**
     * Used by parcel readers such as getParcelableArrayList to rebuild instances; Android requires
     * it to be public, static and named CREATOR.
     */
    public static final Creator CREATOR = new Creator() {
        public ServerWallpaper createFromParcel(Parcel in) {
            return new ServerWallpaper(in);
        }

        public ServerWallpaper[] newArray(int size) {
            return new ServerWallpaper[size];
        }
    };

    /**
     * Leaves every string null, both booleans false and the free flag 0; callers then fill fields
     * through the setters.
     */
    public ServerWallpaper(){}

    private ServerWallpaper(Parcel in)
    {
        wallpaperName=in.readString();
        wallpaperThumbUrl=in.readString();
        wallpaperUrl=in.readString();
        soundUrl=in.readString();
        isDownloaded=in.readByte()!=0;
        isNewLabel=in.readByte()!=0;
        isFreeWallpaper=in.readByte();
    }

    public boolean isNewLabel() {
        return isNewLabel;
    }

    public void setNewLabel(boolean newLabel) {
        isNewLabel = newLabel;
    }
}
