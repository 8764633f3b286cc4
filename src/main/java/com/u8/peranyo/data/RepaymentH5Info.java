/*
 * Holds one URL string in a mutable field with a getter and a setter.
 */
package com.u8.peranyo.data;

/**
 * The repayment web page for an order.
 */
public final class RepaymentH5Info {
    private String url;

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
