/*
 * Drives the loan tab from three independent requests. refresh runs when the tab becomes visible
 * or a login or logout event arrives. With no token it clears the order state and shows only the
 * product card. Otherwise it loads the amount range, the last order and the partner products. The
 * last-order reply sets lastOrder, highQuality and the app session, then calls showOrder; for PAID
 * or OVERDUE it also requests extension info, which fills the repayment card once that card is
 * visible. The apply and extension buttons hand their replies to callbacks that take this
 * fragment.
 */
package com.u8.peranyo.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;
import com.pera4u.peso.R;
import com.u8.peranyo.base.BaseFragment;
import com.u8.peranyo.common.ApiRequest;
import com.u8.peranyo.common.DeviceInfo;
import com.u8.peranyo.common.PeranyoFinanceApi;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.data.DrainProduct;
import com.u8.peranyo.data.ExtensionInfo;
import com.u8.peranyo.data.ExtensionWrapInfo;
import com.u8.peranyo.data.InitUserBean;
import com.u8.peranyo.data.LastOrderBean;
import com.u8.peranyo.event.LoginSuccessEvent;
import com.u8.peranyo.event.LogoutEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.callback.LoanAddressCallback;
import app.callback.LoanExtensionCallback;
import app.callback.LoanProductCallback;
import app.callback.LoanRedirectCallback;
import app.callback.LoanStatusClickListener;
import app.callback.TabSwitchClickListener;
import app.finance.dialog.ProgressDialog;
import app.manager.UserSession;
import app.splash.EnvConfig;
import com.u8.peranyo.net.ApiCallback;
import ui.dialog.BackKeyListener;
import ui.dialog.ServiceHolder;

/**
 * Loan tab: the product card with the apply button, the current order's status (waiting and
 * overdue notices, the repayment card with its extension trial) and the partner product ad. Its
 * data is reloaded each time the tab becomes visible and on each login or logout, wherever it
 * happened; a logged-out user sees only the product card, whose button leads to login.
 */
public final class LoanFragment extends BaseFragment implements View.OnClickListener {
    public static final int ZERO_CODE = 0;

    /**
     * Paths of the loan tab's own requests, joined to EnvConfig.Env.baseUrl when sent.
     */
    public static final String LAST_ORDER_PATH = "/lastOrder";
    public static final String EXTENSION_INFO_PATH = "/renewalPreInfo";
    public static final String APPLY_EXTENSION_PATH = "/applyRenewal";
    public static final String DRAIN_PRODUCT_PATH = "/drainProduct";

    /**
     * A returning borrower, whose last order is cleared: applying goes straight to the payout
     * account instead of the step check.
     */
    public boolean highQuality;
    /**
     * Null when logged out or when the last-order reply has no data; showOrder, bindExtensionView
     * and applyExtension read it.
     */
    public LastOrderBean lastOrder;
    /**
     * Cleared on every last-order reply and on logout, and set only by loadExtensionInfo;
     * applyExtension does nothing while it is null.
     */
    public ExtensionInfo extensionInfo;

    public LinearLayout productLayout;
    public TextView tvLoanAmount;
    public TextView tvApply;
    public LinearLayout waitContentLayout;
    public TextView tvWaitStatus;
    public ImageView ivWaitClose;
    public LinearLayout overdueContentLayout;
    public TextView tvOverdueTips;
    public ImageView ivOverdueClose;
    public LinearLayout extensionTrialLayout;
    public TextView tvRepayNow;
    public TextView tvExtensionApply;
    public LinearLayout adLayout;
    public ImageView adLogoView;
    public TextView adNameView;
    public TextView adPercentView;
    public TextView adDaysView;
    public TextView adAccountView;

