/*
 * Holds the address text and city of a looked-up position as two mutable fields with getters and
 * setters.
 */
package com.u8.peranyo.data;

/**
 * The address found for a location; the city is sent as the street.
 */
public final class PositionAddress {
    private String address;
    private String city;

    public final String getAddress() {
        return this.address;
    }

    public final String getCity() {
        return this.city;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final void setCity(String city) {
        this.city = city;
    }
}
