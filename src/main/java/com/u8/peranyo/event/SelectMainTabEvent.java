/*
 * Carries one tab index, fixed at construction; no range check is made here.
 */
package com.u8.peranyo.event;

/**
 * Asks the main screen to show the tab at this index (1 is repayment).
 */
public final class SelectMainTabEvent {
    private final int index;

    public SelectMainTabEvent(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return this.index;
    }
}
