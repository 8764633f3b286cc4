/*
 * Carries one dictionary code, fixed at construction; it is not checked here.
 */
package com.u8.peranyo.event;

/**
 * The social status picked in the option picker, by its dictionary code.
 */
public final class SelectSocialStatusEvent {
    private final String code;

    public SelectSocialStatusEvent(String code) {
        this.code = code;
    }

    public final String getCode() {
        return this.code;
    }
}
