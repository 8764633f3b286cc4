/*
 * Carries the init-user reply as plain mutable fields with getters and setters. LoanFragment
 * stores the whole object in the app session and builds its amount range text from minAmount and
 * maxAmount.
 */
package com.u8.peranyo.data;

import java.util.List;

/**
 * The user's profile and loan product settings: amount range and step, loan terms and product codes.
 */
public final class InitUserBean {
    private String fullname;
    private String email;
    /**
     * No check here keeps the step positive or minAmount at or below maxAmount; each setter stores
     * whatever value it is given.
     */
    private long amountStep;
    private long minAmount;
    private long maxAmount;
    /**
     * The getters hand back the stored list itself, not a copy, so a reader that changes it also
     * changes this bean.
     */
    private List<LoanTermBean> loanTerms;
    /**
     * A separate list from loanTerms; nothing in this class relates the two or keeps one a subset
     * of the other.
     */
    private List<LoanTermBean> fullLoanTerms;
    private int minLoanTerms;
    private String loanCode;
    private String productCode;

    public final String getFullname() {
        return this.fullname;
    }

    public final String getEmail() {
        return this.email;
    }

    public final long getAmountStep() {
        return this.amountStep;
    }

    public final long getMinAmount() {
        return this.minAmount;
    }

    public final long getMaxAmount() {
        return this.maxAmount;
    }

    public final List<LoanTermBean> getLoanTerms() {
        return this.loanTerms;
    }

    public final List<LoanTermBean> getFullLoanTerms() {
        return this.fullLoanTerms;
    }

    public final int getMinLoanTerms() {
        return this.minLoanTerms;
    }

    public final String getLoanCode() {
        return this.loanCode;
    }

    public final String getProductCode() {
        return this.productCode;
    }

    public final void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setAmountStep(long amountStep) {
        this.amountStep = amountStep;
    }

    public final void setMinAmount(long minAmount) {
        this.minAmount = minAmount;
    }

    public final void setMaxAmount(long maxAmount) {
        this.maxAmount = maxAmount;
    }

    public final void setLoanTerms(List<LoanTermBean> loanTerms) {
        this.loanTerms = loanTerms;
    }

    public final void setFullLoanTerms(List<LoanTermBean> fullLoanTerms) {
        this.fullLoanTerms = fullLoanTerms;
    }

    public final void setMinLoanTerms(int minLoanTerms) {
        this.minLoanTerms = minLoanTerms;
    }

    public final void setLoanCode(String loanCode) {
        this.loanCode = loanCode;
    }

    public final void setProductCode(String productCode) {
        this.productCode = productCode;
    }
}
