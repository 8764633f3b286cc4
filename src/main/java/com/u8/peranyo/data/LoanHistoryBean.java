/*
 * Holds one loan history entry as 22 mutable fields, each with a final getter and setter that copy
 * the value without checks or derived logic. The names are camelCase and there is no @Keep
 * annotation, unlike the snake_case @Keep beans beside it. Anything that fills it by name must use
 * these exact names, and its names under shrinking depend on rules outside this class.
 */
package com.u8.peranyo.data;

public final class LoanHistoryBean {
    /**
     * Amounts are long, so they hold whole units only. An unset amount reads as 0, the same as a
     * real zero.
     */
    private long applyAmount;
    /**
     * Dates are kept as unparsed strings. Comparing two of them as text orders them correctly only
     * when their format sorts that way.
     */
    private String applyDate;
    private long applyId;
    private long contractAmount;
    private String contractNo;
    private String contractStatus;
    private long currentDueAmount;
    /**
     * Stored and returned exactly as given; nothing here masks or checks it.
     */
    private String idcard;
    private long loanAmount;
    private String loanDate;
    private String loanStatus;
    private int loanTerm;
    private String name;
    private long payAmount;
    /**
     * Kept as a String, so letters and leading zeros survive as sent.
     */
    private String payNo;
    private long payTotalAmount;
    /**
     * A single String rather than a list, so the caller must parse any schedule structure inside
     * it.
     */
    private String paymentSchedules;
    /**
     * A String, while the other totals are long, so it must be parsed before arithmetic.
     * Long.parseLong throws NumberFormatException on a non-numeric or decimal value such as
     * "12.50".
     */
    private String realTotalAmt;
    private String repaymentDate;
    private String signDate;
    /**
     * Text kept apart from contractStatus and loanStatus; nothing here keeps the three in step.
     */
    private String statusName;
    /**
     * Not linked by any code to payTotalAmount or realTotalAmt; no sum is computed here.
     */
    private long totalAmount;

    public final long getApplyAmount() {
        return applyAmount;
    }

    public final String getApplyDate() {
        return applyDate;
    }

    public final long getApplyId() {
        return applyId;
    }

    public final long getContractAmount() {
        return contractAmount;
    }

    public final String getContractNo() {
        return contractNo;
    }

    public final String getContractStatus() {
        return contractStatus;
    }

    public final long getCurrentDueAmount() {
        return currentDueAmount;
    }

    public final String getIdcard() {
        return idcard;
    }

    public final long getLoanAmount() {
        return loanAmount;
    }

    public final String getLoanDate() {
        return loanDate;
    }

    public final String getLoanStatus() {
        return loanStatus;
    }

    public final int getLoanTerm() {
        return loanTerm;
    }

    public final String getName() {
        return name;
    }

    public final long getPayAmount() {
        return payAmount;
    }

    public final String getPayNo() {
        return payNo;
    }

    public final long getPayTotalAmount() {
        return payTotalAmount;
    }

    public final String getPaymentSchedules() {
        return paymentSchedules;
    }

    public final String getRealTotalAmt() {
        return realTotalAmt;
    }

    public final String getRepaymentDate() {
        return repaymentDate;
    }

    public final String getSignDate() {
        return signDate;
    }

    public final String getStatusName() {
        return statusName;
    }

    public final long getTotalAmount() {
        return totalAmount;
    }

    public final void setApplyAmount(long applyAmount) {
        this.applyAmount = applyAmount;
    }

    public final void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public final void setApplyId(long applyId) {
        this.applyId = applyId;
    }

    public final void setContractAmount(long contractAmount) {
        this.contractAmount = contractAmount;
    }

    public final void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public final void setContractStatus(String contractStatus) {
        this.contractStatus = contractStatus;
    }

    public final void setCurrentDueAmount(long currentDueAmount) {
        this.currentDueAmount = currentDueAmount;
    }

    public final void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public final void setLoanAmount(long loanAmount) {
        this.loanAmount = loanAmount;
    }

    public final void setLoanDate(String loanDate) {
        this.loanDate = loanDate;
    }

    public final void setLoanStatus(String loanStatus) {
        this.loanStatus = loanStatus;
    }

    public final void setLoanTerm(int loanTerm) {
        this.loanTerm = loanTerm;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPayAmount(long payAmount) {
        this.payAmount = payAmount;
    }

    public final void setPayNo(String payNo) {
        this.payNo = payNo;
    }

    public final void setPayTotalAmount(long payTotalAmount) {
        this.payTotalAmount = payTotalAmount;
    }

    public final void setPaymentSchedules(String paymentSchedules) {
        this.paymentSchedules = paymentSchedules;
    }

    public final void setRealTotalAmt(String realTotalAmt) {
        this.realTotalAmt = realTotalAmt;
    }

    public final void setRepaymentDate(String repaymentDate) {
        this.repaymentDate = repaymentDate;
    }

    public final void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    public final void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public final void setTotalAmount(long totalAmount) {
        this.totalAmount = totalAmount;
    }
}
