/*
 * One click listener class serves two buttons on the loan detail screen, and the action number
 * given at construction chooses between them. Action 0 opens a loan agreement dialog filled from
 * the detail that is already loaded, with the back button shown and the bottom bar hidden. Any
 * other action replaces the loading dialog in the shared ServiceHolder.service slot with a new
 * progress dialog. It then asks the finance API to fetch the loan detail, passing a ResultCallback
 * bound to the activity.
 */
package app.callback;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.u8.peranyo.common.PeranyoFinanceApi;
import com.u8.peranyo.data.LoanHistoryDetail;
import com.u8.peranyo.ui.LoanDetailActivity;

import app.finance.dialog.ProgressDialog;
import app.finance.dialog.LoanAgreementDialog;
import v4.NullChecks;
import ui.dialog.BackKeyListener;
import ui.dialog.ServiceHolder;

import kotlin.Unit;

public final class LoanDetailActionListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick: 0 for the agreement dialog, any other value for the reload.
     */
    public final int action;
    public final LoanDetailActivity activity; // 借款详情

    public LoanDetailActionListener(LoanDetailActivity loanDetailActivity, int i) {
        this.action = i;
        this.activity = loanDetailActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                LoanDetailActivity owner = this.activity;
                NullChecks.checkNotNullParameter(owner, "this$0");
                // Both an order id and a loaded detail are needed. If either is missing, the click
                // is ignored without a message.
                if (!TextUtils.isEmpty(owner.orderId)) {
                    if (owner.detail == null) {
                        Unit unit = Unit.INSTANCE;
                        return;
                    } else {
                        // show() is called before requestLoan and before backButton and bottomBar
                        // are read, so any setup the dialog does on its first show has run by
                        // then.
                        LoanAgreementDialog loanAgreementDialog = new LoanAgreementDialog(owner, 0, 2);
                        LoanHistoryDetail loanHistoryDetail = owner.detail;
                        NullChecks.checkNotNull(loanHistoryDetail);
                        // Both values become text. For example, a loan_days of 14 becomes "14",
                        // and the repay amount is converted the same way for the second argument.
                        String valueOf = String.valueOf(loanHistoryDetail.getLoan_days());
                        LoanHistoryDetail loanHistoryDetail2 = owner.detail;
                        NullChecks.checkNotNull(loanHistoryDetail2);
                        String valueOf2 = String.valueOf(loanHistoryDetail2.getRepay_amount());
                        NullChecks.checkNotNullParameter(valueOf2, "loanAmount");
                        loanAgreementDialog.show();
                        loanAgreementDialog.requestLoan(valueOf, valueOf2);
                        ImageView imageView = loanAgreementDialog.backButton;
                        NullChecks.checkNotNull(imageView);
                        // With the back button shown, the bottom bar hidden and the dialog
                        // cancelable, the agreement can be read and closed with the back key but
                        // not acted on from the bottom bar.
                        imageView.setVisibility(View.VISIBLE);
                        View view2 = loanAgreementDialog.bottomBar;
                        NullChecks.checkNotNull(view2);
                        view2.setVisibility(View.GONE);
                        loanAgreementDialog.setCancelable(true);
                        return;
                    }
                } else {
                    return;
                }
            default:
                LoanDetailActivity detailActivity = this.activity;
                NullChecks.checkNotNullParameter(detailActivity, "this$0");
                try {
                    // Any dialog already in the slot is cancelled first, with failures only
                    // logged, so an older loading dialog is not left beneath the new one.
                    Dialog dialog = ServiceHolder.service;
                    if (dialog != null) {
                        dialog.cancel();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                BackKeyListener backKeyListener = BackKeyListener.INSTANCE;
                try {
                    // The new dialog is stored in the shared slot so later callbacks can dismiss
                    // it. BackKeyListener handles its key events, and touches outside the dialog
                    // do not close it. Exceptions while building or showing it are swallowed.
                    ProgressDialog loadingDialog = new ProgressDialog(detailActivity, 0, 2);
                    ServiceHolder.service = loadingDialog;
                    loadingDialog.setOnKeyListener(backKeyListener);
                    Dialog dialog3 = ServiceHolder.service;
                    NullChecks.checkNotNull(dialog3);
                    dialog3.setCanceledOnTouchOutside(false);
                    Dialog dialog4 = ServiceHolder.service;
                    NullChecks.checkNotNull(dialog4);
                    dialog4.show();
                } catch (Exception ignored) {
                }
                PeranyoFinanceApi companion = PeranyoFinanceApi.Companion.getInstance();
                // Without an API instance, the method returns and no fetch is sent.
                if (companion == null) {
                    return;
                }

                companion.fetchLoanDetail(new com.u8.peranyo.ui.ResultCallback(detailActivity));
                return;
        }
    }
}
