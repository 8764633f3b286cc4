/*
 * Holds one channel's name in a mutable field, which is filled through its setter and read through
 * its getter.
 */
package com.u8.peranyo.data;

/**
 * An e-wallet channel offered for the payment account.
 */
public final class ChannelName {
    private String name;

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }
}
