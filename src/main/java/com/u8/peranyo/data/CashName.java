/*
 * Pairs a name with a fee, both strings, so no numeric parsing or formatting happens here.
 */
package com.u8.peranyo.data;

public final class CashName {
    private String fee;
    private String name;

    public final String getFee() {
        return this.fee;
    }

    public final String getName() {
        return this.name;
    }

    public final void setFee(String fee) {
        this.fee = fee;
    }

    public final void setName(String name) {
        this.name = name;
    }
}
