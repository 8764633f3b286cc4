/*
 * Wraps a list of RequiredBean entries; the list is null until set or deserialized.
 */
package com.u8.peranyo.data;

import java.util.List;

public final class AuthEntity {

    private List<RequiredBean> required;

    public final List<RequiredBean> getRequired() {
        return this.required;
    }

    public final void setRequired(List<RequiredBean> required) {
        this.required = required;
    }
}
