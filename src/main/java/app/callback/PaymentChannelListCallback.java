/*
 * Receives the wallet channel list for PaymentInfoActivity. Both handlers return while the
 * activity is finishing. Otherwise they close the dialog shared through ServiceHolder.service. A
 * successful, non-empty list goes one of two ways, chosen by selectFirst at construction. It is
 * either written straight into inputWalletChannel, or shown in a SpinnerWindow anchored on that
 * field, and ChannelSelectAction then receives the pick.
 */
package app.callback;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.data.ChannelName;
import com.u8.peranyo.ui.PaymentInfoActivity;
import com.u8.peranyo.widget.InputTextLayout;
import com.u8.peranyo.widget.SpinnerWindow;
import com.u8.peranyo.net.ApiCallback;
import v4.NullChecks;
import ui.dialog.ServiceHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads wallet channels and either fills in the first one or opens a picker. All work is skipped
 * while the activity is finishing.
 */
public final class PaymentChannelListCallback implements ApiCallback<List<? extends ChannelName>> {

	public final PaymentInfoActivity activity;
	// true: fill in the first channel directly; false: let the user pick from a spinner
	public final boolean selectFirst;

	/**
	 * The same activity and mode serve both handlers, so one instance fits one request.
	 */
	public PaymentChannelListCallback(PaymentInfoActivity paymentInfoActivity, boolean selectFirst) {
		this.activity = paymentInfoActivity;
		this.selectFirst = selectFirst;
	}

	@Override
	public void onFailure(Throwable e, String tag) {
		// A null exception throws before the finishing check, even for a closing screen.
		NullChecks.checkNotNullParameter(e, "e");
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
	public void onSuccess(Object result, String tag) {
		// Raw cast with no check of the element type. A wrong element type surfaces only when
		// list.get is read below.
		ApiResult<List<? extends ChannelName>> apiResult = (ApiResult) result;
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
		// A null reply throws here, after the dialog has already been closed.
		NullChecks.checkNotNull(apiResult);
		if (!apiResult.isSuccess()) {
			ToastUtils.showShort(apiResult.getMsg());
			return;
		}
		// A failed reply has already returned with its message, so only successful data reaches
		// this point.
		List<? extends ChannelName> list = (List) apiResult.getData();
		// A null or empty list leaves the field unchanged and opens no picker.
		if (list == null || list.isEmpty()) {
			return;
		}
		if (!this.selectFirst) {
			// names keeps the list order, so the index the spinner reports maps straight back to
			// the list. A null entry makes checkNotNull throw.
			final ArrayList<String> names = new ArrayList<>();
			int size = list.size();
			for (int i = 0; i < size; i++) {
				ChannelName channelName = list.get(i);
				NullChecks.checkNotNull(channelName);
				// A null name is added as it stands, and the spinner then shows it in that slot.
				names.add(channelName.getName());
			}
			LinearLayout walletChannel = this.activity.inputWalletChannel;
			NullChecks.checkNotNull(walletChannel);
			Context context = walletChannel.getContext();
			NullChecks.checkNotNullExpressionValue(context, "inputWalletChannel!!.context");
			SpinnerWindow spinnerWindow = new SpinnerWindow(context);
			// The height is given in dp and converted for the screen density. For example, 279 dp
			// at density 3.0 becomes 837 px.
			spinnerWindow.setHeight(com.blankj.utilcode.util.SizeUtils.dp2px(279.0f));
			spinnerWindow.setTitle("Channel");
			spinnerWindow.setItems(names);
			// ChannelSelectAction receives the same names list that the spinner shows.
			spinnerWindow.setOnItemSelected(new ChannelSelectAction(this.activity, names));
			// The picker anchors on inputWalletChannel. A selection writes the chosen name back
			// through ChannelSelectAction.
			spinnerWindow.show(this.activity.inputWalletChannel);
			return;
		}
		InputTextLayout inputTextLayout = this.activity.inputWalletChannel;
		NullChecks.checkNotNull(inputTextLayout);
		// Only the first channel is used; the others are ignored.
		ChannelName channelName2 = list.get(0);
		NullChecks.checkNotNull(channelName2);
		// Any text already in the field is replaced by the first channel's name.
		inputTextLayout.setText(channelName2.getName());
	}
}
