/*
 * Holds one order record as mutable fields, each read and written by a final getter and setter
 * that copy the value with no checks, so every field keeps its Java default (0, 0.0 or null) until
 * a setter runs or something fills it by name. The only logic is in getNewApiStatus, which turns
 * the raw api_status code into a display phrase, and in toString, which renders most fields on one
 * line. @Keep tells the Android shrinker to retain the class and its members, which keeps the
 * field names stable for anything that maps data onto them by name.
 */
package com.u8.peranyo.data;

import androidx.annotation.Keep;

@Keep
public final class LastOrderBean {
    /**
     * Most money amounts here are double, but paid_amount is long. Arithmetic that mixes them
     * widens the long to double. Binary fractions store a value such as 0.1 inexactly, so round
     * before display or equality checks.
     */
    private double amount_due;
    private String api_status;
    private String api_status_text;
    private String appointment_paid_time;
    private String created_at;
    private double daily_rate;
    private String daily_rate_text;
    private String dg_pay_lifetime_id;
    private long id;
    private double interest_fee;
    /**
     * Boxed Integer, so it is null when never set. In that case, unboxing it to int, for example
     * in a comparison with 1, throws NullPointerException.
     */
    private Integer is_failed_add_card;
    private int loan_days;
    private double min_part_repay;
    private String order_no;
    private int overdue_days;
    /**
     * Stored as long, so it holds whole units only, unlike the double amounts around it. The
     * default 0 looks the same as a real zero.
     */
    private long paid_amount;
    private String pay_failed_add_card_tip;
    private double principal;
    private double processing_fee;
    private double receivable_amount;
    /**
     * Kept apart from rejected_days_left below. No code here derives one from the other, so they
     * can disagree.
     */
    private String rejectedTimeLeft;
    private int rejected_days_left;
    private double repay_amount;
    private String repay_time;
    private String signed_time;
    private String status;
    private String status_text;
    /**
     * Nested object. toString appends it through the object's own toString and prints null when it
     * is unset.
     */
    private UserInfo user_info;
    private String withdrawalNumber;

    public final double getAmount_due() {
        return this.amount_due;
    }

    public final String getApi_status() {
        return this.api_status;
    }

    public final String getApi_status_text() {
        return this.api_status_text;
    }

    public final String getAppointment_paid_time() {
        return this.appointment_paid_time;
    }

    public final String getCreated_at() {
        return this.created_at;
    }

    public final double getDaily_rate() {
        return this.daily_rate;
    }

    public final String getDaily_rate_text() {
        return this.daily_rate_text;
    }

    public final String getDg_pay_lifetime_id() {
        return this.dg_pay_lifetime_id;
    }

    public final long getId() {
        return this.id;
    }

    public final double getInterest_fee() {
        return this.interest_fee;
    }

    public final int getLoan_days() {
        return this.loan_days;
    }

    public final double getMin_part_repay() {
        return this.min_part_repay;
    }

    /** Maps the raw api_status to a display text; unknown values are returned unchanged. */
    public final String getNewApiStatus() {
        // Read once into a local so the null test and the switch see the same value.
        String apiStatus = this.api_status;
        // A switch on a null String throws NullPointerException. A null value therefore skips the
        // switch and reaches the final return, which gives null.
        if (apiStatus != null) {
            // Cases match by exact, case-sensitive String.equals. "PAID" yields "Wait for
            // repayment", but "paid" matches nothing and comes back as "paid".
            switch (apiStatus) {
                case "PAYING":
                    return "Wait for Disbursement";
                case "PAID":
                    return "Wait for repayment";
                case "PENDING":
                    return "Verifying";
                case "FINISHED":
                    return "Cleared";
                case "REJECTED":
                    return "Application Failed";
                // REJECTED and CANCEL share one phrase, so the result cannot tell them apart.
                // getApi_status keeps the distinction.
                case "CANCEL":
                    return "Application Failed";
                default:
                    break;
            }
        }
        // Reached for null and for any unlisted code, which comes back unchanged. Callers may
        // therefore receive a raw code such as "OVERDUE" rather than a phrase.
        return this.api_status;
    }

    public final String getOrder_no() {
        return this.order_no;
    }

    public final int getOverdue_days() {
        return this.overdue_days;
    }

    public final long getPaid_amount() {
        return this.paid_amount;
    }

    public final String getPay_failed_add_card_tip() {
        return this.pay_failed_add_card_tip;
    }

    public final double getPrincipal() {
        return this.principal;
    }

    public final double getProcessing_fee() {
        return this.processing_fee;
    }

    public final double getReceivable_amount() {
        return this.receivable_amount;
    }

    public final String getRejectedTimeLeft() {
        return this.rejectedTimeLeft;
    }

