/*
 * Carries the new account's number, fixed at construction, to subscribers.
 */
package com.u8.peranyo.event;

/**
 * A withdrawal account was added; carries its number.
 */
public final class AddAccountEvent {
    private final String number;

    public AddAccountEvent(String number) {
        this.number = number;
    }

    public final String getNumber() {
        return this.number;
    }
}
