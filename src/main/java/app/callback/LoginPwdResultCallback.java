/*
 * Handles the reply to a code check sent from the password login screen. On error it empties the
 * code field, shows the error message and then dismisses the shared loading dialog. On a reply it
 * dismisses the dialog first. A successful reply ends the login flow, while any other reply, null
 * included, only empties the code field and shows no toast.
 */
package app.callback;

import android.app.Dialog;

import com.blankj.utilcode.util.ToastUtils;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.event.LoginSuccessEvent;
import com.u8.peranyo.ui.LoginPWDActivity;

import org.greenrobot.eventbus.EventBus;

import com.u8.peranyo.net.ApiCallback;
import v4.NullChecks;
import ui.dialog.ServiceHolder;

public final class LoginPwdResultCallback implements ApiCallback<Object> {

    public final LoginPWDActivity activity;

    public LoginPwdResultCallback(LoginPWDActivity loginPWDActivity) {
        this.activity = loginPWDActivity;
    }

    @Override
    public void onError(Throwable th, String str) {
        NullChecks.checkNotNullParameter(th, "e");

        // Emptying the field makes the user type the code again before retrying.
        activity.getEtCode().setText("");
        ToastUtils.showShort(th.getMessage());

        try {
            Dialog dialog = ServiceHolder.service;
            if (dialog != null) {
                dialog.dismiss();
                ServiceHolder.service = null;
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onSuccess(Object obj, String str) {
        ApiResult result = (ApiResult) obj;

        boolean success;

        // Working out the flag before the dialog work folds a null result and a failed result into
        // the same path.
        success = result != null && result.isSuccess();

        try {
            Dialog dialog = ServiceHolder.service;
            if (dialog != null) {
                dialog.dismiss();
                ServiceHolder.service = null;
            }
        } catch (Exception ignored) {
        }

        // Success broadcasts LoginSuccessEvent and closes this screen.
        if (success) {
            EventBus.getDefault().post(new LoginSuccessEvent());
            activity.finish();
            return;
        }

        // Unlike onError, a failed reply shows no message; the user only sees the code field
        // emptied.
        activity.getEtCode().setText("");
    }
}
