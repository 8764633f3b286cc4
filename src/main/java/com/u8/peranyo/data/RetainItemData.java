/*
 * Pairs an item string with a selected flag that starts false, and isSelected and setSelected read
 * and write that same field.
 */
package com.u8.peranyo.data;

public final class RetainItemData {
    private String item;
    private boolean isSelected;

    public final String getItem() {
        return this.item;
    }

    public final boolean isSelected() {
        return this.isSelected;
    }

    public final void setItem(String item) {
        this.item = item;
    }

    public final void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
