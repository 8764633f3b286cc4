/*
 * Holds one page of loan history: a page number and a list of LoanHistoryDetail entries.
 */
package com.u8.peranyo.data;

import java.util.List;

public final class LoanHistoryEntity {
    private int current_page;
    private List<LoanHistoryDetail> data;

    public final int getCurrent_page() {
        return this.current_page;
    }

    public final List<LoanHistoryDetail> getData() {
        return this.data;
    }

    public final void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    /**
     * Keeps the given list reference, not a copy, and accepts null.
     */
    public final void setData(List<LoanHistoryDetail> data) {
        this.data = data;
    }
}
