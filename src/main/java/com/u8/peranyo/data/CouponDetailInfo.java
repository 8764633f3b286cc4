/*
 * Carries one coupon's details as plain getter and setter pairs, with no logic between them. Every
 * field is a boxed type, so a value that was never set stays null rather than 0, and callers must
 * null-check before unboxing, for example before comparing status with an int. The @Keep
 * annotation stops code shrinking from removing or renaming the class and its members.
 */
package com.u8.peranyo.data;

import androidx.annotation.Keep;

/**
 * 优惠券详细
 */
@Keep
public final class CouponDetailInfo {
    /**
     * Boxed fields let an absent value stay distinct from zero; unboxing a null one, as in int s =
     * getStatus(), throws NullPointerException.
     */
    private Long id;
    private Integer status;
    private Long coupon_id;
    private String title;
    /**
     * The end time is kept as raw text, and nothing here parses or validates its format.
     */
    private String end_time;
    private Double used_amount;
    private Double with_amount;
    private Integer used;
    private Integer coupon_type;
    private Integer overdue_use;

    public final Long getCoupon_id() {
        return this.coupon_id;
    }

    public final Integer getCoupon_type() {
        return this.coupon_type;
    }

    public final String getEnd_time() {
        return this.end_time;
    }

    public final Long getId() {
        return this.id;
    }

    public final Integer getOverdue_use() {
        return this.overdue_use;
    }

    public final Integer getStatus() {
        return this.status;
    }

    public final String getTitle() {
        return this.title;
    }

    public final Integer getUsed() {
        return this.used;
    }

    public final Double getUsed_amount() {
        return this.used_amount;
    }

    public final Double getWith_amount() {
        return this.with_amount;
    }

    public final void setCoupon_id(Long coupon_id) {
        this.coupon_id = coupon_id;
    }

    public final void setCoupon_type(Integer coupon_type) {
        this.coupon_type = coupon_type;
    }

    public final void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public final void setId(Long id) {
        this.id = id;
    }

    public final void setOverdue_use(Integer overdue_use) {
        this.overdue_use = overdue_use;
    }

    public final void setStatus(Integer status) {
        this.status = status;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setUsed(Integer used) {
        this.used = used;
    }

    public final void setUsed_amount(Double used_amount) {
        this.used_amount = used_amount;
    }

    public final void setWith_amount(Double with_amount) {
        this.with_amount = with_amount;
    }
}
