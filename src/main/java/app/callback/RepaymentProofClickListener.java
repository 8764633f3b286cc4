/*
 * Handles two buttons of RepaymentFragment, chosen by action. Action 0 checks the login token, the
 * picked image path and the last order kept in app.manager.UserSession. It then sends orderId,
 * proof_pic and token to REPAYMENT_URL, with a ProgressDialog held in ServiceHolder.service while
 * RepaymentResultCallback waits for the reply. Every other action only shows
 * RepaymentExampleDialog. Two session classes are used: com.u8.peranyo.common.UserSession supplies
 * the token, while app.manager.UserSession holds lastOrder.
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
import com.u8.peranyo.base.BaseFragment;
import com.u8.peranyo.common.ApiRequest;
import com.u8.peranyo.common.PeranyoFinanceApi;
import com.u8.peranyo.data.LastOrderBean;
import com.u8.peranyo.ui.LoginActivity;
import com.u8.peranyo.ui.RepaymentFragment;

import app.finance.dialog.ProgressDialog;
import app.finance.dialog.RepaymentExampleDialog;
import app.manager.UserSession;
import v4.NullChecks;
import ui.dialog.BackKeyListener;
import ui.dialog.ServiceHolder;

import java.io.File;

import kotlin.Unit;

/**
 * Click handler for the repayment screen. Action 0 uploads the chosen proof image for the last
 * order. Any other action opens the repayment example dialog.
 */
public final class RepaymentProofClickListener implements View.OnClickListener {

    /**
     * 0 sends the proof upload; every other value shows the example dialog.
     */
    public final int action;
    public final RepaymentFragment fragment; // 还款缴费

