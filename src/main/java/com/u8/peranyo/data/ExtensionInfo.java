/*
 * Holds renewal (extension) data: day options, a status, charges, a minimum repayment, a scheduled
 * payment amount and time, interest and overdue figures and a validity period. Most money values
 * are strings while overdue_fee is a double, so callers must parse the strings before doing
 * arithmetic and handle empty or malformed text. @Keep keeps the class and its members from being
 * removed or renamed by code shrinking.
 */
package com.u8.peranyo.data;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 展期信息
 */
@Keep
public final class ExtensionInfo {

    /**
     * getRenewal_days returns this same list, not a copy, so changes a caller makes to it are seen
     * by every holder of this object; it is null if never set.
     */
    private List<Integer> renewal_days;

    private int status;

    private int issue;

    /**
     * Stored as text: a value such as "100.50" must be parsed, for example with new BigDecimal,
     * before it can be compared with min_repay_amount.
     */
    private String renewal_charge;

    private String min_repay_amount;

    private String extend_appointment_paid_amount;

    private String appointment_paid_time;

    private String interest_fee;

    private int overdue_days;

    /**
     * A double, unlike the string amounts above it.
     */
    private double overdue_fee;

    private String valid_period;

    public final String getAppointment_paid_time() {
        return appointment_paid_time;
    }

    public final String getExtend_appointment_paid_amount() {
        return extend_appointment_paid_amount;
    }

    public final String getInterest_fee() {
        return interest_fee;
    }

    public final int getIssue() {
        return issue;
    }

    public final String getMin_repay_amount() {
        return min_repay_amount;
    }

    public final int getOverdue_days() {
        return overdue_days;
    }

    public final double getOverdue_fee() {
        return overdue_fee;
    }

    public final String getRenewal_charge() {
        return renewal_charge;
    }

    public final List<Integer> getRenewal_days() {
        return renewal_days;
    }

    public final int getStatus() {
        return status;
    }

    public final String getValid_period() {
        return valid_period;
    }

    public final void setAppointment_paid_time(String appointment_paid_time) {
        this.appointment_paid_time = appointment_paid_time;
    }

    public final void setExtend_appointment_paid_amount(String extend_appointment_paid_amount) {
        this.extend_appointment_paid_amount = extend_appointment_paid_amount;
    }

    public final void setInterest_fee(String interest_fee) {
        this.interest_fee = interest_fee;
    }

    public final void setIssue(int issue) {
        this.issue = issue;
    }

    public final void setMin_repay_amount(String min_repay_amount) {
        this.min_repay_amount = min_repay_amount;
    }

    public final void setOverdue_days(int overdue_days) {
        this.overdue_days = overdue_days;
    }

    public final void setOverdue_fee(double overdue_fee) {
        this.overdue_fee = overdue_fee;
    }

    public final void setRenewal_charge(String renewal_charge) {
        this.renewal_charge = renewal_charge;
    }

    public final void setRenewal_days(List<Integer> renewal_days) {
        this.renewal_days = renewal_days;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setValid_period(String valid_period) {
        this.valid_period = valid_period;
    }
}
