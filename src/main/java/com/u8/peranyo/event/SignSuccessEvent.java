package com.u8.peranyo.event;

/**
 * Posted after a loan order has been signed.
 */
public final class SignSuccessEvent {
}
