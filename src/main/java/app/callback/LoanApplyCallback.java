/*
 * Handles the loan application reply for LoanFragment. Both handlers first close the dialog shared
 * through ServiceHolder.service. A successful reply opens SignActivity, but only while the
 * fragment is still added to a live activity. A failed reply or a request error shows a toast.
 */
package app.callback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.blankj.utilcode.util.ToastUtils;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.ui.LoanFragment;
import com.u8.peranyo.ui.SignActivity;

import com.u8.peranyo.net.ApiCallback;
import ui.dialog.ServiceHolder;

/**
 * Handles the loan application reply: on success the user goes on to choose the amount and term
 * and sign; otherwise the message is shown.
 */
public final class LoanApplyCallback implements ApiCallback<Object> {
    public final LoanFragment fragment;

    public LoanApplyCallback(LoanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object o, String s) {
        ApiResult result = (ApiResult) o;
        // The dialog is closed before the attachment check, so it never outlives a fragment that
        // has gone away.
        dismissLoading();
        Activity activity = fragment.getActivity();
        // All three conditions must hold before any screen work: a host activity exists, it is not
        // finishing, and the fragment is still added.
        if (activity == null || activity.isFinishing() || !fragment.isAdded()) {
            return;
        }
        if (!result.isSuccess()) {
            ToastUtils.showShort(result.getMsg());
            return;
        }
        // The intent carries no extras.
        fragment.startActivity(new Intent(activity, SignActivity.class));
    }

    @Override
    public void onFailure(Throwable e, String s) {
        // No attachment check here, so the toast shows even after the fragment has been removed.
        dismissLoading();
        ToastUtils.showShort(e.getMessage());
    }

    private static void dismissLoading() {
        Dialog dialog = ServiceHolder.service;
        if (dialog != null) {
            try {
                dialog.dismiss();
                ServiceHolder.service = null;
            } catch (Exception e) {
            }
        }
    }
}
