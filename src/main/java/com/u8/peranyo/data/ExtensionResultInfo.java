/*
 * Holds the outcome of a renewal request: a renewal day count, a validity period, order and
 * repayment-plan ids and a status code, each through a plain getter and setter.
 */
package com.u8.peranyo.data;

/**
 * <pre>
 *     desc   : 展期结果
 * </pre>
 */
public final class ExtensionResultInfo {
    /**
     * Here renewal_days is a single int, not the list of ints that ExtensionInfo holds under the
     * same name.
     */
    private int renewal_days;
    private String valid_period;
    /**
     * order_id is text here, while repayment_plan_id is a long.
     */
    private String order_id;
    private long repayment_plan_id;
    private int status;

    public final String getOrder_id() {
        return this.order_id;
    }

    public final int getRenewal_days() {
        return this.renewal_days;
    }

    public final long getRepayment_plan_id() {
        return this.repayment_plan_id;
    }

    public final int getStatus() {
        return this.status;
    }

    public final String getValid_period() {
        return this.valid_period;
    }

    public final void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public final void setRenewal_days(int renewal_days) {
        this.renewal_days = renewal_days;
    }

    public final void setRepayment_plan_id(long repayment_plan_id) {
        this.repayment_plan_id = repayment_plan_id;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setValid_period(String valid_period) {
        this.valid_period = valid_period;
    }
}
