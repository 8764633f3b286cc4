/*
 * Both outcomes first close the loading dialog held in ServiceHolder.service. On success the
 * response is cast to an ApiResult. A server-side failure shows its message as a toast, and a
 * successful result fills the detail screen's text views through LoanTextFormatter. A transport
 * failure shows the exception's message. Nothing touches the views once the activity is finishing.
 */
package listeners;

import android.app.Dialog;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pera4u.peso.R;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.data.LoanHistoryDetail;
import com.u8.peranyo.ui.LoanDetailActivity;

import com.u8.peranyo.net.ApiCallback;
import ui.dialog.LoanTextFormatter;
import ui.dialog.ServiceHolder;

/**
 * Shows the loaded loan order on the detail screen and keeps it in activity.detail for the
 * agreement download.
 */
public final class LoanDetailLoadCallback implements ApiCallback<LoanHistoryDetail> {
    public final LoanDetailActivity activity;

    public LoanDetailLoadCallback(LoanDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response, String tag) {
        ApiResult<LoanHistoryDetail> result = (ApiResult<LoanHistoryDetail>) response;
        // The dialog is dismissed before the finishing check, so it closes even when the screen is
        // already going away.
        dismissLoading();
        if (activity.isFinishing()) {
            return;
        }
        if (!result.isSuccess()) {
            ToastUtils.showShort(result.getMsg());
            return;
        }
        LoanHistoryDetail detail = result.getData();
        // With no data the views and activity.detail keep their previous values, and no message is
        // shown.
        if (detail == null) {
            return;
        }
        activity.detail = detail;
        LoanTextFormatter formatter = LoanTextFormatter.INSTANCE;
        activity.tvActuallyPay.setText(money(formatter.formatDecimal(detail.getPrincipal())));
        activity.tvInterestAmount.setText(money(formatter.formatDecimal(detail.getInterest_fee())));
        activity.tvServiceFee.setText(money(formatter.formatDecimal(detail.getProcessing_fee())));
        // This charge is shown as received, without formatDecimal, unlike the other amounts.
        activity.tvWithdrawalFee.setText(money(detail.getWithdrawal_service_charge()));
        activity.tvDueAmount.setText(money(formatter.formatDecimal(detail.getRepay_amount())));
        activity.tvApplicationDate.setText(formatter.formatDate(detail.getCreated_at()));
        activity.tvDisbursementDate.setText(formatter.formatDate(detail.getPaid_time()));
        activity.tvDueDate.setText(formatter.formatDate(detail.getRepay_time()));
        activity.tvOverdueFee.setText(money(formatter.formatDecimal(detail.getOverdue_fee())));
        // The rate text is shown as given, without the money unit.
        activity.tvInterestRate.setText(detail.getDaily_rate_text());
    }

    @Override
    public void onFailure(Throwable e, String tag) {
        dismissLoading();
        ToastUtils.showShort(e.getMessage());
    }

    private static String money(String amount) {
        // Produces the amount, one space, and then the localized money unit string.
        return amount + " " + StringUtils.getString(R.string.money_unit);
    }

    private static void dismissLoading() {
        Dialog dialog = ServiceHolder.service;
        // The holder is cleared only after dismiss succeeds; if dismiss throws, the exception is
        // ignored and the holder keeps its reference.
        if (dialog != null) {
            try {
                dialog.dismiss();
                ServiceHolder.service = null;
            } catch (Exception e) {
            }
        }
    }
}
