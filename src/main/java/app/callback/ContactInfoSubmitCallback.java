/*
 * Handles the result of submitting the contact form. Both paths close the loading dialog in
 * ServiceHolder first. A failure toasts the exception message, and an accepted result opens
 * IdentityActivity through the activity's startAndFinish. Unlike ContactInfoStepCallback, neither
 * path checks whether the activity is finishing.
 */
package app.callback;

import android.app.Dialog;
import android.content.Intent;

import com.blankj.utilcode.util.ToastUtils;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.data.NewApplyResult;
import com.u8.peranyo.ui.ContactInfoActivity;
import com.u8.peranyo.ui.IdentityActivity;
import com.u8.peranyo.net.ApiCallback;
import v4.NullChecks;
import ui.dialog.ServiceHolder;

public final class ContactInfoSubmitCallback implements ApiCallback<NewApplyResult> {

	public final ContactInfoActivity activity;

	public ContactInfoSubmitCallback(ContactInfoActivity contactInfoActivity) {
		this.activity = contactInfoActivity;
	}

	@Override
	public void onFailure(Throwable e, String str) {
		NullChecks.checkNotNullParameter(e, "e");
		Dialog dialog = ServiceHolder.service;
		if (dialog != null) {
			try {
				dialog.dismiss();
				// Cleared after a successful dismiss so that later code sees no dialog; skipped
				// when dismiss throws.
				ServiceHolder.service = null;
			} catch (Exception ignored) {
			}
		}
		ToastUtils.showShort(e.getMessage());
	}

	@Override
	public void onSuccess(Object data, String str) {
		ApiResult<NewApplyResult> apiResult = (ApiResult) data;
		Dialog dialog = ServiceHolder.service;
		if (dialog != null) {
			try {
				dialog.dismiss();
				ServiceHolder.service = null;
			} catch (Exception ignored) {
			}
		}
		// A null result throws here, after the dialog has already been closed.
		NullChecks.checkNotNull(apiResult);
		// Only a successful result moves on to IdentityActivity. Otherwise getMsg() is handed to
		// ToastUtils.showShort.
		if (apiResult.isSuccess()) {
			activity.startAndFinish(new Intent(activity, IdentityActivity.class));
		} else {
			ToastUtils.showShort(apiResult.getMsg());
		}
	}
}
