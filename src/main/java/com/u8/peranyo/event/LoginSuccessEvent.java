package com.u8.peranyo.event;

/**
 * Posted after a login succeeds.
 */
public final class LoginSuccessEvent {
}
