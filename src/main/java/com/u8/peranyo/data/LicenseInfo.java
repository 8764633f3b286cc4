/*
 * Holds a single license string, null until set. @Keep retains it under shrinking.
 */
package com.u8.peranyo.data;

import androidx.annotation.Keep;

@Keep
public final class LicenseInfo {
    private String license;

    public final String getLicense() {
        return license;
    }

    public final void setLicense(String license) {
        this.license = license;
    }
}
