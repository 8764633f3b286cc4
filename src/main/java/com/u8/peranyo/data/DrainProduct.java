/*
 * Describes one product with its name, an image URL and a link URL, an amount range, a loan-day
 * range and a daily interest value, each through a plain getter and setter. No method enforces
 * that the minimum is at most the maximum for either range, so callers that rely on that order
 * must check it themselves.
 */
package com.u8.peranyo.data;

/**
 * <pre>
 *     desc   : 引流产品信息
 * </pre>
 */
public final class DrainProduct {
    private String file_url;
    private String link_url;
    private String product_name;
    /**
     * Amounts are whole-number longs; an unset bound reads 0, the same as a real zero.
     */
    private long min_amount;
    private long max_amount;
    private int min_loandays;
    private int max_loandays;
    /**
     * No method here derives totals from the daily interest; any interest computation is done by
     * callers.
     */
    private double daily_interest;

    public final double getDaily_interest() {
        return this.daily_interest;
    }

    public final String getFile_url() {
        return this.file_url;
    }

    public final String getLink_url() {
        return this.link_url;
    }

    public final long getMax_amount() {
        return this.max_amount;
    }

    public final int getMax_loandays() {
        return this.max_loandays;
    }

    public final long getMin_amount() {
        return this.min_amount;
    }

    public final int getMin_loandays() {
        return this.min_loandays;
    }

    public final String getProduct_name() {
        return this.product_name;
    }

    public final void setDaily_interest(double daily_interest) {
        this.daily_interest = daily_interest;
    }

    public final void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public final void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public final void setMax_amount(long max_amount) {
        this.max_amount = max_amount;
    }

    public final void setMax_loandays(int max_loandays) {
        this.max_loandays = max_loandays;
    }

    public final void setMin_amount(long min_amount) {
        this.min_amount = min_amount;
    }

    public final void setMin_loandays(int min_loandays) {
        this.min_loandays = min_loandays;
    }

    public final void setProduct_name(String product_name) {
        this.product_name = product_name;
    }
}
