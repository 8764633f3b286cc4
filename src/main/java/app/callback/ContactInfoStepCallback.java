/*
 * Handles the result of a contact step request by closing the loading dialog held in
 * ServiceHolder, then reporting problems as a short toast. A failure shows the exception message
 * and a rejected result shows the server message. An accepted result has no further effect here.
 */
package app.callback;

import android.app.Dialog;

import com.blankj.utilcode.util.ToastUtils;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.data.StepInfo;
import com.u8.peranyo.ui.ContactInfoActivity;
import com.u8.peranyo.net.ApiCallback;
import v4.NullChecks;
import ui.dialog.ServiceHolder;

/**
 * Result handler for the contact step request. Both paths dismiss the shared dialog, then return
 * early while the activity is finishing.
 */
public final class ContactInfoStepCallback implements ApiCallback<StepInfo> {

	public final ContactInfoActivity activity;

	public ContactInfoStepCallback(ContactInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Throwable e, String str) {
		NullChecks.checkNotNullParameter(e, "e");
		Dialog dialog = ServiceHolder.service;
		if (dialog != null) {
			try {
				dialog.dismiss();
				// The shared field is cleared only when dismiss returns normally; if dismiss
				// throws, the reference stays in place.
				ServiceHolder.service = null;
			} catch (Exception ignored) {
			}
		}
		if (this.activity.isFinishing()) {
			return;
		}
		ToastUtils.showShort(e.getMessage());
	}

	@Override
	public void onSuccess(Object data, String str) {
		ApiResult<StepInfo> apiResult = (ApiResult) data;
		Dialog dialog = ServiceHolder.service;
		if (dialog != null) {
			try {
				dialog.dismiss();
				ServiceHolder.service = null;
			} catch (Exception ignored) {
			}
		}
		if (this.activity.isFinishing()) {
			return;
		}
		// Reached only while the activity is live; a null result throws here.
		NullChecks.checkNotNull(apiResult);
		if (!apiResult.isSuccess()) {
			ToastUtils.showShort(apiResult.getMsg());
		}
	}
}
