package com.u8.peranyo.event;

/**
 * Posted when a document type is picked in the option picker.
 */
public final class DocumentChangeEvent {
}
