/*
 * Fills SignActivity's coupon list from the server and hides the coupon input row when there is
 * nothing to offer. A successful non-empty list replaces couponList in place and keeps the row
 * visible. A failed result, an empty or null list, or a network error all end with inputCoupon set
 * to GONE, and the failures also show a toast.
 */
package app.callback;

import android.view.View;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.data.CouponDetailInfo;
import com.u8.peranyo.ui.SignActivity;

import com.u8.peranyo.net.ApiCallback;
import v4.NullChecks;

import java.util.List;

public final class CouponListCallback implements ApiCallback<List<? extends CouponDetailInfo>> {
    public final SignActivity activity;

    @Override
    public void onSuccess(Object data, String tag) {
        ApiResult it = (ApiResult) data;
        NullChecks.checkNotNull(it);
        if (it.isSuccess()) {
            if (it.getData() != null) {
                Object data2 = it.getData();
                NullChecks.checkNotNull(data2);
                if (!((List) data2).isEmpty()) {
                    // The list is cleared and refilled rather than reassigned, so anything holding
                    // this same list object sees the new coupons; duplicates from the server are
                    // kept.
                    this.activity.couponList.clear();
                    List list = this.activity.couponList;
                    Object data3 = it.getData();
                    NullChecks.checkNotNull(data3);
                    list.addAll((List) data3);
                    return;
                }
            }
        } else {
            ToastUtils.showShort(it.getMsg());
        }
        LinearLayout linearLayout = this.activity.inputCoupon;
        NullChecks.checkNotNull(linearLayout);
        linearLayout.setVisibility(View.GONE);
    }

    public CouponListCallback(SignActivity signActivity) {
        this.activity = signActivity;
    }

    @Override
    public void onError(Throwable e, String tag) {
        NullChecks.checkNotNullParameter(e, "e");
        // A finishing activity is left untouched: no view change and no toast.
        if (this.activity.isFinishing()) {
            return;
        }
        LinearLayout linearLayout = this.activity.inputCoupon;
        NullChecks.checkNotNull(linearLayout);
        linearLayout.setVisibility(View.GONE);
        ToastUtils.showShort(e.getMessage());
    }
}
