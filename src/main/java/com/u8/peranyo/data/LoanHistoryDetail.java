/*
 * Holds one loan history entry as mutable fields with plain final getters and setters and no logic
 * of its own. It shares many field names with LastOrderBean, but paid_amount is double here rather
 * than long. It adds overdue_fee, paid_time, reference_no, user_id and withdrawal_service_charge.
 * It has no status-mapping helper and no toString override, so printing it gives Object's default
 * class@hash text. LoanHistoryEntity carries these in a list, and @Keep retains the field names
 * for by-name filling.
 */
package com.u8.peranyo.data;

import androidx.annotation.Keep;

@Keep
public final class LoanHistoryDetail {
    /**
     * Money values are double, so sums can drift: 0.1 + 0.2 gives 0.30000000000000004. Round
     * before showing or comparing.
     */
    private double amount_due;
    /**
     * Raw code only. Unlike LastOrderBean, this class has no method that maps it to a display
     * phrase.
     */
    private String api_status;
    private String api_status_text;
    private String appointment_paid_time;
    private String created_at;
    private double daily_rate;
    private String daily_rate_text;
    private long id;
    private double interest_fee;
    private int loan_days;
    /**
     * Set apart from amount_due; no check here keeps it at or below that amount.
     */
    private double min_part_repay;
    private String order_no;
    /**
     * Reads 0.0 when absent, the same as a real zero fee.
     */
    private double overdue_fee;
    /**
     * Double here but long in LastOrderBean, so copying across needs a cast, and (long) 99.99
     * truncates to 99.
     */
    private double paid_amount;
    /**
     * Like every other date and time field here, this is an unparsed string.
     */
    private String paid_time;
    private double principal;
    private double processing_fee;
    private double receivable_amount;
    /**
     * A String, so any leading zeros in the value are kept.
     */
    private String reference_no;
    private double repay_amount;
    private String repay_time;
    private String signed_time;
    /**
     * status and status_text sit beside api_status and api_status_text; nothing here derives one
     * from another.
     */
    private String status;
    private String status_text;
    /**
     * Reads 0 when never set, which cannot be told apart from an id of 0.
     */
    private long user_id;
    /**
     * A String, while the other charges are double, so parse it before arithmetic.
     * Double.parseDouble throws NumberFormatException on text that is not a number and
     * NullPointerException when the value is null.
     */
    private String withdrawal_service_charge;

    public final double getAmount_due() {
        return amount_due;
    }

    public final String getApi_status() {
        return api_status;
    }

    public final String getApi_status_text() {
        return api_status_text;
    }

    public final String getAppointment_paid_time() {
        return appointment_paid_time;
    }

    public final String getCreated_at() {
        return created_at;
    }

    public final double getDaily_rate() {
        return daily_rate;
    }

    public final String getDaily_rate_text() {
        return daily_rate_text;
    }

    public final long getId() {
        return id;
    }

    public final double getInterest_fee() {
        return interest_fee;
    }

    public final int getLoan_days() {
        return loan_days;
    }

    public final double getMin_part_repay() {
        return min_part_repay;
    }

    public final String getOrder_no() {
        return order_no;
    }

    public final double getOverdue_fee() {
        return overdue_fee;
    }

    public final double getPaid_amount() {
        return paid_amount;
    }

    public final String getPaid_time() {
        return paid_time;
    }

    public final double getPrincipal() {
        return principal;
    }

    public final double getProcessing_fee() {
        return processing_fee;
    }

    public final double getReceivable_amount() {
        return receivable_amount;
    }

    public final String getReference_no() {
        return reference_no;
    }

    public final double getRepay_amount() {
        return repay_amount;
    }

    public final String getRepay_time() {
        return repay_time;
    }

    public final String getSigned_time() {
        return signed_time;
    }

    public final String getStatus() {
        return status;
    }

    public final String getStatus_text() {
        return status_text;
    }

    public final long getUser_id() {
        return user_id;
    }

    public final String getWithdrawal_service_charge() {
        return withdrawal_service_charge;
    }

    public final void setAmount_due(double amount_due) {
        this.amount_due = amount_due;
    }

    public final void setApi_status(String api_status) {
        this.api_status = api_status;
    }

    public final void setApi_status_text(String api_status_text) {
        this.api_status_text = api_status_text;
    }

    public final void setAppointment_paid_time(String appointment_paid_time) {
        this.appointment_paid_time = appointment_paid_time;
    }

    public final void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public final void setDaily_rate(double daily_rate) {
        this.daily_rate = daily_rate;
    }

    public final void setDaily_rate_text(String daily_rate_text) {
        this.daily_rate_text = daily_rate_text;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setInterest_fee(double interest_fee) {
        this.interest_fee = interest_fee;
    }

    public final void setLoan_days(int loan_days) {
        this.loan_days = loan_days;
    }

    public final void setMin_part_repay(double min_part_repay) {
        this.min_part_repay = min_part_repay;
    }

    public final void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public final void setOverdue_fee(double overdue_fee) {
        this.overdue_fee = overdue_fee;
    }

    public final void setPaid_amount(double paid_amount) {
        this.paid_amount = paid_amount;
    }

    public final void setPaid_time(String paid_time) {
        this.paid_time = paid_time;
    }

    public final void setPrincipal(double principal) {
        this.principal = principal;
    }

    public final void setProcessing_fee(double processing_fee) {
        this.processing_fee = processing_fee;
    }

    public final void setReceivable_amount(double receivable_amount) {
        this.receivable_amount = receivable_amount;
    }

    public final void setReference_no(String reference_no) {
        this.reference_no = reference_no;
    }

    public final void setRepay_amount(double repay_amount) {
        this.repay_amount = repay_amount;
    }

    public final void setRepay_time(String repay_time) {
        this.repay_time = repay_time;
    }

    public final void setSigned_time(String signed_time) {
        this.signed_time = signed_time;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public final void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public final void setWithdrawal_service_charge(String withdrawal_service_charge) {
        this.withdrawal_service_charge = withdrawal_service_charge;
    }
}
