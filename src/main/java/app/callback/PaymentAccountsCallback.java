/*
 * Picks the active payment account for PaymentInfoActivity. On an accepted result it scans the
 * returned list and stores the last account whose status is 1 in the activity's accountInfo. While
 * the activity is live, both paths close the shared loading dialog, and failures and rejections
 * show a toast.
 */
package app.callback;

import android.app.Dialog;

import com.blankj.utilcode.util.ToastUtils;
import com.u8.peranyo.data.AccountInfo;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.ui.PaymentInfoActivity;
import com.u8.peranyo.net.ApiCallback;
import v4.NullChecks;
import ui.dialog.ServiceHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class PaymentAccountsCallback implements ApiCallback<List<? extends AccountInfo>> {

	public final PaymentInfoActivity activity;

	public PaymentAccountsCallback(PaymentInfoActivity paymentInfoActivity) {
		this.activity = paymentInfoActivity;
	}

	@Override
	public void onFailure(Throwable th, String str) {
		NullChecks.checkNotNullParameter(th, "e");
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
		ToastUtils.showShort(th.getMessage());
	}

	@Override
	public void onSuccess(Object data, String str) {
		ApiResult<List<? extends AccountInfo>> apiResult = (ApiResult) data;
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
		if (apiResult.isSuccess()) {
			if (apiResult.getData() != null) {
				Object data2 = apiResult.getData();
				NullChecks.checkNotNull(data2);
				// A null or empty list leaves accountInfo as it was.
				if (!((Collection) data2).isEmpty()) {
					Object data3 = apiResult.getData();
					NullChecks.checkNotNull(data3);
					Iterator it = ((List) data3).iterator();
					while (it.hasNext()) {
						AccountInfo accountInfo = (AccountInfo) it.next();
						if (accountInfo != null && accountInfo.getStatus() == 1) {
							// There is no break, so later matches overwrite earlier ones: with
							// statuses 0, 1, 1 the third account is kept. With no status 1
							// account, the field keeps its previous value.
							this.activity.accountInfo = accountInfo;
						}
					}
				}
			}
			return;
		}
		ToastUtils.showShort(apiResult.getMsg());
	}
}
