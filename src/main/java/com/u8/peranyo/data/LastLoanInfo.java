/*
 * Describes one past loan application: amounts, a date, an id, a status code and name, a
 * withdrawal number and a term. Every field except loanTerm is a String, so amounts and dates must
 * be parsed before arithmetic or sorting, and any unset one is null; loanTerm is an int that reads
 * 0 when unset.
 */
package com.u8.peranyo.data;

/**
 * <pre>
 *     desc   : 历史贷款
 * </pre>
 */
public final class LastLoanInfo {
    /**
     * Amounts arrive as text, so compare them numerically after parsing, since string order puts
     * "900" after "1000".
     */
    private String applyAmount;
    private String applyDate;
    private String applyId;
    /**
     * applyStatus and applyStatusName are held independently, and nothing here keeps the name in
     * step with the code.
     */
    private String applyStatus;
    private String applyStatusName;
    private String contractAmount;
    private String dg_pay_lifetime_id;
    private String loanAmount;
    /**
     * A loanTerm of 0 cannot be told apart from one that was never set.
     */
    private int loanTerm;
    private String withdrawalNumber;

    public final String getApplyAmount() {
        return this.applyAmount;
    }

    public final String getApplyDate() {
        return this.applyDate;
    }

    public final String getApplyId() {
        return this.applyId;
    }

    public final String getApplyStatus() {
        return this.applyStatus;
    }

    public final String getApplyStatusName() {
        return this.applyStatusName;
    }

    public final String getContractAmount() {
        return this.contractAmount;
    }

    public final String getDg_pay_lifetime_id() {
        return this.dg_pay_lifetime_id;
    }

    public final String getLoanAmount() {
        return this.loanAmount;
    }

    public final int getLoanTerm() {
        return this.loanTerm;
    }

    public final String getWithdrawalNumber() {
        return this.withdrawalNumber;
    }

    public final void setApplyAmount(String applyAmount) {
        this.applyAmount = applyAmount;
    }

    public final void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public final void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public final void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public final void setApplyStatusName(String applyStatusName) {
        this.applyStatusName = applyStatusName;
    }

    public final void setContractAmount(String contractAmount) {
        this.contractAmount = contractAmount;
    }

    public final void setDg_pay_lifetime_id(String dg_pay_lifetime_id) {
        this.dg_pay_lifetime_id = dg_pay_lifetime_id;
    }

    public final void setLoanAmount(String loanAmount) {
        this.loanAmount = loanAmount;
    }

    public final void setLoanTerm(int loanTerm) {
        this.loanTerm = loanTerm;
    }

    public final void setWithdrawalNumber(String withdrawalNumber) {
        this.withdrawalNumber = withdrawalNumber;
    }
}
