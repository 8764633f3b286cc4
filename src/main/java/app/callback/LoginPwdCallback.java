/*
 * Handles the reply to a request sent from the password login screen. Both outcomes dismiss the
 * loading dialog in ServiceHolder.service and clear the slot. A successful result opens
 * LoginSMSActivity with the phone number from the login screen and an smsType of "smsPwd". Any
 * other result, like an error, shows a short toast.
 */
package app.callback;

import android.app.Dialog;
import android.content.Intent;

import com.blankj.utilcode.util.ToastUtils;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.ui.LoginPWDActivity;
import com.u8.peranyo.ui.LoginSMSActivity;

import com.u8.peranyo.net.ApiCallback;
import v4.NullChecks;
import ui.dialog.ServiceHolder;

public final class LoginPwdCallback implements ApiCallback<Object> {

    public final LoginPWDActivity activity;

    public LoginPwdCallback(LoginPWDActivity loginPWDActivity) {
        this.activity = loginPWDActivity;
    }

    @Override
    public void onError(Throwable th, String str) {
        NullChecks.checkNotNullParameter(th, "e");
        // There is no isFinishing check here, so the dialog is dismissed and the toast shown
        // whatever state the activity is in.
        try {
            Dialog dialog = ServiceHolder.service;
            if (dialog != null) {
                dialog.dismiss();
                ServiceHolder.service = null;
            }
        } catch (Exception unused) {
        }
        ToastUtils.showShort(th.getMessage());
    }

    @Override
    public void onSuccess(Object obj, String str) {
        ApiResult result = (ApiResult) obj;
        try {
            Dialog dialog = ServiceHolder.service;
            if (dialog != null) {
                dialog.dismiss();
                ServiceHolder.service = null;
            }
        } catch (Exception ignored) {
        }


        if (result != null && result.isSuccess()) {
            // The login screen is not finished, so pressing back on the SMS screen returns to it.
            Intent intent = new Intent(this.activity.getBaseContext(), LoginSMSActivity.class);
            intent.putExtra("phone", this.activity.getPhone());
            intent.putExtra("smsType", "smsPwd");
            this.activity.startActivity(intent);
            return;
        }

        // A null result also reaches this line, and then the toast is given null because no server
        // message exists.
        ToastUtils.showShort(result != null ? result.getMsg() : null);
    }
}
