/*
 * Holds a coupon's type and end time; the type is a boxed Double, so it is null until set and must
 * be null-checked before unboxing.
 */
package com.u8.peranyo.data;

import androidx.annotation.Keep;

/**
 * 优惠券信息
 */
@Keep
public final class CouponInfo {

    private Double coupon_type;

    private String end_time;

    public final Double getCoupon_type() {
        return this.coupon_type;
    }

    public final String getEnd_time() {
        return this.end_time;
    }

    public final void setCoupon_type(Double coupon_type) {
        this.coupon_type = coupon_type;
    }

    public final void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
