/*
 * Plain data holder for one server music entry, filled field by field from the JSON list and read
 * by the music screen for display, playback, download and purchase checks.
 */
package com.dalvanix.sleep.relax.ServerMusic.Models;

public class ServerMusic {

    private String musicNameHeading;
    private String musicDescription;
    private String musicUrlToPlay;
    /**
     * A Boolean object rather than a primitive, so getMusicFree returns null until setMusicFree
     * has been called.
     */
    private  Boolean isMusicFree;
    private String musicUrlToDownload;
    /**
     * A primitive int, so it reads 0 until setMusicId has been called.
     */
    private int musicId;
    /**
     * Like isMusicFree, a Boolean object that stays null until setNewLabel is called.
     */
    private Boolean isNewLabel;

    public String getMusicNameHeading() {
        return musicNameHeading;
    }

    public void setMusicNameHeading(String musicNameHeading) {
        this.musicNameHeading = musicNameHeading;
    }

    public String getMusicDescription() {
        return musicDescription;
    }

    public void setMusicDescription(String musicDescription) {
        this.musicDescription = musicDescription;
    }


    public Boolean getMusicFree() {
        return isMusicFree;
    }

    public void setMusicFree(Boolean musicFree) {
        isMusicFree = musicFree;
    }

    public String getMusicUrlToDownload() {
        return musicUrlToDownload;
    }

    public void setMusicUrlToDownload(String musicUrlToDownload) {
        this.musicUrlToDownload = musicUrlToDownload;
    }

    public int getMusicId() {
        return musicId;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    public String getMusicUrlToPlay() {
        return musicUrlToPlay;
    }

    public void setMusicUrlToPlay(String musicUrlToPlay) {
        this.musicUrlToPlay = musicUrlToPlay;
    }

    public Boolean getNewLabel() {
        return isNewLabel;
    }

    public void setNewLabel(Boolean newLabel) {
        isNewLabel = newLabel;
    }
}
