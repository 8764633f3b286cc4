/*
 * Handles the response to the change-payment confirmation. Either outcome clears the shared
 * progress dialog, and errors or failed results are toasted. On success, it closes the dialog and
 * passes 0.0 to its confirmListener.
 */
package app.finance.dialog;

import android.app.Dialog;

import com.blankj.utilcode.util.ToastUtils;
import com.u8.peranyo.data.ApiResult;

import com.u8.peranyo.net.ApiCallback;

import v4.NullChecks;

import kotlin.jvm.functions.Function1;

import ui.dialog.ServiceHolder;

/**
 * 授权確認回調
 */
public final class SendCodeCallback implements ApiCallback<Object> {
    public final ChangePaymentDialog dialog;

    public SendCodeCallback(ChangePaymentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onError(Throwable th, String str) {
        NullChecks.checkNotNullParameter(th, "e");
        Dialog dialog = ServiceHolder.service;
        if (dialog != null) {
            try {
                dialog.dismiss();
                ServiceHolder.service = null;
            } catch (Exception e) {
                // Ignore exception
            }
        }
        // toString includes the exception class name, not just the message.
        ToastUtils.showShort(th.toString());
    }

    @Override
    public void onSuccess(Object obj, String str) {
        ApiResult response = (ApiResult) obj;
        Dialog dialog = ServiceHolder.service;
        if (dialog != null) {
            try {
                dialog.dismiss();
                ServiceHolder.service = null;
            } catch (Exception e) {
                // Ignore exception
            }
        }

        NullChecks.checkNotNull(response);
        if (!response.isSuccess()) {
            ToastUtils.showShort(response.getMsg());
            return;
        }
        // The dialog is closed before the listener runs, and it is closed even when no listener is
        // set.
        this.dialog.dismiss();
        Function1 function1 = this.dialog.confirmListener;
        if (function1 != null) {
            function1.invoke(0d);
        }
    }
}
