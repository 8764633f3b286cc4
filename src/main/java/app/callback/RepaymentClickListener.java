/*
 * Click handler for the repayment screen, with the action picked by the int type given at
 * construction. Every action first sends users without a token to LoginActivity. Types 0 to 2 then
 * require the last order's api_status to be "PAID" or "OVERDUE", otherwise they show "You have not
 * reached the repayment stage!". Past that check they open the web repayment page, open the SkyPay
 * introduction, or request a FunPay url behind a progress dialog. Type 3 and every other value
 * copy a reference code to the clipboard, or report that there are no orders.
 */
package app.callback;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.model.HttpParams;
import com.pera4u.peso.R;
import com.u8.peranyo.common.ApiRequest;
import com.u8.peranyo.common.PeranyoFinanceApi;
import com.u8.peranyo.data.FunPayInfo;
import com.u8.peranyo.data.LastLoanInfo;
import com.u8.peranyo.data.LastOrderBean;
import com.u8.peranyo.ui.LoginActivity;
import com.u8.peranyo.ui.NewRepaymentFragment;
import com.u8.peranyo.ui.SkyPayIntroduceActivity;
import com.u8.peranyo.ui.WebActivity;

import app.finance.dialog.ProgressDialog;
import app.manager.UserSession;
import ui.dialog.BackKeyListener;
import ui.dialog.ServiceHolder;

public final class RepaymentClickListener implements View.OnClickListener {

    /**
     * 0 opens the web page, 1 opens SkyPay, 2 requests FunPay, 3 copies skyPayReference, and any
     * other value copies payCoolsRepayCode.
     */
    public final int type;

    public final NewRepaymentFragment fragment;

