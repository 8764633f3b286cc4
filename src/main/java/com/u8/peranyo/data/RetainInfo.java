/*
 * Holds a title and a list of strings. getItems returns the stored list itself, so changes made
 * through it reach this object.
 */
package com.u8.peranyo.data;

import java.util.List;

public final class RetainInfo {
    private List<String> items;
    private String title;

    public final List<String> getItems() {
        return this.items;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setItems(List<String> items) {
        this.items = items;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
