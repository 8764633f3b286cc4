/*
 * Pairs a name with an int status, which starts at 0; no status value is interpreted here.
 */
package com.u8.peranyo.data;

public final class RequiredBean {
    private String name;
    private int status;

    public final String getName() {
        return this.name;
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setStatus(int status) {
        this.status = status;
    }
}
