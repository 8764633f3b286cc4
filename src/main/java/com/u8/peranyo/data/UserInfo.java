package com.u8.peranyo.data;

/**
 * The user part of an order reply. No field of it is read.
 */
public final class UserInfo {
}
