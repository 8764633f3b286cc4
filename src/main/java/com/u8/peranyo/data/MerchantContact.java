/*
 * Holds one merchant record as 16 mutable fields, each with a final getter and setter that copy
 * the value with no checks. The class has no @Keep annotation and no logic. Identifiers, keys,
 * contact details and dates are all plain strings; only id and status are numeric.
 */
package com.u8.peranyo.data;

public final class MerchantContact {
    private String admin_nick;
    /**
     * app_key and app_secret_key are stored and returned as the given strings; nothing here masks
     * or transforms them.
     */
    private String app_key;
    private String app_secret_key;
    private String contact;
    /**
     * The setters store contact details as given; nothing checks the format of the email or
     * telephone text.
     */
    private String contact_email;
    private String contact_telephone;
    /**
     * Contract dates are unparsed strings. Nothing here checks that the expiry comes after the
     * sign date, and comparing them requires parsing first.
     */
    private String contract_expiry_date;
    private String contract_sign_date;
    private String created_at;
    /**
     * Reads 0 when never set.
     */
    private long id;
    private String lender;
    private String merchant_name;
    /**
     * A String, so letters and leading zeros are kept as sent.
     */
    private String merchant_no;
    private String product_name;
    /**
     * An int code that reads 0 when absent, which looks the same as a code of 0. Its meanings are
     * not defined here.
     */
    private int status;
    /**
     * created_at and updated_at are unparsed strings too.
     */
    private String updated_at;

    public final String getAdmin_nick() {
        return this.admin_nick;
    }

    public final String getApp_key() {
        return this.app_key;
    }

    public final String getApp_secret_key() {
        return this.app_secret_key;
    }

    public final String getContact() {
        return this.contact;
    }

    public final String getContact_email() {
        return this.contact_email;
    }

    public final String getContact_telephone() {
        return this.contact_telephone;
    }

    public final String getContract_expiry_date() {
        return this.contract_expiry_date;
    }

    public final String getContract_sign_date() {
        return this.contract_sign_date;
    }

    public final String getCreated_at() {
        return this.created_at;
    }

    public final long getId() {
        return this.id;
    }

    public final String getLender() {
        return this.lender;
    }

    public final String getMerchant_name() {
        return this.merchant_name;
    }

    public final String getMerchant_no() {
        return this.merchant_no;
    }

    public final String getProduct_name() {
        return this.product_name;
    }

    public final int getStatus() {
        return this.status;
    }

    public final String getUpdated_at() {
        return this.updated_at;
    }

    public final void setAdmin_nick(String admin_nick) {
        this.admin_nick = admin_nick;
    }

    public final void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public final void setApp_secret_key(String app_secret_key) {
        this.app_secret_key = app_secret_key;
    }

    public final void setContact(String contact) {
        this.contact = contact;
    }

    public final void setContact_email(String contact_email) {
        this.contact_email = contact_email;
    }

    public final void setContact_telephone(String contact_telephone) {
        this.contact_telephone = contact_telephone;
    }

    public final void setContract_expiry_date(String contract_expiry_date) {
        this.contract_expiry_date = contract_expiry_date;
    }

    public final void setContract_sign_date(String contract_sign_date) {
        this.contract_sign_date = contract_sign_date;
    }

    public final void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setLender(String lender) {
        this.lender = lender;
    }

    public final void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }

    public final void setMerchant_no(String merchant_no) {
        this.merchant_no = merchant_no;
    }

    public final void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
