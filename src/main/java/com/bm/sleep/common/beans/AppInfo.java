/*
 * Holds one installed app's display name, icon, package name and version as a plain mutable record
 * with no checks; every field stays null, or 0 for versionCode, until its setter runs, and
 * versionName can be set but not read back here.
 */
package com.bm.sleep.common.beans;

import android.graphics.drawable.Drawable;

/**
 * An installed app store.
 */
public class AppInfo {

    private String appName;
    private Drawable appIcon;
    private String packageName;
    private int versionCode;
    private String versionName;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
