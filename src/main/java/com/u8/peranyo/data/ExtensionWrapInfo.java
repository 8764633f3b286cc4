/*
 * Wraps an ExtensionInfo under the renewalPreInfo field; the getter returns null until the setter
 * or a mapper fills it.
 */
package com.u8.peranyo.data;

import androidx.annotation.Keep;

@Keep
public final class ExtensionWrapInfo {

    private ExtensionInfo renewalPreInfo;

    public final ExtensionInfo getRenewalPreInfo() {
        return renewalPreInfo;
    }

    public final void setRenewalPreInfo(ExtensionInfo info) {
        this.renewalPreInfo = info;
    }
}
