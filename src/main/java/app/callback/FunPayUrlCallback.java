/*
 * Turns the reply with the FunPay repayment link into a WebActivity launch from
 * NewRepaymentFragment. Both handlers first close the dialog shared through ServiceHolder.service.
 * The page opens only when the fragment still has a live activity and the reply carries a
 * non-empty link.
 */
package app.callback;

import android.app.Dialog;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.data.FunPayInfo;
import com.u8.peranyo.ui.NewRepaymentFragment;
import com.u8.peranyo.ui.WebActivity;

import com.u8.peranyo.net.ApiCallback;
import ui.dialog.ServiceHolder;

/**
 * Opens the FunPay repayment page of the reply in the web screen; a failure shows its message.
 */
public final class FunPayUrlCallback implements ApiCallback<FunPayInfo> {
    public final NewRepaymentFragment fragment;

    public FunPayUrlCallback(NewRepaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object o, String s) {
        ApiResult<FunPayInfo> result = (ApiResult<FunPayInfo>) o;
        dismissLoading();
        // getActivity() is null once the fragment is detached. That case, and a finishing
        // activity, skip all further work after the dialog is already closed.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        if (!result.isSuccess()) {
            ToastUtils.showShort(result.getMsg());
            return;
        }
        FunPayInfo info = result.getData();
        // Null data or a null or empty funpayUrl opens nothing and shows no toast, so the click
        // has no visible effect.
        String url = info == null ? null : info.getFunpayUrl();
        if (!TextUtils.isEmpty(url)) {
            // The page opens with the fragment's context field, not with getActivity().
            WebActivity.start(fragment.context, url);
        }
    }

    @Override
    public void onFailure(Throwable e, String s) {
        // Runs without any attachment check, so the toast appears even after the fragment has left
        // its activity.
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
