/*
 * Holds one static timestamp in milliseconds, zero until the first guarded click; callers compare
 * against it and update it.
 */
package com.u8.peranyo.common;

/**
 * Time of the last guarded click, shared by every screen: a click within 500 ms of the previous
 * one, on any screen, counts as a double tap.
 */
public final class ClickGuard {
    public static long lastClickTime;
}
