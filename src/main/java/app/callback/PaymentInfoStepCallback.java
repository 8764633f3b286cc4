package app.callback;

import android.app.Dialog;

import com.blankj.utilcode.util.ToastUtils;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.data.StepInfo;
import com.u8.peranyo.ui.PaymentInfoActivity;
import com.u8.peranyo.net.ApiCallback;
import v4.NullChecks;
import ui.dialog.ServiceHolder;

/**
 * Result handler for the payment step request. It does nothing while the activity is finishing,
 * and in that case the shared dialog stays open until the screen is destroyed. A rejection shows
 * the server's message.
 */
public final class PaymentInfoStepCallback implements ApiCallback<StepInfo> {

	public final PaymentInfoActivity activity;

	public PaymentInfoStepCallback(PaymentInfoActivity paymentInfoActivity) {
		this.activity = paymentInfoActivity;
	}

	@Override
	public void onFailure(Throwable e, String str) {
		NullChecks.checkNotNullParameter(e, "e");
		if (this.activity.isFinishing()) {
			return;
		}
		// The reference is nulled only if dismiss does not throw.
		Dialog dialog = ServiceHolder.service;
		if (dialog != null) {
			try {
				dialog.dismiss();
				ServiceHolder.service = null;
			} catch (Exception ignored) {
			}
		}
		ToastUtils.showShort(e.getMessage());
	}

	@Override
	public void onSuccess(Object data, String str) {
		ApiResult<StepInfo> apiResult = (ApiResult) data;
		if (this.activity.isFinishing()) {
			return;
		}
		Dialog dialog = ServiceHolder.service;
		if (dialog != null) {
			try {
				dialog.dismiss();
				ServiceHolder.service = null;
			} catch (Exception ignored) {
			}
		}
		NullChecks.checkNotNull(apiResult);
		if (!apiResult.isSuccess()) {
			ToastUtils.showShort(apiResult.getMsg());
		}
	}
}
