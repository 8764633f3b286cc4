package com.u8.peranyo.ui;

import request.AuthorizedRequest;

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
import com.u8.peranyo.common.TokenStore;
import com.u8.peranyo.data.LoanHistoryDetail;

import statusbar.StatusBarHelper;

import checks.NullChecks;

/**
 * Detail screen for one loan order. The order id comes from the "order_id" extra that start()
 * sets.
 */
public final class LoanDetailActivity extends BaseActivity {
    public String orderId;

    public LoanHistoryDetail detail;

    @Override
    public void loadData() {
        if (getIntent() != null) {
            // getStringExtra returns null when the extra is absent.
            orderId = getIntent().getStringExtra("order_id");
        }
        // With a null or empty order id, nothing is requested and no loading dialog is shown.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        // show the loading dialog, replacing any previous one
        try {
            // Cancel the shared slot's previous dialog before a new one replaces it. Failures here
            // are only printed.
            Dialog previous = ServiceHolder.dialog;
            if (previous != null) {
                previous.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        BackKeyListener keyListener = BackKeyListener.INSTANCE;
        try {
            (ServiceHolder.dialog = new ProgressDialog(this, 0, 2)).setOnKeyListener(keyListener);
            Dialog dialog = ServiceHolder.dialog;
            NullChecks.checkNotNull(dialog);
            dialog.setCanceledOnTouchOutside(false);
            Dialog shown = ServiceHolder.dialog;
            NullChecks.checkNotNull(shown);
            shown.show();
        } catch (Exception e) {}
        // Unlike the repayment screen, a missing service is not skipped here. It goes straight to
        // the null check before the request.
        NullChecks.checkNotNull(PeranyoFinanceApi.Companion.getService());
        // This local copy shadows the field and holds the same value.
        String orderId = this.orderId;
        LoanDetailLoadCallback callback = new LoanDetailLoadCallback(this);
        HttpParams params = new HttpParams();
        // Here the token goes into params directly and order_id goes through newRequest, the
        // reverse of the repayment request.
        params.put("token", TokenStore.Companion.getInstance().token, new boolean[0]);
        ApiRequest.Builder builder = AuthorizedRequest.newRequest(params, "order_id", orderId, new boolean[0]);
        builder.url = PeranyoFinanceApi.URL_LOAN_DETAIL;
        builder.method = 1;
        builder.params = params;
        builder.type = LoanHistoryDetail.class;
        builder.callback = callback;
        builder.execute();
    }

    public static final int initialState = 0;

    @Override
    public void setupStatusBar() {
        StatusBarHelper statusBar = StatusBarHelper.with(this);
        statusBar.setStatusColor(R.color.translate);
        statusBar.setFitsSystem(false);
        statusBar.setDarkFontAlpha(true, 0.2f);
        statusBar.init();
    }

    @BindView
    public ImageView mIvBack;
    @BindView
    public TextView tvActuallyPay;
    
    @BindView
    public TextView tvInterestAmount;
    @BindView
    public TextView tvServiceFee;
    @BindView
    public TextView tvWithdrawalFee;
    @BindView
    public TextView tvDueAmount;
    
    @BindView
    public TextView tvApplicationDate;
    @BindView
    public TextView tvDisbursementDate;
    @BindView
    public TextView tvDueDate;
    @BindView
    public TextView tvOverdueFee;
    @BindView
    public TextView tvDownload;
    @BindView
    public TextView tvRepayNow;
    @BindView
    public TextView tvRepayment;
    @BindView
    public TextView tvInterestRate;
    @Override
    public void initViews() {
        // Each bound view is null-checked before its listener is attached, so all four views must
        // be bound by the time this runs.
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
     * Opening the screen through this method keeps the extra's key the same as the "order_id" read
     * in loadData.
     */
    public static final void start(Context context, String orderId) {
        Intent intent = new Intent(context, LoanDetailActivity.class);
        intent.putExtra("order_id", orderId);
        context.startActivity(intent);
    }
}
