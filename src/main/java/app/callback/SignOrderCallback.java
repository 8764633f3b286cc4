/*
 * Continues the signing step in SignActivity once the order has been placed. After the usual
 * guards and closing the shared loading dialog, a successful reply is saved as lastOrder in the
 * app.manager UserSession. Without a selected coupon the flow ends by posting SignSuccessEvent and
 * finishing the activity. With a coupon, a new loading dialog is shown and a second request binds
 * the coupon to the new order, handled by CouponUseCallback.
 */
package app.callback;

import android.app.Dialog;

import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.model.HttpParams;
import com.u8.peranyo.common.ApiRequest;
import com.u8.peranyo.common.PeranyoFinanceApi;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.data.CouponDetailInfo;
import com.u8.peranyo.data.LastOrderBean;
import com.u8.peranyo.event.SignSuccessEvent;
import com.u8.peranyo.ui.SignActivity;

import app.finance.dialog.ProgressDialog;
import app.manager.UserSession;
import com.u8.peranyo.net.ApiCallback;
import request.ParamsHelper;
import ui.dialog.BackKeyListener;
import ui.dialog.ServiceHolder;
import v4.NullChecks;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

public final class SignOrderCallback implements ApiCallback<LastOrderBean> {
    public final SignActivity activity;

    @Override
    public void onError(Throwable e, String tag) {
        NullChecks.checkNotNullParameter(e, "e");
        // Replies that arrive after the activity began finishing are ignored, including the toast.
        if (this.activity.isFinishing()) {
            return;
        }
        Dialog dialog = ServiceHolder.service;
        if (dialog != null) {
            try {
                dialog.dismiss();
                ServiceHolder.service = null;
            } catch (Exception unused) {
            }
        }
        ToastUtils.showShort(e.getMessage());
    }

    @Override
    public void onSuccess(Object data, String tag) {
        ApiResult it = (ApiResult) data;
        if (this.activity.isFinishing()) {
            return;
        }
        Dialog dialog = ServiceHolder.service;
        if (dialog != null) {
            try {
                dialog.dismiss();
                ServiceHolder.service = null;
            } catch (Exception unused) {
            }
        }
        NullChecks.checkNotNull(it);
        // A rejected order keeps the user on the sign screen and shows the server message.
        if (!it.isSuccess()) {
            ToastUtils.showShort(it.getMsg());
            return;
        }
        LastOrderBean lastOrderBean = (LastOrderBean) it.getData();
        // Lazily create the shared session
        if (UserSession.instance == null) {
            synchronized (UserSession.class) {
                if (UserSession.instance == null) {
                    UserSession.instance = new UserSession(null);
                }
                Unit unit = Unit.INSTANCE;
            }
        }
        UserSession session = UserSession.instance;
        NullChecks.checkNotNull(session);
        // Stored even when the data is null, which overwrites any earlier order.
        session.lastOrder = lastOrderBean;
        // Boxing through Long.valueOf lets a null bean become the string "null"; an id of 42
        // becomes "42", which is sent as order_id below.
        String orderID = String.valueOf(lastOrderBean != null ? Long.valueOf(lastOrderBean.getId()) : null);
        if (this.activity.selectedCoupon == null) {
            // The event is posted before finish so listeners learn of the signing while this
            // screen closes.
            EventBus.getDefault().post(new SignSuccessEvent());
            this.activity.finish();
            return;
        }
        try {
            // Any leftover dialog in the shared slot is cancelled before a new one replaces it, so
            // only one spinner is tracked at a time.
            Dialog current = ServiceHolder.service;
            if (current != null) {
                current.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        BackKeyListener backKeyListener = BackKeyListener.INSTANCE;
        try {
            (ServiceHolder.service = new ProgressDialog(this.activity, 0, 2)).setOnKeyListener(backKeyListener);
            Dialog loading = ServiceHolder.service;
            NullChecks.checkNotNull(loading);
            loading.setCanceledOnTouchOutside(false);
            Dialog shown = ServiceHolder.service;
            NullChecks.checkNotNull(shown);
            shown.show();
        } catch (Exception unused) {
        }
        NullChecks.checkNotNull(PeranyoFinanceApi.Companion.getInstance());
        CouponDetailInfo coupon = this.activity.selectedCoupon;
        NullChecks.checkNotNull(coupon);
        // The coupon id and order id go as strings alongside the token. Method code 2 and a String
        // response type are set on the builder returned by ParamsHelper.putAndCreateRequest, which
        // also receives the order_id entry.
        String couponId = String.valueOf(coupon.getId());
        CouponUseCallback callback = new CouponUseCallback(this.activity);
        HttpParams params = new HttpParams();
        params.put("token", com.u8.peranyo.common.UserSession.Companion.getInstance().token, new boolean[0]);
        params.put("coupon_id", couponId, new boolean[0]);
        ApiRequest.ApiRequestBuilder apiRequestBuilder = ParamsHelper.putAndCreateRequest(params, "order_id", orderID, new boolean[0]);
        apiRequestBuilder.url = PeranyoFinanceApi.couponOrderUrl;
        apiRequestBuilder.method = 2;
        apiRequestBuilder.params = params;
        apiRequestBuilder.responseType = String.class;
        apiRequestBuilder.callback = callback;
        apiRequestBuilder.execute();
    }

    public SignOrderCallback(SignActivity signActivity) {
        this.activity = signActivity;
    }
}
