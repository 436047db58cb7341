/*
 * A plain data holder for one entry of the more apps list, filled through setters and read through
 * getters, with no checks on any value.
 */
package com.dalvanix.sleep.relax.models;

/**
 * One entry of the more apps list.
 */
public class MoreAppsModel {
    private String appName;
    /**
     * Kept as text, so the price stays in whatever format its source supplies.
     */
    private String appPrice;
    /**
     * Held as a string rather than a drawable resource id.
     */
    private String appIcon;
    private String appFeature;
    private String apppackage;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppPrice() {
        return appPrice;
    }

    public void setAppPrice(String appPrice) {
        this.appPrice = appPrice;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppFeature() {
        return appFeature;
    }

    public void setAppFeature(String appFeature) {
        this.appFeature = appFeature;
    }

    public String getApppackage() {
        return apppackage;
    }

    public void setApppackage(String apppackage) {
        this.apppackage = apppackage;
    }
}
