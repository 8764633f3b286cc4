/*
 * Handles the reply to a step info request made for the basic info screen. Both outcomes do
 * nothing once the activity is finishing. Otherwise they dismiss the shared loading dialog in
 * ServiceHolder.service and clear the slot. An error also shows its message in a toast.
 */
package app.callback;

import android.app.Dialog;

import com.blankj.utilcode.util.ToastUtils;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.data.StepInfo;
import com.u8.peranyo.ui.BasicInfoActivity;

import com.u8.peranyo.net.ApiCallback;
import v4.NullChecks;
import ui.dialog.ServiceHolder;

public final class StepInfoCallback implements ApiCallback<StepInfo> {

    public final BasicInfoActivity activity;

    public StepInfoCallback(BasicInfoActivity basicInfoActivity) {
        this.activity = basicInfoActivity;
    }

    @Override // app.network.ApiCallback
    public void onError(Throwable e, String st) {
        NullChecks.checkParameterIsNotNull(e, "e");
        // A finishing activity gets neither the dialog cleanup nor the toast.
        if (this.activity.isFinishing()) {
            return;
        }
        Dialog dialog = ServiceHolder.service;
        if (dialog != null) {
            try {
                dialog.dismiss();
                // The slot is cleared only if dismiss did not throw; an exception is swallowed and
                // leaves the old dialog in the slot.
                ServiceHolder.service = null;
            } catch (Exception unused) {
            }
        }
        ToastUtils.showShort(e.getMessage());
    }

    @Override // app.network.ApiCallback
    public void onSuccess(Object o, String st) {
        ApiResult result = (ApiResult) o;
        if (!this.activity.isFinishing()) {
            Dialog dialog = ServiceHolder.service;
            if (dialog != null) {
                try {
                    dialog.dismiss();
                    ServiceHolder.service = null;
                } catch (Exception unused) {
                }
            }
            // A null result fails here, after the loading dialog has been closed.
            NullChecks.checkNotNull(result);
            result.isSuccess();
        }
    }
}
