/*
 * Shows details of one loan order and starts actions on it. start() launches the activity with the
 * order id as an "order_id" extra. loadData reads that extra back and, when it is present, shows a
 * loading dialog in the shared ServiceHolder.service slot, then requests the loan detail with the
 * session token and that id, handing the response to LoanDetailLoadCallback. initViews attaches
 * click listeners to the back, download, repay-now and repayment views, which ButterKnife
 * @BindView annotations tie to layout ids.
 */
package com.u8.peranyo.ui;

import request.ParamsHelper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import app.callback.LoanDetailActionListener;
import listeners.LoanDetailLoadCallback;
import app.callback.LoanDetailNavListener;
import ui.dialog.BackKeyListener;
import ui.dialog.ServiceHolder;
import app.finance.dialog.ProgressDialog;

import butterknife.BindView;

import com.lzy.okgo.model.HttpParams;
import com.pera4u.peso.R;
import com.u8.peranyo.base.BaseActivity;
import com.u8.peranyo.common.ApiRequest;
import com.u8.peranyo.common.PeranyoFinanceApi;
import com.u8.peranyo.common.UserSession;
import com.u8.peranyo.data.LoanHistoryDetail;

import com.gyf.immersionbar.ImmersionBar;

import v4.NullChecks;

public final class LoanDetailActivity extends BaseActivity {
    /**
     * Read from the launching Intent in loadData; stays null if the extra is absent.
     */
    public String orderId;

    public LoanHistoryDetail detail;

    @Override
    public void loadData() {
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("order_id");
        }
        // TextUtils.isEmpty is true for both null and "", so a missing or empty id skips the
        // dialog and the request entirely.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        // show the loading dialog, replacing any previous one
        try {
            // cancel runs any cancel listener of the previous dialog before it closes; a failure
            // is logged and the new dialog is still created.
            Dialog previous = ServiceHolder.service;
            if (previous != null) {
                previous.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        BackKeyListener keyListener = BackKeyListener.INSTANCE;
        // Uses this activity as the context. If a step after the slot assignment throws, the empty
        // catch hides it and the request below is still sent.
        try {
            (ServiceHolder.service = new ProgressDialog(this, 0, 2)).setOnKeyListener(keyListener);
            Dialog dialog = ServiceHolder.service;
            NullChecks.checkNotNull(dialog);
            dialog.setCanceledOnTouchOutside(false);
            Dialog shown = ServiceHolder.service;
            NullChecks.checkNotNull(shown);
            shown.show();
        } catch (Exception e) {}
        NullChecks.checkNotNull(PeranyoFinanceApi.Companion.getInstance());
        LoanDetailLoadCallback callback = new LoanDetailLoadCallback(this);
        HttpParams params = new HttpParams();
        // Here the token goes into params directly and order_id goes through ParamsHelper, the
        // reverse of the repayment request.
        params.put("token", UserSession.Companion.getInstance().token, new boolean[0]);
        // putAndCreateRequest receives params already holding the token, and the builder is then
        // given that same params object.
        ApiRequest.ApiRequestBuilder builder = ParamsHelper.putAndCreateRequest(params, "order_id", orderId, new boolean[0]);
        builder.url = PeranyoFinanceApi.URL_LOAN_DETAIL;
        // The method code is passed through as is; the response is parsed as LoanHistoryDetail and
        // delivered to LoanDetailLoadCallback, which holds this activity.
        builder.method = 1;
        builder.params = params;
        builder.responseType = LoanHistoryDetail.class;
        builder.callback = callback;
        builder.execute();
    }

    public static final int initialState = 0;

    @Override
    public void setupStatusBar() {
        ImmersionBar statusBar = ImmersionBar.with(this);
        statusBar.statusBarColor(R.color.translate);
        statusBar.fitsSystemWindows(false);
        statusBar.statusBarDarkFont(true, 0.2f);
        statusBar.init();
    }

    @BindView(R.id.iv_back)
    public ImageView mIvBack;
    @BindView(R.id.tv_actually_pay)
    public TextView tvActuallyPay;
    
    @BindView(R.id.tv_interest_amount)
    public TextView tvInterestAmount;
    @BindView(R.id.tv_service_fee)
    public TextView tvServiceFee;
    @BindView(R.id.tv_withdrawal_fee)
    public TextView tvWithdrawalFee;
    @BindView(R.id.tv_due_amount)
    public TextView tvDueAmount;
    
    @BindView(R.id.tv_application_date)
    public TextView tvApplicationDate;
    @BindView(R.id.tv_disbursement_date)
    public TextView tvDisbursementDate;
    @BindView(R.id.tv_due_date)
    public TextView tvDueDate;
    @BindView(R.id.tv_overdue_fee)
    public TextView tvOverdueFee;
    @BindView(R.id.tv_download)
    public TextView tvDownload;
    @BindView(R.id.tv_repay_now)
    public TextView tvRepayNow;
    @BindView(R.id.tv_repayment)
    public TextView tvRepayment;
    @BindView(R.id.tv_interest_rate)
    public TextView tvInterestRate;
    @Override
    public void initViews() {
        // LoanDetailNavListener and LoanDetailActionListener each serve two views here, told apart
        // only by the second constructor argument, 0 or 1.
        ImageView mIvBack = this.mIvBack;
        NullChecks.checkNotNull(mIvBack);
        mIvBack.setOnClickListener(new LoanDetailNavListener(this, 0));
        TextView tvDownload = this.tvDownload;
        NullChecks.checkNotNull(tvDownload);
        tvDownload.setOnClickListener(new LoanDetailActionListener(this, 0));
        
        TextView tvRepayNow = this.tvRepayNow;
        NullChecks.checkNotNull(tvRepayNow);
        tvRepayNow.setOnClickListener(new LoanDetailNavListener(this, 1));
        TextView tvRepayment = this.tvRepayment;
        NullChecks.checkNotNull(tvRepayment);
        tvRepayment.setOnClickListener(new LoanDetailActionListener(this, 1));
    }

    @Override
    public void initSensors() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_loan_detail;
    }

    /**
     * The id is stored under "order_id", the same key loadData reads, so both must change
     * together; a null or empty id still launches the screen, but loadData then stops early.
     */
    public static final void start(Context context, String orderId) {
        Intent intent = new Intent(context, LoanDetailActivity.class);
        intent.putExtra("order_id", orderId);
        context.startActivity(intent);
    }
}
