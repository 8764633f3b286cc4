/*
 * Handles the reply to the sign submission on SignActivity. A finishing screen, a failed reply or
 * a request error each close the dialog shared through ServiceHolder.service and end there. A
 * successful reply instead chains a second request for the last order, built from
 * EnvConfig.Env.baseUrl and LoanFragment.LAST_ORDER_PATH with the session token. That request's
 * reply goes to SignOrderCallback.
 */
package app.callback;

import android.app.Dialog;

import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.model.HttpParams;
import com.u8.peranyo.common.ApiRequest;
import com.u8.peranyo.common.UserSession;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.data.LastOrderBean;
import com.u8.peranyo.data.SignResult;
import com.u8.peranyo.net.ApiCallback;
import com.u8.peranyo.ui.LoanFragment;
import com.u8.peranyo.ui.SignActivity;

import app.splash.EnvConfig;
import ui.dialog.ServiceHolder;

/**
 * Handles the sign reply. On success the new order is fetched as the last order and handed to
 * SignOrderCallback, which keeps it and finishes the signing (applying the chosen coupon to it
 * first); the loading dialog stays up until then. Otherwise the message is shown.
 */
public final class SignSubmitCallback implements ApiCallback<SignResult> {
    public final SignActivity activity;

    public SignSubmitCallback(SignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o, String s) {
        ApiResult<SignResult> result = (ApiResult<SignResult>) o;
        // The dialog is closed even for a finishing screen, so it does not outlive the activity.
        if (activity.isFinishing()) {
            dismissLoading();
            return;
        }
        if (!result.isSuccess()) {
            dismissLoading();
            SignResult data = result.getData();
            // The data's own message is preferred. If data is null or its message is null, the
            // outer result's message is shown instead.
            ToastUtils.showShort(data != null && data.getMsg() != null ? data.getMsg() : result.getMsg());
            return;
        }
        HttpParams params = new HttpParams();
        // The token is read from the common session when the reply arrives.
        params.put("token", UserSession.Companion.getInstance().token, new boolean[0]);
        ApiRequest.ApiRequestBuilder request = new ApiRequest.ApiRequestBuilder();
        // The base URL and path are joined with no separator added, so one of them must supply the
        // slash.
        request.url = EnvConfig.Env.baseUrl + LoanFragment.LAST_ORDER_PATH;
        request.method = 1;
        request.params = params;
        request.responseType = LastOrderBean.class;
        // SignOrderCallback gets the same activity, so the chained reply is handled on this sign
        // screen.
        request.callback = new SignOrderCallback(activity);
        request.execute();
    }

    @Override
    public void onFailure(Throwable e, String s) {
        // No finishing check here. The dialog is closed and the toast shown either way.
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
