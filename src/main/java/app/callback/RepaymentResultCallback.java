/*
 * Each outcome first dismisses the shared loading dialog in ServiceHolder.service and clears the
 * slot. It then stops if the fragment has no host activity or the host is finishing. A successful
 * result makes the fragment load the proof info again. A failed result or an error shows a short
 * toast.
 */
package app.callback;

import android.app.Activity;
import android.app.Dialog;

import com.blankj.utilcode.util.ToastUtils;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.ui.RepaymentFragment;

import com.u8.peranyo.net.ApiCallback;
import v4.NullChecks;
import ui.dialog.ServiceHolder;

/**
 * Handles the proof upload started from RepaymentProofClickListener.
 */
public final class RepaymentResultCallback implements ApiCallback<Object> {

    /**
     * The fragment may be detached by the time the reply arrives, hence the host checks in both
     * methods.
     */
    public final RepaymentFragment fragment;

    @Override
    public void onError(Throwable th, String str) {
        NullChecks.checkNotNullParameter(th, "e");
        // The dialog is dismissed before the host checks, so it closes even when the fragment is
        // no longer attached.
        try {
            Dialog dialog = ServiceHolder.service;
            if (dialog != null) {
                dialog.dismiss();
                ServiceHolder.service = null;
            }
        } catch (Exception ignored) {
        }
        if (this.fragment.getActivity() == null) {
            return;
        }

        Activity activity = this.fragment.getActivity();
        NullChecks.checkNotNull(activity);


        if (activity.isFinishing()) {
            return;
        }

        ToastUtils.showShort(th.getMessage());
    }

    @Override
    public void onSuccess(Object obj, String str) {
        ApiResult result = (ApiResult) obj;
        Activity activity;
        try {
            Dialog dialog = ServiceHolder.service;
            if (dialog != null) {
                dialog.dismiss();
                ServiceHolder.service = null;
            }
        } catch (Exception ignored) {
        }
        if (this.fragment.getActivity() == null) {
            return;
        }

        activity = this.fragment.getActivity();
        NullChecks.checkNotNull(activity);

        if (activity.isFinishing()) {
            return;
        }


        NullChecks.checkNotNull(result);


        if (result.isSuccess()) {
            // On success, the proof info is reloaded through the fragment rather than built from
            // this reply's data.
            this.fragment.loadProofInfo();
            return;
        }

        ToastUtils.showShort(result.getMsg());
    }

    public RepaymentResultCallback(RepaymentFragment repaymentFragment) {
        this.fragment = repaymentFragment;
    }
}
