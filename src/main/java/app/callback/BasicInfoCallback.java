/*
 * Handles the server reply to the basic-info submission made from BasicInfoActivity. Both outcomes
 * first close the shared loading dialog kept in ServiceHolder.service. A success then moves on to
 * WorkInfoActivity, while a rejected result or a transport error is shown as a short toast.
 */
package app.callback;

import android.app.Dialog;
import android.content.Intent;

import com.blankj.utilcode.util.ToastUtils;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.data.NewApplyResult;
import com.u8.peranyo.ui.BasicInfoActivity;
import com.u8.peranyo.ui.WorkInfoActivity;

import com.u8.peranyo.net.ApiCallback;
import ui.dialog.ServiceHolder;
import v4.NullChecks;

public final class BasicInfoCallback implements ApiCallback<NewApplyResult> {
    public final BasicInfoActivity activity;

    @Override
    public void onError(Throwable e, String tag) {
        NullChecks.checkNotNullParameter(e, "e");
        // The dialog is closed before anything else so the spinner never outlives the request; the
        // field is cleared only after dismiss returns, so a throwing dismiss leaves it set.
        Dialog dialog = ServiceHolder.service;
        if (dialog != null) {
            try {
                dialog.dismiss();
                ServiceHolder.service = null;
            } catch (Exception unused) {
            }
        }
        ToastUtils.showShort(e.getMessage());
    }

    @Override
    public void onSuccess(Object data, String tag) {
        ApiResult it = (ApiResult) data;
        Dialog dialog = ServiceHolder.service;
        if (dialog != null) {
            try {
                dialog.dismiss();
                ServiceHolder.service = null;
            } catch (Exception unused) {
            }
        }
        NullChecks.checkNotNull(it);
        if (it.isSuccess()) {
            this.activity.startAndFinish(new Intent(this.activity, (Class<?>) WorkInfoActivity.class));
        } else {
            ToastUtils.showShort(it.getMsg());
        }
    }

    public BasicInfoCallback(BasicInfoActivity basicInfoActivity) {
        this.activity = basicInfoActivity;
    }
}
