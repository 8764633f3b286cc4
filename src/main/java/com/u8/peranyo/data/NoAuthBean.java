/*
 * Declares a type with no fields or methods, so no instance carries any data.
 */
package com.u8.peranyo.data;

public final class NoAuthBean {
}
