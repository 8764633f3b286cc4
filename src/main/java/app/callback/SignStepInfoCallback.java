/*
 * Ends the step info request made from SignActivity. Both handlers return while the activity is
 * finishing. Otherwise they close the dialog shared through ServiceHolder.service, and onFailure
 * also shows the exception message. The reply's success flag is read but nothing acts on it.
 */
package app.callback;

import android.app.Dialog;

import com.blankj.utilcode.util.ToastUtils;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.data.StepInfo;
import com.u8.peranyo.ui.SignActivity;

import com.u8.peranyo.net.ApiCallback;
import ui.dialog.ServiceHolder;

/**
 * Closes the shared service dialog when the step info request finishes, unless the sign activity
 * is already finishing.
 */
public final class SignStepInfoCallback implements ApiCallback<StepInfo> {

    public final SignActivity activity;

    public SignStepInfoCallback(final SignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o, String msg) {
        // Unchecked cast. A null reply makes the isSuccess call below throw, after the dialog is
        // already closed.
        ApiResult<StepInfo> result = (ApiResult<StepInfo>) o;
        // A finishing activity returns before the dismiss, so the dialog stays in
        // ServiceHolder.service.
        if (activity.isFinishing()) {
            return;
        } else {
            Dialog serviceAlertDialog = ServiceHolder.service;
            // The holder is reset only if dismiss succeeds; a throwing dismiss leaves the old
            // reference in place.
            if (serviceAlertDialog != null) {
                try {
                    serviceAlertDialog.dismiss();
                    ServiceHolder.service = null;
                } catch (Exception e) {
                }
            }
            // The result of isSuccess is discarded, so a failed reply looks the same as a
            // successful one to the user.
            result.isSuccess();
        }
        return;
    }

    @Override
    public void onFailure(Throwable e, String msg) {
        // As in onSuccess, a finishing activity leaves the shared dialog in place.
        if (activity.isFinishing()) {
            return;
        }
        Dialog serviceAlertDialog = ServiceHolder.service;
        if (serviceAlertDialog != null) {
            try {
                serviceAlertDialog.dismiss();
                ServiceHolder.service = null;
            } catch (Exception e1) {
            }
        }
        // On failure the exception message is passed to ToastUtils.showShort after the dialog is closed.
        ToastUtils.showShort(e.getMessage());
        return;
    }
}