    public final int getRejected_days_left() {
        return this.rejected_days_left;
    }

    public final double getRepay_amount() {
        return this.repay_amount;
    }

    public final String getRepay_time() {
        return this.repay_time;
    }

    public final String getSigned_time() {
        return this.signed_time;
    }

    public final String getStatus() {
        return this.status;
    }

    public final String getStatus_text() {
        return this.status_text;
    }

    public final UserInfo getUser_info() {
        return this.user_info;
    }

    public final String getWithdrawalNumber() {
        return this.withdrawalNumber;
    }

    /**
     * Named is_failed_add_card rather than getIs_failed_add_card, and its setter is
     * set_failed_add_card. Code that pairs accessors by the getX and setX pattern does not link
     * them to this field. Returns null when never set.
     */
    public final Integer is_failed_add_card() {
        return this.is_failed_add_card;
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

    public final void setDg_pay_lifetime_id(String dg_pay_lifetime_id) {
        this.dg_pay_lifetime_id = dg_pay_lifetime_id;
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

    public final void setOverdue_days(int overdue_days) {
        this.overdue_days = overdue_days;
    }

    public final void setPaid_amount(long paid_amount) {
        this.paid_amount = paid_amount;
    }

    public final void setPay_failed_add_card_tip(String pay_failed_add_card_tip) {
        this.pay_failed_add_card_tip = pay_failed_add_card_tip;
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

    public final void setRejectedTimeLeft(String rejectedTimeLeft) {
        this.rejectedTimeLeft = rejectedTimeLeft;
    }

    public final void setRejected_days_left(int rejected_days_left) {
        this.rejected_days_left = rejected_days_left;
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

    public final void setUser_info(UserInfo user_info) {
        this.user_info = user_info;
    }

    public final void setWithdrawalNumber(String withdrawalNumber) {
        this.withdrawalNumber = withdrawalNumber;
    }

    /**
     * Accepts null, which restores the unset state.
     */
    public final void set_failed_add_card(Integer is_failed_add_card) {
        this.is_failed_add_card = is_failed_add_card;
    }

    @Override
    public String toString() {
        // Covers every field except is_failed_add_card and pay_failed_add_card_tip. The fields
        // appear in a fixed order that differs from the declaration order.
        StringBuilder builder = new StringBuilder("LastOrderBean{amount_due=");
        // Doubles print in Double.toString form, so 1500 prints as 1500.0 and 10000000 as 1.0E7.
        builder.append(this.amount_due);
        builder.append(", id=");
        builder.append(this.id);
        // String fields are wrapped in single quotes and numbers are not. A null String is
        // appended as the text null, which gives api_status='null'.
        builder.append(", api_status='");
        builder.append(this.api_status);
        builder.append("', api_status_text='");
        builder.append(this.api_status_text);
        builder.append("', created_at='");
        builder.append(this.created_at);
        builder.append("', order_no='");
        builder.append(this.order_no);
        builder.append("', appointment_paid_time='");
        builder.append(this.appointment_paid_time);
        builder.append("', daily_rate=");
        builder.append(this.daily_rate);
        builder.append(", daily_rate_text='");
        builder.append(this.daily_rate_text);
        builder.append("', interest_fee=");
        builder.append(this.interest_fee);
        builder.append(", loan_days=");
        builder.append(this.loan_days);
        builder.append(", min_part_repay=");
        builder.append(this.min_part_repay);
        builder.append(", paid_amount=");
        builder.append(this.paid_amount);
        builder.append(", signed_time='");
        builder.append(this.signed_time);
        builder.append("', status='");
        builder.append(this.status);
        builder.append("', status_text='");
        builder.append(this.status_text);
        builder.append("', principal=");
        builder.append(this.principal);
        builder.append(", processing_fee=");
        builder.append(this.processing_fee);
        builder.append(", overdue_days=");
        builder.append(this.overdue_days);
        builder.append(", repay_amount=");
        builder.append(this.repay_amount);
        builder.append(", repay_time='");
        builder.append(this.repay_time);
        builder.append("', rejectedTimeLeft='");
        builder.append(this.rejectedTimeLeft);
        builder.append("', rejected_days_left=");
        builder.append(this.rejected_days_left);
        builder.append(", receivable_amount=");
        builder.append(this.receivable_amount);
        builder.append(", withdrawalNumber='");
        builder.append(this.withdrawalNumber);
        builder.append("', dg_pay_lifetime_id='");
        builder.append(this.dg_pay_lifetime_id);
        builder.append("', user_info=");
        // No quotes here because this is an object. A null value prints as user_info=null.
        builder.append(this.user_info);
        builder.append('}');
        return builder.toString();
    }
}
