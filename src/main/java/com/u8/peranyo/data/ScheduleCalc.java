/*
 * Carries one trial calculation: the loan's amount and days as strings, its charges and amounts as
 * doubles, and the list of plan entries.
 */
package com.u8.peranyo.data;

import java.util.List;

/**
 * The loan trial calculation shown on the sign screen, with its repayment plan.
 */
public final class ScheduleCalc {
    /**
     * Field names such as loan_amount are kept as spelled, so a parser that maps by field name
     * reads keys written that way.
     */
    private String loan_amount;
    private String loan_days;
    /**
     * These amounts are binary doubles, so sums of them can carry small rounding errors; round
     * before showing or comparing totals.
     */
    private double service_charge;
    private double withdrawalServiceCharge;
    private double actualAmount;
    private double period_amount;
    /**
     * The getter returns this same list, not a copy; it is null until set.
     */
    private List<RepaymentPlan> repaymentPlans;

    public final String getLoan_amount() {
        return this.loan_amount;
    }

    public final String getLoan_days() {
        return this.loan_days;
    }

    public final double getService_charge() {
        return this.service_charge;
    }

    public final double getWithdrawalServiceCharge() {
        return this.withdrawalServiceCharge;
    }

    public final double getActualAmount() {
        return this.actualAmount;
    }

    public final double getPeriod_amount() {
        return this.period_amount;
    }

    public final List<RepaymentPlan> getRepaymentPlans() {
        return this.repaymentPlans;
    }

    public final void setLoan_amount(String loan_amount) {
        this.loan_amount = loan_amount;
    }

    public final void setLoan_days(String loan_days) {
        this.loan_days = loan_days;
    }

    public final void setService_charge(double service_charge) {
        this.service_charge = service_charge;
    }

    public final void setWithdrawalServiceCharge(double withdrawalServiceCharge) {
        this.withdrawalServiceCharge = withdrawalServiceCharge;
    }

    public final void setActualAmount(double actualAmount) {
        this.actualAmount = actualAmount;
    }

    public final void setPeriod_amount(double period_amount) {
        this.period_amount = period_amount;
    }

    public final void setRepaymentPlans(List<RepaymentPlan> repaymentPlans) {
        this.repaymentPlans = repaymentPlans;
    }
}
