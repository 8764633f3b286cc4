/*
 * Carries the result of creating an order: identifiers, loan terms, rates, a status and
 * timestamps, each exposed through a plain getter and setter. Numeric fields are primitives, so a
 * value that was never set reads as 0 and cannot be told apart from a real zero, while text fields
 * start as null. No method checks ranges or ties fields together, so any consistency between them
 * is up to whoever fills the object.
 */
package com.u8.peranyo.data;

/**
 *
 * <pre>
 *     desc   : 创建订单返回
 * </pre>
 */
public final class CreateOrderResult {
    /**
     * id and order_no are kept separately, one as a numeric key and the other as text, and neither
     * is derived from the other here.
     */
    private long id;
    private String auth_process;
    private String order_no;
    private long app_id;

    private String app_version;
    private String app_client;
    /**
     * Principal is a whole-number long, so fractional amounts cannot be stored in it.
     */
    private long principal;
    private int loan_days;
    /**
     * Rates are float, which holds about seven significant digits; a rate such as 0.0012345678
     * would be rounded when stored.
     */
    private float daily_rate;
    private float overdue_rate;
    private long user_id;
    private int quality;
    /**
     * Timestamps and status stay as raw strings; nothing here parses them, so ordering or
     * comparing them needs parsing by the caller.
     */
    private String created_at;
    private String updated_at;
    private String status;
    /**
     * Merchant id reads 0 when it was never set.
     */
    private long merchant_id;

    public final String getApp_client() {
        return this.app_client;
    }

    public final long getApp_id() {
        return this.app_id;
    }

    public final String getApp_version() {
        return this.app_version;
    }

    public final String getAuth_process() {
        return this.auth_process;
    }

    public final String getCreated_at() {
        return this.created_at;
    }

    public final float getDaily_rate() {
        return this.daily_rate;
    }

    public final long getId() {
        return this.id;
    }

    public final int getLoan_days() {
        return this.loan_days;
    }

    public final long getMerchant_id() {
        return this.merchant_id;
    }

    public final String getOrder_no() {
        return this.order_no;
    }

    public final float getOverdue_rate() {
        return this.overdue_rate;
    }

    public final long getPrincipal() {
        return this.principal;
    }

    public final int getQuality() {
        return this.quality;
    }

    public final String getStatus() {
        return this.status;
    }

    public final String getUpdated_at() {
        return this.updated_at;
    }

    public final long getUser_id() {
        return this.user_id;
    }

    public final void setApp_client(String app_client) {
        this.app_client = app_client;
    }

    public final void setApp_id(long app_id) {
        this.app_id = app_id;
    }

    public final void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public final void setAuth_process(String auth_process) {
        this.auth_process = auth_process;
    }

    public final void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public final void setDaily_rate(float daily_rate) {
        this.daily_rate = daily_rate;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setLoan_days(int loan_days) {
        this.loan_days = loan_days;
    }

    public final void setMerchant_id(long merchant_id) {
        this.merchant_id = merchant_id;
    }

    public final void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public final void setOverdue_rate(float overdue_rate) {
        this.overdue_rate = overdue_rate;
    }

    public final void setPrincipal(long principal) {
        this.principal = principal;
    }

    public final void setQuality(int quality) {
        this.quality = quality;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public final void setUser_id(long user_id) {
        this.user_id = user_id;
    }
}
