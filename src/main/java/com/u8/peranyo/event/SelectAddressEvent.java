/*
 * Delivers the three picked levels in a single event; each reference is fixed at construction, and
 * nothing here checks that they belong together.
 */
package com.u8.peranyo.event;

import com.u8.peranyo.data.DictionaryBean;

/**
 * A province, city and county chosen together.
 */
public final class SelectAddressEvent {
    private final DictionaryBean province;
    private final DictionaryBean city;
    private final DictionaryBean county;

    public SelectAddressEvent(DictionaryBean province, DictionaryBean city, DictionaryBean county) {
        this.province = province;
        this.city = city;
        this.county = county;
    }

    public final DictionaryBean getProvince() {
        return this.province;
    }

    public final DictionaryBean getCity() {
        return this.city;
    }

    public final DictionaryBean getCounty() {
        return this.county;
    }
}
