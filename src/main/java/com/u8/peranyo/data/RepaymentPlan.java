/*
 * Holds one plan line made of an installment number, an amount and a date string.
 */
package com.u8.peranyo.data;

public final class RepaymentPlan {
    private int installment_num;
    /**
     * repayAmount is a double, so adding decimal amounts can drift; for example, 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double repayAmount;
    private String repayDate;

    public final int getInstallment_num() {
        return installment_num;
    }

    public final double getRepayAmount() {
        return this.repayAmount;
    }

    public final String getRepayDate() {
        return this.repayDate;
    }

    public final void setInstallment_num(int installment_num) {
        this.installment_num = installment_num;
    }

    public final void setRepayAmount(double repayAmount) {
        this.repayAmount = repayAmount;
    }

    public final void setRepayDate(String repayDate) {
        this.repayDate = repayDate;
    }
}
