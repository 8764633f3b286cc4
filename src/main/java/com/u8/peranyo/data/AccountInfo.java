/*
 * Mutable record of one account: holder name, number, bank, channel, photo, id, institution,
 * payment type and user id as strings, plus an int status and a checked flag. Each field has a
 * plain getter and setter with no checks.
 */
package com.u8.peranyo.data;

public final class AccountInfo {
    private String account_name;
    private String account_no;
    private String bank_name;
    private String channel;
    private String company_photo;
    private String id;
    /**
     * Spelled as it stands; Gson's default naming reads and writes this exact key, so renaming the
     * field changes the key.
     */
    private String instituion_name;
    /**
     * Exposed through isChecked and setChecked; stays false unless set or present in the parsed
     * JSON.
     */
    private boolean isChecked;
    private String payment_type;
    /**
     * An int, so an absent value reads as 0 rather than null.
     */
    private int status;
    private String user_id;

    public final String getAccount_name() {
        return this.account_name;
    }

    public final String getAccount_no() {
        return this.account_no;
    }

    public final String getBank_name() {
        return this.bank_name;
    }

    public final String getChannel() {
        return this.channel;
    }

    public final String getCompany_photo() {
        return this.company_photo;
    }

    public final String getId() {
        return this.id;
    }

    public final String getInstituion_name() {
        return this.instituion_name;
    }

    public final String getPayment_type() {
        return this.payment_type;
    }

    public final int getStatus() {
        return this.status;
    }

    public final String getUser_id() {
        return this.user_id;
    }

    public final boolean isChecked() {
        return this.isChecked;
    }

    public final void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public final void setAccount_no(String account_no) {
        this.account_no = account_no;
    }

    public final void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public final void setChannel(String channel) {
        this.channel = channel;
    }

    public final void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public final void setCompany_photo(String company_photo) {
        this.company_photo = company_photo;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setInstituion_name(String instituion_name) {
        this.instituion_name = instituion_name;
    }

    public final void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
