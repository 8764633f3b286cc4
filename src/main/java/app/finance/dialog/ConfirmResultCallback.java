/*
 * Handles the response to a coupon dialog's confirm request. Both outcomes first check that the
 * coupon dialog is still showing, then dismiss the shared progress dialog. An error toasts its
 * message, and a failed result toasts the server message. A successful result passes true to the
 * dialog's onResult function and closes the dialog.
 */
package app.finance.dialog;

import android.app.Dialog;

import com.blankj.utilcode.util.ToastUtils;
import com.u8.peranyo.data.ApiResult;

import com.u8.peranyo.net.ApiCallback;

import v4.NullChecks;

import kotlin.jvm.functions.Function1;

import ui.dialog.ServiceHolder;

public final class ConfirmResultCallback implements ApiCallback<Object> {
    public final UseCouponDialog dialog;

    public ConfirmResultCallback(UseCouponDialog useCouponDialog) {
        this.dialog = useCouponDialog;
    }

    @Override
    public void onError(Throwable th, String str) {
        NullChecks.checkNotNullParameter(th, "e");
        UseCouponDialog useCouponDialog = this.dialog;
        // When the coupon dialog has already closed, the response is dropped and the progress
        // dialog in ServiceHolder.service is left as it is.
        if (!useCouponDialog.isShowing()) {
            return;
        }

        Dialog dialog = ServiceHolder.service;
        if (dialog != null) {
            try {
                dialog.dismiss();
                ServiceHolder.service = null;
            } catch (Exception e) {
                // Ignore exception
            }
        }
        ToastUtils.showShort(th.getMessage());
    }

    @Override
    public void onSuccess(Object obj, String str) {
        ApiResult apiResult = (ApiResult) obj;
        UseCouponDialog dialog2 = this.dialog;
        if (!dialog2.isShowing()) {
            return;
        }

        Dialog dialog = ServiceHolder.service;
        if (dialog != null) {
            try {
                dialog.dismiss();
                ServiceHolder.service = null;
            } catch (Exception e) {
                // Ignore exception
            }
        }
        NullChecks.checkNotNull(apiResult);
        if (!apiResult.isSuccess()) {
            ToastUtils.showShort(apiResult.getMsg());
            return;
        }

        // onResult must be set before the request completes. When it is null, the Kotlin
        // uninitialized-property error is thrown instead of closing the dialog.
        Function1 function1 = dialog2.onResult;
        if (function1 != null) {
            function1.invoke(Boolean.TRUE);
            dialog2.dismiss();
        } else {
            NullChecks.throwUninitializedPropertyAccess("listener");
            throw null;
        }
    }
}
