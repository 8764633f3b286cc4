/*
 * Kotlin one-argument function that reloads the coupons of the given CouponActivity when invoked.
 * The Boolean argument is unboxed, so a null or non-Boolean argument throws, but its value is
 * otherwise ignored.
 */
package com.u8.peranyo.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class CouponReloadListener extends Lambda implements Function1 {
    public final CouponActivity activity;

    public CouponReloadListener(CouponActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Object invoke(Object obj) {
        invoke(((Boolean) obj).booleanValue());
        return Unit.INSTANCE;
    }

    public final void invoke(boolean value) {
        this.activity.loadCoupons();
    }
}
