/*
 * Closes the payment-change screen once the server accepts the submitted change. Both paths close
 * the progress dialog in ServiceHolder.service and clear the slot. A thrown failure or an
 * unsuccessful reply shows its message as a toast and leaves the screen open.
 */
package app.callback;

import android.app.Dialog;

import com.blankj.utilcode.util.ToastUtils;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.ui.ChangePayMentInformationActivity;
import com.u8.peranyo.net.ApiCallback;
import ui.dialog.ServiceHolder;

public final class FinishOnSuccessCallback implements ApiCallback<Object> {
    public final ChangePayMentInformationActivity activity;

    public FinishOnSuccessCallback(ChangePayMentInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable e, String s) {
        // Only the failure path is skipped for a finishing activity; onSuccess below runs without
        // that check.
        if (activity.isFinishing()) {
            return;
        }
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
        if (result.isSuccess()) {
            activity.finish();
        } else {
            ToastUtils.showShort(result.getMsg());
        }
    }
}
