/*
 * Applies the extension request result to LoanFragment. On success it marks the fragment's
 * extensionInfo with status 1 and rebinds the trial layout from it. It then opens an
 * ExtensionDialog that shows the valid period highlighted inside a tips string and prefills the
 * minimum repayment amount. A rejected result toasts the server message, and a failure only closes
 * the shared dialog.
 */
package app.callback;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.pera4u.peso.R;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.data.ExtensionInfo;
import com.u8.peranyo.ui.LoanFragment;
import com.u8.peranyo.net.ApiCallback;
import kotlin.text.StringsKt;
import v4.NullChecks;
import ui.dialog.ServiceHolder;
import app.finance.dialog.ExtensionDialog;

/**
 * Result handler for the extension request on LoanFragment. Both paths do nothing once the
 * fragment has no activity or its activity is finishing.
 */
public final class LoanExtensionCallback implements ApiCallback<Object> {

	public final LoanFragment fragment;

	public LoanExtensionCallback(LoanFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(Throwable e, String str) {
		NullChecks.checkNotNullParameter(e, "e");
		// getActivity is tested before requireActivity, which would throw on a detached fragment.
		if (this.fragment.getActivity() == null || this.fragment.requireActivity().isFinishing()) {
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
	}

	@Override
	public void onSuccess(Object data, String str) {
		ApiResult apiResult = (ApiResult) data;
		if (this.fragment.getActivity() == null || this.fragment.requireActivity().isFinishing()) {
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
			ExtensionInfo extensionInfo = fragment.extensionInfo;
			NullChecks.checkNotNull(extensionInfo);
			// The status is set before bindExtensionView, so the rebind reads the updated value.
			extensionInfo.setStatus(1);
			LoanFragment loanFragment = fragment;
			loanFragment.bindExtensionView(loanFragment.extensionTrialLayout, fragment.extensionInfo);
			Context context = fragment.context;
			NullChecks.checkNotNull(context);
			ExtensionDialog extensionDialog = new ExtensionDialog(context);
			ExtensionInfo extensionInfo2 = fragment.extensionInfo;
			NullChecks.checkNotNull(extensionInfo2);
			String valid_period = extensionInfo2.getValid_period();
			NullChecks.checkNotNull(valid_period);
			ExtensionInfo extensionInfo3 = fragment.extensionInfo;
			NullChecks.checkNotNull(extensionInfo3);
			String min_repay_amount = extensionInfo3.getMin_repay_amount();
			NullChecks.checkNotNull(min_repay_amount);
			String string = extensionDialog.getContext().getResources().getString(R.string.minimum_repayment_tips);
			NullChecks.checkNotNullExpressionValue(string, "context.resources.getStr…g.minimum_repayment_tips)");
			// The placeholder position is found in the string before replacement. Text before the
			// placeholder is unchanged by the replace, so the same index holds in the new text.
			// For example, with the placeholder at index 7 and a valid_period of 10 characters,
			// the span covers 7 to 17.
			int index = StringsKt.indexOf(string, "yyyy/MM/DD", 0, false);
			// Every occurrence is replaced, but only the first one gets the colour.
			String text = StringsKt.replace(string, "yyyy/MM/DD", valid_period, false);
			SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
			if (index >= 0) {
				try {
					ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FD5827"));
					int length = valid_period.length();
					// 33 is SPAN_EXCLUSIVE_EXCLUSIVE. Any exception from parsing the colour or
					// from setSpan is swallowed, and the text is left uncoloured.
					spannableStringBuilder.setSpan(foregroundColorSpan, index, length + index, 33);
				} catch (Exception ignored) {
				}
			}
			TextView textView = extensionDialog.tipsView;
			if (textView != null) {
				textView.setText(spannableStringBuilder);
			}
			EditText editText = extensionDialog.countInput;
			if (editText != null) {
				editText.setText(min_repay_amount);
			}
			extensionDialog.show();
			// The dialog's submit handler is the shared SelectMainTabCallback instance.
			extensionDialog.onSubmit = SelectMainTabCallback.INSTANCE;
			return;
		}
		ToastUtils.showShort(apiResult.getMsg());
	}
}
