/*
 * Holds one schedule entry of amounts, a term and two text fields, each with a plain getter and
 * setter; nothing is computed and no field depends on another.
 */
package com.u8.peranyo.data;

public final class Schedule {
    /**
     * actualAmount, interest, svcFee, termAmount, totalAmt and txnAmt are longs, so they cannot
     * hold fractional values. No relation between them is enforced, such as totalAmt equalling a
     * sum of the others, so inconsistent values are stored as given.
     */
    private long actualAmount;
    private long interest;
    private String loanPmtDueDate;
    /**
     * preFeeList and surplusPrincipal are text, even though surplusPrincipal sits beside numeric
     * amounts, so callers must parse them before any arithmetic.
     */
    private String preFeeList;
    private String surplusPrincipal;
    private long svcFee;
    /**
     * term is an int that starts at 0 and has no range check.
     */
    private int term;
    private long termAmount;
    private long totalAmt;
    private long txnAmt;

    public final long getActualAmount() {
        return this.actualAmount;
    }

    public final long getInterest() {
        return this.interest;
    }

    public final String getLoanPmtDueDate() {
        return this.loanPmtDueDate;
    }

    public final String getPreFeeList() {
        return this.preFeeList;
    }

    public final String getSurplusPrincipal() {
        return this.surplusPrincipal;
    }

    public final long getSvcFee() {
        return this.svcFee;
    }

    public final int getTerm() {
        return this.term;
    }

    public final long getTermAmount() {
        return this.termAmount;
    }

    public final long getTotalAmt() {
        return this.totalAmt;
    }

    public final long getTxnAmt() {
        return this.txnAmt;
    }

    public final void setActualAmount(long actualAmount) {
        this.actualAmount = actualAmount;
    }

    public final void setInterest(long interest) {
        this.interest = interest;
    }

    public final void setLoanPmtDueDate(String loanPmtDueDate) {
        this.loanPmtDueDate = loanPmtDueDate;
    }

    public final void setPreFeeList(String preFeeList) {
        this.preFeeList = preFeeList;
    }

    public final void setSurplusPrincipal(String surplusPrincipal) {
        this.surplusPrincipal = surplusPrincipal;
    }

    public final void setSvcFee(long svcFee) {
        this.svcFee = svcFee;
    }

    public final void setTerm(int term) {
        this.term = term;
    }

    public final void setTermAmount(long termAmount) {
        this.termAmount = termAmount;
    }

    public final void setTotalAmt(long totalAmt) {
        this.totalAmt = totalAmt;
    }

    public final void setTxnAmt(long txnAmt) {
        this.txnAmt = txnAmt;
    }
}
