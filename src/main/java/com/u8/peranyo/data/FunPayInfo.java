/*
 * Carries one URL string through a getter and setter; it is null until set.
 */
package com.u8.peranyo.data;

import androidx.annotation.Keep;

/**
 * <pre>
 *     desc   : 第三方放款
 * </pre>
 */
@Keep
public final class FunPayInfo {
    private String funpayUrl;

    public final String getFunpayUrl() {
        return this.funpayUrl;
    }

    public final void setFunpayUrl(String funpayUrl) {
        this.funpayUrl = funpayUrl;
    }
}
