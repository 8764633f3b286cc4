/*
 * Handles the reply to a request for an SMS verification code. Both paths close the progress
 * dialog in ServiceHolder.service and clear the slot. A successful reply shows the server's
 * message and starts the activity's countdown timer if one exists. An unsuccessful reply shows the
 * message without starting the timer, and a thrown failure shows the exception text.
 */
package app.callback;

import android.app.Dialog;
import android.os.CountDownTimer;

import com.blankj.utilcode.util.ToastUtils;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.ui.VerificationCodeActivity;
import com.u8.peranyo.net.ApiCallback;
import ui.dialog.ServiceHolder;

public final class SendCodeCallback implements ApiCallback<Object> {
    public final VerificationCodeActivity activity;

    public SendCodeCallback(VerificationCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable e, String s) {
        Dialog dialog = ServiceHolder.service;
        if (dialog != null) {
            try {
                dialog.dismiss();
                ServiceHolder.service = null;
            } catch (Exception e1) {}
        }
        ToastUtils.showShort(e.getMessage());
    }

    @Override
    public void onSuccess(Object o, String s) {
        ApiResult result = (ApiResult) o;
        Dialog dialog = ServiceHolder.service;
        if (dialog != null) {
            try {
                dialog.dismiss();
                ServiceHolder.service = null;
            } catch (Exception e) {}
        }
        // A null result skips both the message and the timer; the dialog is already closed by this
        // point.
        if (result != null) {
            boolean success = result.isSuccess();
            String msg = result.getMsg();
            if (success) {
                ToastUtils.showShort(msg);
                CountDownTimer countDownTimer = activity.countDownTimer;
                if (countDownTimer != null) {
                    countDownTimer.start();
                }
            } else {
                ToastUtils.showShort(msg);
            }
        }
    }
}
