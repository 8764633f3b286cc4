package com.u8.peranyo.event;

/**
 * Posted after the session has been cleared on logout.
 */
public final class LogoutEvent {
}