    public RepaymentClickListener(final NewRepaymentFragment fragment, final int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                // Repay online through the web page
                if (!com.u8.peranyo.common.UserSession.Companion.getInstance().hasToken()) {
                    Context context = fragment.context;
                    fragment.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    LastOrderBean e = fragment.lastOrder;
                    // A null lastOrder yields a null status, which matches neither "PAID" nor
                    // "OVERDUE", so it counts as not yet at the repayment stage.
                    if (!"PAID".equals(e != null ? e.getApi_status() : null)) {
                        LastOrderBean e1 = fragment.lastOrder;
                        if (!"OVERDUE".equals(e1 != null ? e1.getApi_status() : null)) {
                            ToastUtils.showShort("You have not reached the repayment stage!");
                            return;
                        }
                    }
                    String repayUrl = fragment.qrCodeUrl;
                    // Even at the right stage, a null or empty qrCodeUrl gives the same toast
                    // instead of opening WebActivity.
                    if (repayUrl != null && repayUrl.length() != 0) {
                        Context nullCheckedContext = fragment.context;
                        WebActivity.start(nullCheckedContext, repayUrl);
                        return;
                    }
                    ToastUtils.showShort("You have not reached the repayment stage!");
                }
                return;
            }
            case 1: {
                // Open the SkyPay introduction
                Intent intent;
                // Unlike the other cases, the login intent and the SkyPay intent share the single
                // startActivity call below.
                if (!com.u8.peranyo.common.UserSession.Companion.getInstance().hasToken()) {
                    Context context = fragment.context;
                    intent = new Intent(context, LoginActivity.class);
                } else {
                    LastOrderBean e = fragment.lastOrder;
                    if (!"PAID".equals(e != null ? e.getApi_status() : null)) {
                        LastOrderBean e1 = fragment.lastOrder;
                        if (!"OVERDUE".equals(e1 != null ? e1.getApi_status() : null)) {
                            ToastUtils.showShort("You have not reached the repayment stage!");
                            return;
                        }
                    }
                    Context context = fragment.context;
                    intent = new Intent(context, SkyPayIntroduceActivity.class);
                }
                fragment.startActivity(intent);
                return;
            }
            case 2: {
                // Request the FunPay payment url
                if (!com.u8.peranyo.common.UserSession.Companion.getInstance().hasToken()) {
                    Context context = fragment.context;
                    fragment.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    LastOrderBean e = fragment.lastOrder;
                    if (!"PAID".equals(e != null ? e.getApi_status() : null)) {
                        LastOrderBean e1 = fragment.lastOrder;
                        if (!"OVERDUE".equals(e1 != null ? e1.getApi_status() : null)) {
                            ToastUtils.showShort("You have not reached the repayment stage!");
                            return;
                        }
                    }
                    Context context = fragment.context;
                    try {
                        // Any earlier dialog in the shared ServiceHolder slot is cancelled first,
                        // so the slot holds only the new loading dialog; errors while cancelling
                        // are printed and ignored.
                        Dialog previousDialog = ServiceHolder.service;
                        if (previousDialog != null) {
                            previousDialog.cancel();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    BackKeyListener keyListener = BackKeyListener.INSTANCE;
                    try {
                        (ServiceHolder.service = new ProgressDialog(context, 0, 2)).setOnKeyListener(keyListener);
                        Dialog loadingDialog = ServiceHolder.service;
                        loadingDialog.setCanceledOnTouchOutside(false);
                        Dialog shownDialog = ServiceHolder.service;
                        shownDialog.show();
                    } catch (Exception ex) {
                    }
                    if (UserSession.instance == null) {
                        synchronized (UserSession.class) {
                            if (UserSession.instance == null) {
                                UserSession.instance = new UserSession(null);
                            }
                        }
                    }
                    // orderId stays null when the session has no lastLoanInfo, and that null is
                    // sent as the order_id value.
                    String orderId = null;
                    UserSession session = UserSession.instance;
                    if (session != null) {
                        LastLoanInfo lastLoanInfo = session.lastLoanInfo;
                        if (lastLoanInfo != null) {
                            orderId = lastLoanInfo.getApplyId();
                        }
                    }
                    // The request is built only when getInstance returns a non-null API object.
                    if (PeranyoFinanceApi.Companion.getInstance() != null) {
                        FunPayUrlCallback callback = new FunPayUrlCallback(fragment);
                        HttpParams params = new HttpParams();
                        // The token is sent here as a plain form parameter rather than through
                        // ParamsHelper.
                        params.put("token", com.u8.peranyo.common.UserSession.Companion.getInstance().token, new boolean[0]);
                        params.put("order_id", orderId, new boolean[0]);
                        ApiRequest.ApiRequestBuilder request = new ApiRequest.ApiRequestBuilder();
                        request.url = PeranyoFinanceApi.FUN_PAY_URL;
                        request.method = 2;
                        request.params = params;
                        // The reply is parsed into FunPayInfo and handed to FunPayUrlCallback,
                        // which holds the fragment.
                        request.responseType = FunPayInfo.class;
                        request.callback = callback;
                        request.execute();
                    }
                }
                return;
            }
            case 3: {
                // Copy the repayment code
                if (!com.u8.peranyo.common.UserSession.Companion.getInstance().hasToken()) {
                    Context context = fragment.context;
                    fragment.startActivity(new Intent(context, LoginActivity.class));
                } else if (TextUtils.isEmpty(fragment.skyPayReference)) {
                    ToastUtils.showShort(fragment.getResources().getString(R.string.repayment_no_orders));
                } else {
                    com.blankj.utilcode.util.ClipboardUtils.copyText(fragment.skyPayReference);
                    // copy_success is passed as a resource id directly, while the empty case
                    // resolves its text through getResources first.
                    ToastUtils.showShort(R.string.copy_success);
                }
                return;
            }
            // Any type outside 0 to 3, such as 4 or -1, ends up here.
            default: {
                // Copy the repayment account
                if (!com.u8.peranyo.common.UserSession.Companion.getInstance().hasToken()) {
                    Context context = fragment.context;
                    fragment.startActivity(new Intent(context, LoginActivity.class));
                } else if (TextUtils.isEmpty(fragment.payCoolsRepayCode)) {
                    ToastUtils.showShort(fragment.getResources().getString(R.string.repayment_no_orders));
                } else {
                    com.blankj.utilcode.util.ClipboardUtils.copyText(fragment.payCoolsRepayCode);
                    ToastUtils.showShort(R.string.copy_success);
                }
                return;
            }
        }
    }
}
