/*
 * Loads the loan history into LoanHistoryActivity. While the activity is live it closes the shared
 * loading dialog. An accepted result then replaces the contents of historyList and refreshes
 * historyAdapter; a failure or a rejection shows a toast instead.
 */
package app.callback;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.data.LoanHistoryDetail;
import com.u8.peranyo.data.LoanHistoryEntity;
import com.u8.peranyo.ui.LoanHistoryActivity;
import com.u8.peranyo.net.ApiCallback;
import v4.NullChecks;
import ui.dialog.ServiceHolder;

import java.util.List;

public final class LoanHistoryCallback implements ApiCallback<LoanHistoryEntity> {

	public final LoanHistoryActivity activity;

	public LoanHistoryCallback(LoanHistoryActivity loanHistoryActivity) {
		this.activity = loanHistoryActivity;
	}

	@Override
	public void onFailure(Throwable e, String str) {
		NullChecks.checkNotNullParameter(e, "e");
		// A finishing activity returns before the dismiss, so the dialog in ServiceHolder is left
		// as it is.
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
		ToastUtils.showShort(e.getMessage());
	}

	@Override
	public void onSuccess(Object data, String str) {
		ApiResult<LoanHistoryEntity> apiResult = (ApiResult) data;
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
			LoanHistoryEntity data2 = apiResult.getData();
			// Missing data leaves the previous list and the adapter untouched.
			if (data2 == null || data2.getData() == null) {
				return;
			}
			// Clearing first makes each load a replacement: loading 3 entries twice gives 3 rows,
			// not 6.
			activity.historyList.clear();
			List<LoanHistoryDetail> list = activity.historyList;
			List<LoanHistoryDetail> data3 = data2.getData();
			NullChecks.checkNotNull(data3);
			list.addAll(data3);
			RecyclerView.Adapter adapter = activity.historyAdapter;
			NullChecks.checkNotNull(adapter);
			// The adapter must already exist; a null adapter throws after the list has already
			// been updated.
			adapter.notifyDataSetChanged();
			return;
		}
		ToastUtils.showShort(apiResult.getMsg());
	}
}
