/*
 * Handles the response to the verification code request sent by PaymentCodeClickListener. Either
 * outcome dismisses and clears the shared progress dialog, and errors and failed results are
 * toasted. Success shows a sent notice and starts a CodeCountdownTimer on the dialog's get-code
 * button.
 */
package app.finance.dialog;

import android.app.Dialog;

import com.blankj.utilcode.util.ToastUtils;
import com.u8.peranyo.data.ApiResult;

import java.util.Objects;

import com.u8.peranyo.net.ApiCallback;

import v4.NullChecks;

import ui.dialog.ServiceHolder;

public final class SendCodeResultCallback implements ApiCallback<Object> {
    public final ChangePaymentDialog dialog;

    public SendCodeResultCallback(ChangePaymentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onError(Throwable th, String str) {
        NullChecks.checkNotNullParameter(th, "e");
        Dialog dialog = ServiceHolder.service;
        if (dialog != null) {
            try {
                dialog.dismiss();
                // The slot is cleared only when dismiss succeeds.
                ServiceHolder.service = null;
            } catch (Exception e) {
                // Ignore exception
            }
        }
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

        ToastUtils.showShort("Send Success\uff01");
        // 開始驗證碼按鈕倒計時
        ChangePaymentDialog changePaymentDialog = this.dialog;
        Objects.requireNonNull(changePaymentDialog);
        // Each success creates and starts a new timer; the button is locked only from that timer's
        // first tick.
        new CodeCountdownTimer(changePaymentDialog).start();
    }
}