    @Override
    public View createView(LayoutInflater inflater) {
        // Inflated without a parent and not attached; this method only returns the view.
        return inflater.inflate(R.layout.fragment_loan, null, false);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, so the check lets initView run
        // again on this instance without failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        productLayout = rootView.findViewById(R.id.ll_loan_product);
        tvLoanAmount = rootView.findViewById(R.id.tv_loan_amount);
        tvApply = rootView.findViewById(R.id.tv_apply);
        waitContentLayout = rootView.findViewById(R.id.ll_wait_content);
        tvWaitStatus = rootView.findViewById(R.id.tv_wait_status);
        ivWaitClose = rootView.findViewById(R.id.iv_wait_close);
        overdueContentLayout = rootView.findViewById(R.id.ll_overdue_content);
        tvOverdueTips = rootView.findViewById(R.id.tv_overdue_tips);
        ivOverdueClose = rootView.findViewById(R.id.iv_overdue_close);
        extensionTrialLayout = rootView.findViewById(R.id.ll_extension_trial);
        tvRepayNow = rootView.findViewById(R.id.tv_repay_now);
        tvExtensionApply = rootView.findViewById(R.id.tv_extension_apply);
        adLayout = rootView.findViewById(R.id.ll_ad);
        adLogoView = rootView.findViewById(R.id.iv_ad_logo);
        adNameView = rootView.findViewById(R.id.tv_ad_name);
        adPercentView = rootView.findViewById(R.id.tv_ad_percent);
        adDaysView = rootView.findViewById(R.id.tv_ad_days);
        adAccountView = rootView.findViewById(R.id.tv_ad_account);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void loadData() {
        // Relies on the views that initView looked up; the wait and overdue close buttons share
        // one listener class, told apart by 0 and 1.
        tvApply.setOnClickListener(this);
        tvExtensionApply.setOnClickListener(this);
        ivWaitClose.setOnClickListener(new LoanStatusClickListener(0, this));
        ivOverdueClose.setOnClickListener(new LoanStatusClickListener(1, this));
        // A shared listener instance, not one made for this fragment.
        tvRepayNow.setOnClickListener(TabSwitchClickListener.loanTabAction);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Only becoming visible reloads; hiding the tab leaves the state as it is.
        if (visible) {
            refresh();
        }
    }

    /**
     * MAIN delivery lets refresh touch views even when the event is posted from a background
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(LoginSuccessEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(LogoutEvent event) {
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView; because it happens in onDestroy, events reach
        // this instance for as long as the fragment lives.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Only the apply and extension buttons are handled; clicks from any other view are
        // ignored.
        switch (v.getId()) {
            case R.id.tv_apply:
                checkApply();
                break;
            case R.id.tv_extension_apply:
                applyExtension();
                break;
        }
    }

    public final boolean hasToken() {
        // The token lives in com.u8.peranyo.common.UserSession, while order data goes to
        // app.manager.UserSession.
        return com.u8.peranyo.common.UserSession.Companion.getInstance().hasToken();
    }

    public final HttpParams tokenParams() {
        // Each call builds fresh params, so callers can add order_id without affecting other
        // requests.
        HttpParams params = new HttpParams();
        params.put("token", com.u8.peranyo.common.UserSession.Companion.getInstance().token, new boolean[0]);
        return params;
    }

    /**
     * Shows the shared loading dialog; the extension and apply callbacks dismiss it.
     */
    public final void showLoading() {
        try {
            // Cancels a dialog left from an earlier call, so only one loading dialog is held at a
            // time; a failure here is only logged.
            if (ServiceHolder.service != null) {
                ServiceHolder.service.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ProgressDialog dialog = new ProgressDialog(context, 0, 2);
            // Stored where the next showLoading call can find it.
            ServiceHolder.service = dialog;
            dialog.setOnKeyListener(BackKeyListener.INSTANCE);
            // Touching outside does not close it; back key presses go to BackKeyListener.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Exception e) {
            // the request is still sent when the dialog cannot be shown
        }
    }

    /**
     * Reloads the product range, the last order with its extension info, and the partner ad.
     */
    public final void refresh() {
        if (!hasToken()) {
            // With these cleared, showOrder sees a null status and shows only the product card; no
            // request is sent.
            lastOrder = null;
            extensionInfo = null;
            highQuality = false;
            tvLoanAmount.setText(R.string.screens_loan_amount_default);
            adLayout.setVisibility(View.GONE);
            showOrder();
            return;
        }
        // The three replies can come back in any order, and each callback checks isAdded on its
        // own.
        loadProductRange();
        loadLastOrder();
        loadDrainProducts();
    }

    public final void loadProductRange() {
        PeranyoFinanceApi.Companion.getInstance().getInitUser(new ApiCallback<InitUserBean>() {
            @Override
            public void onSuccess(Object o, String msg) {
                ApiResult<InitUserBean> result = (ApiResult<InitUserBean>) o;
                // A reply can arrive after the fragment is detached, when getString would throw,
                // so it is dropped then.
                if (!isAdded() || !result.isSuccess() || result.getData() == null) {
                    return;
                }
                InitUserBean bean = result.getData();
                UserSession.getInstance().initUser = bean;
                // For a minAmount of 1000 and a maxAmount of 20000 this shows 1000-20000 followed
                // by the money unit.
                tvLoanAmount.setText(bean.getMinAmount() + "-" + bean.getMaxAmount() + getString(R.string.money_unit));
            }
        });
    }

    public final void loadLastOrder() {
        ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder();
        builder.url = EnvConfig.Env.baseUrl + LAST_ORDER_PATH;
        builder.method = 1;
        builder.params = tokenParams();
        builder.responseType = LastOrderBean.class;
        builder.callback = new ApiCallback<LastOrderBean>() {
            @Override
            public void onSuccess(Object o, String msg) {
                ApiResult<LastOrderBean> result = (ApiResult<LastOrderBean>) o;
                // A failed reply keeps the previous order; a successful reply with null data
                // clears it and so brings back the product card.
                if (!isAdded() || !result.isSuccess()) {
                    return;
                }
                lastOrder = result.getData();
                // The order is shared with the repayment screens through the session.
                UserSession session = UserSession.getInstance();
                session.lastOrder = lastOrder;
                // True only for FINISHED; it is also copied to the session's couponFlag.
                highQuality = lastOrder != null && "FINISHED".equals(lastOrder.getApi_status());
                session.couponFlag = highQuality;
                // Cleared before showOrder so that the card does not show the extension of an
                // earlier order; the fresh one arrives from loadExtensionInfo.
                extensionInfo = null;
                showOrder();
                // For OVERDUE the card stays hidden after showOrder, so the reply is only kept
                // until showExtensionInfo shows the card.
                if (lastOrder != null && ("PAID".equals(lastOrder.getApi_status()) || "OVERDUE".equals(lastOrder.getApi_status()))) {
                    loadExtensionInfo();
                }
            }
        };
        builder.execute();
    }

    public final void loadExtensionInfo() {
        HttpParams params = tokenParams();
        // Needs a non-null lastOrder; loadLastOrder calls this only after checking that.
        params.put("order_id", String.valueOf(lastOrder.getId()), new boolean[0]);
        ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder();
        builder.url = EnvConfig.Env.baseUrl + EXTENSION_INFO_PATH;
        builder.method = 1;
        builder.params = params;
        builder.responseType = ExtensionWrapInfo.class;
        builder.callback = new ApiCallback<ExtensionWrapInfo>() {
            @Override
            public void onSuccess(Object o, String msg) {
                ApiResult<ExtensionWrapInfo> result = (ApiResult<ExtensionWrapInfo>) o;
                if (!isAdded() || !result.isSuccess() || result.getData() == null) {
                    return;
                }
                extensionInfo = result.getData().getRenewalPreInfo();
                // While the card is hidden the info is only kept, and showExtensionInfo binds it
                // later.
                if (extensionTrialLayout.getVisibility() == View.VISIBLE) {
                    bindExtensionView(extensionTrialLayout, extensionInfo);
                }
            }
        };
        builder.execute();
    }

    public final void loadDrainProducts() {
        // The ad section is shown before any product arrives; the reply goes to
        // LoanProductCallback.
        adLayout.setVisibility(View.VISIBLE);
        ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder();
        builder.url = EnvConfig.Env.baseUrl + DRAIN_PRODUCT_PATH;
        builder.method = 1;
        builder.params = tokenParams();
        // The anonymous TypeToken subclass keeps the element type, so the reply is parsed as a
        // list of DrainProduct.
        builder.responseType = new TypeToken<List<DrainProduct>>() {
        }.getType();
        builder.callback = new LoanProductCallback(this);
        builder.execute();
    }

    /**
     * Shows the panels for the last order's state: waiting (PENDING, PAYING), repaying (PAID) or
     * overdue (OVERDUE, whose repayment card appears once the notice is closed); any other state
     * offers a new loan.
     */
    public final void showOrder() {
        // Calling equals on the literals handles a null status, which leaves every flag false.
        String status = lastOrder == null ? null : lastOrder.getApi_status();
        boolean waiting = "PENDING".equals(status) || "PAYING".equals(status);
        boolean repaying = "PAID".equals(status);
        boolean overdue = "OVERDUE".equals(status);
        // OVERDUE hides the product card and shows only the overdue notice; FINISHED, an unknown
        // status or no order shows only the product card.
        productLayout.setVisibility(waiting || repaying || overdue ? View.GONE : View.VISIBLE);
        waitContentLayout.setVisibility(waiting ? View.VISIBLE : View.GONE);
        if (waiting) {
            tvWaitStatus.setText(lastOrder.getNewApiStatus());
        }
        overdueContentLayout.setVisibility(overdue ? View.VISIBLE : View.GONE);
        if (overdue) {
            tvOverdueTips.setText(getString(R.string.screens_loan_overdue_tips, lastOrder.getOverdue_days()));
        }
        // The card is hidden in every state first and shown again only for PAID.
        extensionTrialLayout.setVisibility(View.GONE);
        if (repaying) {
            ((ImageView) extensionTrialLayout.findViewById(R.id.iv_pic)).setImageDrawable(null);
            TextView statusView = extensionTrialLayout.findViewById(R.id.tv_status);
            statusView.setTextColor(Color.parseColor("#12C9B6"));
            statusView.setText(lastOrder.getNewApiStatus());
            // Right after a last-order reply extensionInfo is null, so the extension detail stays
            // hidden until loadExtensionInfo binds it.
            showExtensionInfo(extensionTrialLayout, extensionInfo);
        }
    }

    /**
     * Shows the repayment card and fills it.
     */
    public final void showExtensionInfo(LinearLayout layout, ExtensionInfo info) {
        // Without an order there is nothing to show, and the card keeps its current visibility.
        if (lastOrder == null) {
            return;
        }
        layout.setVisibility(View.VISIBLE);
        bindExtensionView(layout, info);
    }

    /**
     * Fills the repayment card: the amount and date due, and the extension trial when the order
     * has one. Status 1 means the extension was requested and waits for its minimum payment.
     */
    public final void bindExtensionView(LinearLayout layout, ExtensionInfo info) {
        // The amount is shown with the money unit, so 1500 becomes 1500 followed by the unit.
        if (lastOrder != null) {
            ((TextView) layout.findViewById(R.id.tv_repay_amount)).setText(lastOrder.getReceivable_amount() + getString(R.string.money_unit));
            ((TextView) layout.findViewById(R.id.tv_repay_date)).setText(lastOrder.getRepay_time());
        }
        View detail = layout.findViewById(R.id.ll_extension_detail);
        // With no info only the extension detail is hidden; the amount and date set above stay.
        if (info == null) {
            detail.setVisibility(View.GONE);
            return;
        }
        detail.setVisibility(View.VISIBLE);
        ((TextView) layout.findViewById(R.id.tv_extension_amount)).setText(info.getMin_repay_amount() + getString(R.string.money_unit));
        ((TextView) layout.findViewById(R.id.tv_extension_fee)).setText(info.getRenewal_charge() + getString(R.string.money_unit));
        ((TextView) layout.findViewById(R.id.tv_extension_period)).setText(info.getValid_period());
        TextView apply = layout.findViewById(R.id.tv_extension_apply);
        // Status 1 disables the button and shows the requested text; any other status leaves it
        // enabled with the apply text.
        apply.setEnabled(info.getStatus() != 1);
        apply.setText(info.getStatus() == 1 ? R.string.screens_extension_requested : R.string.screens_extension_apply);
    }

    /**
     * Requests the extension of the current order; LoanExtensionCallback then offers the minimum
     * payment.
     */
    public final void applyExtension() {
        // Before the extension info arrives the tap does nothing, and no dialog appears.
        if (lastOrder == null || extensionInfo == null) {
            return;
        }
        showLoading();
        HttpParams params = tokenParams();
        params.put("order_id", String.valueOf(lastOrder.getId()), new boolean[0]);
        List<Integer> renewalDays = extensionInfo.getRenewal_days();
        // Only the first offered day count is sent; with a null or empty list the parameter is
        // left out.
        if (renewalDays != null && !renewalDays.isEmpty()) {
            params.put("renewal_days", String.valueOf(renewalDays.get(0)), new boolean[0]);
        }
        ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder();
        builder.url = EnvConfig.Env.baseUrl + APPLY_EXTENSION_PATH;
        builder.method = 2;
        builder.params = params;
        // Object means the reply's data is not parsed into a specific type.
        builder.responseType = Object.class;
        builder.callback = new LoanExtensionCallback(this);
        builder.execute();
    }

    /**
     * The apply button: a logged-out user goes to login; otherwise the pre-check runs and
     * LoanRedirectCallback opens the first unfinished certification step or goes on.
     */
    public final void checkApply() {
        if (!hasToken()) {
            // Without a token no pre-check is sent; the login screen opens instead.
            startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder();
        // This URL is a complete constant, not baseUrl plus a path.
        builder.url = PeranyoFinanceApi.DATA_ERROR_URL;
        builder.method = 1;
        builder.params = tokenParams();
        // The pre-check reply is parsed as a list of strings for LoanRedirectCallback.
        builder.responseType = new TypeToken<ArrayList<String>>() {
        }.getType();
        builder.callback = new LoanRedirectCallback(this);
        builder.execute();
    }

    /**
     * Applies for the loan at the device's position, once the pre-check and the step check have
     * passed: the position is resolved to an address and LoanAddressCallback submits the
     * application with it. A missing fix sends the fixed coordinates the sign screen uses.
     */
    public final void applyLoan() {
        String location = DeviceInfo.instance.getLocationString();
        String[] parts = TextUtils.isEmpty(location) ? new String[0] : location.split(",");
        // The location must be latitude and longitude separated by a comma; otherwise nothing is
        // sent and no dialog is shown. For example, 14.5,121.0 gives latitude 14.5 and longitude
        // 121.0.
        if (parts.length != 2) {
            return;
        }
        String latitude = parts[0];
        String longitude = parts[1];
        String postData;
        // If either part is exactly 0.0, the fixed pair is posted instead; the values are joined
        // into the JSON text as strings.
        if (!"0.0".equals(latitude) && !"0.0".equals(longitude)) {
            postData = "{\"longitude\":\"" + longitude + "\",\"latitude\":\"" + latitude + "\"}";
        } else {
            postData = "{\"longitude\":\"100.000000\",\"latitude\":\"10.000000\"}";
        }
        // LoanApplyCallback dismisses the dialog once the application is answered.
        showLoading();
        // The callback gets the device's own strings even when the fixed pair was posted.
        PeranyoFinanceApi.Companion.getInstance().postSignLocation(postData, new LoanAddressCallback(this, longitude, latitude));
    }
}
