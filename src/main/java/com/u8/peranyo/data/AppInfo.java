/*
 * Details of one installed app: name, package, path, version name and code, icon, active and
 * system flags as strings, plus install and update times as longs. Several accessors differ from
 * their fields: getName reads appName, getPackageName reads pkgName, and getAppInstallTime reads
 * firstInstallTime, so any field-based serialization uses the field names, not the accessor names.
 */
package com.u8.peranyo.data;

public final class AppInfo {
    private String appName;
    /**
     * A long with no unit set here; absent values read as 0.
     */
    private long firstInstallTime;
    private String icon;
    /**
     * Flag kept as a string, not a boolean, so callers compare text.
     */
    private String isAppActive;
    /**
     * Flag kept as a string, same as isAppActive.
     */
    private String isSystem;
    private long lastUpdateTime;
    private String packagePath;
    private String pkgName;
    /**
     * A string, unlike the platform's numeric version code, so no numeric comparison happens here.
     */
    private String versionCode;
    private String versionName;

    public final long getAppInstallTime() {
        return this.firstInstallTime;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final String getIsAppActive() {
        return this.isAppActive;
    }

    public final String getIsSystem() {
        return this.isSystem;
    }

    public final long getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    public final String getName() {
        return this.appName;
    }

    public final String getPackageName() {
        return this.pkgName;
    }

    public final String getPackagePath() {
        return this.packagePath;
    }

    public final String getVersionCode() {
        return this.versionCode;
    }

    public final String getVersionName() {
        return this.versionName;
    }

    public final void setAppInstallTime(long firstInstallTime) {
        this.firstInstallTime = firstInstallTime;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    public final void setIsAppActive(String isAppActive) {
        this.isAppActive = isAppActive;
    }

    public final void setIsSystem(String isSystem) {
        this.isSystem = isSystem;
    }

    public final void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public final void setName(String appName) {
        this.appName = appName;
    }

    public final void setPackageName(String pkgName) {
        this.pkgName = pkgName;
    }

    public final void setPackagePath(String packagePath) {
        this.packagePath = packagePath;
    }

    public final void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public final void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
