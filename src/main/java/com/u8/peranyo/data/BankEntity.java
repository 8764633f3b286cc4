/*
 * Bank details as four strings: account number and bank name, each paired with a matching key
 * string.
 */
package com.u8.peranyo.data;

import com.google.gson.annotations.SerializedName;

public final class BankEntity {
    private String accountNumber;

    /**
     * Gson reads and writes this field under "accountNumerKey" exactly as spelled; the other three
     * fields use their own names.
     */
    @SerializedName("accountNumerKey")
    private String accountNumberKey;
    private String bankName;
    private String bankNameKey;

    public final String getAccountNumber() {
        return this.accountNumber;
    }

    public final String getAccountNumberKey() {
        return this.accountNumberKey;
    }

    public final String getBankName() {
        return this.bankName;
    }

    public final String getBankNameKey() {
        return this.bankNameKey;
    }

    public final void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public final void setAccountNumberKey(String accountNumberKey) {
        this.accountNumberKey = accountNumberKey;
    }

    public final void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public final void setBankNameKey(String bankNameKey) {
        this.bankNameKey = bankNameKey;
    }
}
