/*
 * Coupon record with amount, type, expiry, title, remark and status as strings, two long ids, an
 * int used count and a checked flag. Four fields take their JSON keys from @SerializedName: amount
 * from used_amount, couponType from coupon_type, expireDate from end_time and name from title; the
 * rest use their field names.
 */
package com.u8.peranyo.data;

import com.google.gson.annotations.SerializedName;

public final class CouponBean {
    /**
     * Gson fills this from "used_amount", so getAmount returns that value.
     */
    @SerializedName("used_amount")
    private String amount;
    /**
     * No annotation, so it is read only from a "checked" key and otherwise stays false.
     */
    private boolean checked;

    @SerializedName("coupon_type")
    private String couponType;
    /**
     * Separate from id below; both are longs defaulting to 0.
     */
    private long coupon_id;

    @SerializedName("end_time")
    private String expireDate;
    private long id;

    @SerializedName("title")
    private String name;
    private String remark;
    /**
     * A string, unlike the int used count.
     */
    private String status;
    /**
     * An int defaulting to 0 when absent.
     */
    private int used;

    public final String getAmount() {
        return this.amount;
    }

    public final String getCouponType() {
        return this.couponType;
    }

    public final long getCoupon_id() {
        return this.coupon_id;
    }

    public final String getExpireDate() {
        return this.expireDate;
    }

    public final long getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getRemark() {
        return this.remark;
    }

    public final String getStatus() {
        return this.status;
    }

    public final int getUsed() {
        return this.used;
    }

    public final boolean isChecked() {
        return this.checked;
    }

    public final void setAmount(String amount) {
        this.amount = amount;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    public final void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public final void setCoupon_id(long coupon_id) {
        this.coupon_id = coupon_id;
    }

    public final void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setUsed(int used) {
        this.used = used;
    }
}