    public RepaymentProofClickListener(RepaymentFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // This value is passed as the last constructor argument to both the loading dialog and the
        // example dialog.
        int i = 2;
        switch (this.action) {
            case 0:
                RepaymentFragment owner = this.fragment;
                // Throws if the listener was built with a null fragment.
                NullChecks.checkNotNullParameter(owner, "this$0");
                // Without a login token the user is sent to the login screen and nothing is
                // uploaded. The click has to be repeated after logging in.
                if (!com.u8.peranyo.common.UserSession.Companion.getInstance().hasToken()) {
                    Context context = owner.context;
                    owner.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                // An empty or null image path means no proof has been picked yet. That case shows
                // repayment_tips0 and sends nothing.
                if (!TextUtils.isEmpty(owner.imagePath)) {
                    // lazily create the shared session singleton
                    if (UserSession.instance == null) {
                        synchronized (UserSession.class) {
                            // The second null test inside the lock stops two threads that both saw
                            // null from each creating a session.
                            if (UserSession.instance == null) {
                                UserSession.instance = new UserSession(null);
                            }
                            Unit unit = Unit.INSTANCE;
                        }
                    }
                    // Read after the lock block, so it gets either the session just made or the
                    // one already there.
                    UserSession userSession = UserSession.instance;
                    NullChecks.checkNotNull(userSession);
                    // This lastOrder belongs to app.manager.UserSession, not to the common session
                    // that supplies the token.
                    LastOrderBean lastOrder = userSession.lastOrder;
                    // The session must already hold a last order at this point. Nothing in this
                    // listener loads one.
                    NullChecks.checkNotNull(lastOrder);
                    // Status gate for the upload. A missing order number, "NULL" or "CREATED"
                    // shows tips1. "PENDING" or "PAYING" shows tips2. Only "PAID" and "OVERDUE"
                    // reach the upload, and any other status shows tips1.
                    if (TextUtils.isEmpty(lastOrder.getOrder_no())) {
                        // An empty order number is rejected before any status check, so the status
                        // is ignored in that case.
                        ToastUtils.showShort(R.string.repayment_tips1);
                        return;
                    } else {
                        if (NullChecks.areEqual("NULL", lastOrder.getApi_status()) || NullChecks.areEqual("CREATED", lastOrder.getApi_status())) {
                            ToastUtils.showShort(R.string.repayment_tips1);
                            return;
                        }
                        if (NullChecks.areEqual("PENDING", lastOrder.getApi_status()) || NullChecks.areEqual("PAYING", lastOrder.getApi_status())) {
                            ToastUtils.showShort(R.string.repayment_tips2);
                            return;
                        }
                        // areEqual compares exactly. For example, a status of "paid" matches none
                        // of the literals and ends in the tips1 branch below.
                        if (NullChecks.areEqual("PAID", lastOrder.getApi_status()) || NullChecks.areEqual("OVERDUE", lastOrder.getApi_status())) {
                            HttpParams httpParams = new HttpParams();
                            // The empty boolean array fills the optional flag of HttpParams.put
                            // and leaves its default.
                            httpParams.put("orderId", lastOrder.getOrder_no(), new boolean[0]);
                            // The file is attached from the stored path as it stands. Its
                            // existence is not checked here.
                            File file = new File(owner.imagePath);
                            // A File value goes into the request's file parameters rather than its
                            // plain string fields.
                            httpParams.put("proof_pic", file);
                            // The token is read from the common session when the request is built,
                            // not when the listener was created.
                            httpParams.put("token", com.u8.peranyo.common.UserSession.Companion.getInstance().token, new boolean[0]);
                            Context context_ = owner.context;
                            // Any dialog already held in ServiceHolder.service is cancelled first,
                            // so the loading dialog becomes the only one tracked there.
                            try {
                                Dialog dialog = ServiceHolder.service;
                                if (dialog != null) {
                                    // The old dialog is cancelled but not cleared from the holder.
                                    // The new loading dialog replaces it below.
                                    dialog.cancel();
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                            BackKeyListener backKeyListener = BackKeyListener.INSTANCE;
                            // If the loading dialog cannot be shown, the error is swallowed and
                            // the request is still sent.
                            try {
                                NullChecks.checkNotNull(context_);
                                // The last argument is the local i, which still holds 2.
                                ProgressDialog loadingDialog = new ProgressDialog(context_, 0, i);
                                // If the constructor throws, this line is never reached, and the
                                // holder keeps the dialog just cancelled.
                                ServiceHolder.service = loadingDialog;
                                // Key events on the loading dialog go to the shared
                                // BackKeyListener.INSTANCE.
                                loadingDialog.setOnKeyListener(backKeyListener);
                                Dialog dialog2 = ServiceHolder.service;
                                NullChecks.checkNotNull(dialog2);
                                // Outside touches cannot close the loading dialog.
                                // RepaymentResultCallback dismisses it and clears the shared
                                // reference.
                                dialog2.setCanceledOnTouchOutside(false);
                                Dialog dialog3 = ServiceHolder.service;
                                NullChecks.checkNotNull(dialog3);
                                dialog3.show();
                            } catch (Exception unused) {
                            }
                            PeranyoFinanceApi companion = PeranyoFinanceApi.Companion.getInstance();
                            NullChecks.checkNotNull(companion);

                            // The callback reports the outcome and, on success, makes the fragment
                            // reload its proof info.
                            RepaymentResultCallback callback = new RepaymentResultCallback(owner);
                            ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder();
                            builder.url = PeranyoFinanceApi.REPAYMENT_URL;
                            builder.method = 2;
                            builder.params = httpParams;
                            // The reply is requested as a plain Object rather than a specific data
                            // class.
                            builder.responseType = Object.class;
                            // The callback holds the fragment, so it can act on that same screen
                            // once the reply arrives.
                            builder.callback = callback;
                            builder.execute();

                        } else {
                            ToastUtils.showShort(R.string.repayment_tips1);
                            return;
                        }
                    }
                } else {
                    // The image path is checked before the order, so a user with no picked image
                    // never reaches the session lookup.
                    ToastUtils.showShort(R.string.repayment_tips0);
                }
                return;
            // Every action other than 0 lands here.
            default:
                BaseFragment baseFragment = this.fragment;
                // Throws if the listener was built with a null fragment, as in the upload branch.
                NullChecks.checkNotNullParameter(baseFragment, "this$0");
                Context context2 = baseFragment.context;
                // A fragment without a context throws here, and no dialog is shown.
                NullChecks.checkNotNull(context2);
                new RepaymentExampleDialog(context2, 0, i).show();
                return;
        }
    }
}
