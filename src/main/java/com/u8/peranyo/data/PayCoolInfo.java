/*
 * Holds two text values, repay_code and url, with plain accessors. @Keep stops code shrinking from
 * removing or renaming the class.
 */
package com.u8.peranyo.data;

import androidx.annotation.Keep;

@Keep
public final class PayCoolInfo {
    private String repay_code;
    private String url;

    public final String getRepay_code() {
        return repay_code;
    }

    public final String getUrl() {
        return url;
    }

    public final void setRepay_code(String repay_code) {
        this.repay_code = repay_code;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
