/*
 * Finishes the coupon step of signing on SignActivity. Both handlers first close the dialog shared
 * through ServiceHolder.service. A successful reply then posts SignSuccessEvent and closes the
 * screen. A failed reply or request error only shows a toast.
 */
package app.callback;

import android.app.Dialog;

import com.blankj.utilcode.util.ToastUtils;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.event.SignSuccessEvent;
import com.u8.peranyo.ui.SignActivity;

import org.greenrobot.eventbus.EventBus;

import com.u8.peranyo.net.ApiCallback;
import ui.dialog.ServiceHolder;

/**
 * Handles the reply to applying the chosen coupon to the signed order: on success the signing is
 * complete as without a coupon (SignSuccessEvent, the sign screen closes); otherwise the message
 * is shown.
 */
public final class CouponUseCallback implements ApiCallback<String> {
    public final SignActivity activity;

    public CouponUseCallback(SignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o, String s) {
        ApiResult<String> result = (ApiResult<String>) o;
        // The dialog is dismissed before the finishing check, so it is closed even when the screen
        // is already going away.
        dismissLoading();
        if (activity.isFinishing()) {
            return;
        }
        if (!result.isSuccess()) {
            ToastUtils.showShort(result.getMsg());
            return;
        }
        // Any subscriber to SignSuccessEvent on the default EventBus is notified before this
        // screen calls finish.
        EventBus.getDefault().post(new SignSuccessEvent());
        activity.finish();
    }

    @Override
    public void onFailure(Throwable e, String s) {
        // No finishing check here, so the toast shows even if the sign screen has closed. A null
        // exception message gives an empty toast text.
        dismissLoading();
        ToastUtils.showShort(e.getMessage());
    }

    private static void dismissLoading() {
        Dialog dialog = ServiceHolder.service;
        if (dialog != null) {
            try {
                dialog.dismiss();
                ServiceHolder.service = null;
            } catch (Exception e) {
            }
        }
    }
}
