/*
 * Handles the change-payment dialog's back and get-code buttons. Mode 0 closes the dialog. Any
 * other mode replaces the shared progress dialog with a new one. If the API singleton exists, it
 * then posts a verification code request with the session token, the user's phone number and use
 * "app_change_payment". SendCodeResultCallback clears the progress dialog and, on success, starts
 * the 60-second button countdown.
 */
package app.finance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.lzy.okgo.model.HttpParams;
import com.u8.peranyo.common.ApiRequest;
import com.u8.peranyo.common.PeranyoFinanceApi;
import com.u8.peranyo.common.UserSession;

import java.lang.reflect.Type;

import v4.NullChecks;

import kotlin.Unit;

import ui.dialog.BackKeyListener;
import ui.dialog.ServiceHolder;


public final class PaymentCodeClickListener implements View.OnClickListener {
    public final int mode;
    public final ChangePaymentDialog dialog;

    public PaymentCodeClickListener(ChangePaymentDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                NullChecks.checkNotNullParameter(dialog, "this$0");
                dialog.dismiss();
                return;
            }
            default: {
                NullChecks.checkNotNullParameter(dialog, "this$0");
                Context context = dialog.getContext();
                try {
                    Dialog dialog9 = ServiceHolder.service;
                    if (dialog9 != null) {
                        // Any earlier progress dialog is cancelled first, so a single one sits in
                        // ServiceHolder.service.
                        dialog9.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                BackKeyListener keyListener = BackKeyListener.INSTANCE;
                try {
                    NullChecks.checkNotNull(context);
                    Dialog dialog2 = new ProgressDialog(context, 0, 2);
                    ServiceHolder.service = dialog2;
                    dialog2.setOnKeyListener(keyListener);
                    Dialog dialog3 = ServiceHolder.service;
                    NullChecks.checkNotNull(dialog3);
                    dialog3.setCanceledOnTouchOutside(false);
                    Dialog dialog4 = ServiceHolder.service;
                    NullChecks.checkNotNull(dialog4);
                    // Failures while building or showing the progress dialog are swallowed, so the
                    // request is still attempted.
                    dialog4.show();
                } catch (Exception unused) {
                    // Do nothing.
                }
                // With no API singleton, no request is sent and the click ends here.
                if (PeranyoFinanceApi.Companion.getInstance() != null) {
                    SendCodeResultCallback codeResultCallback = new SendCodeResultCallback(dialog);
                    HttpParams params = new HttpParams();
                    params.put("token", UserSession.Companion.getInstance().token, new boolean[0]);
                    app.manager.UserSession userManager = app.manager.UserSession.instance;
                    String phoneNumber = null;
                    if (userManager == null) {
                        // 延遲創建單例
                        synchronized (app.manager.UserSession.class) {
                            if (app.manager.UserSession.instance == null) {
                                app.manager.UserSession.instance = new app.manager.UserSession(null);
                            }
                            Unit unit = Unit.INSTANCE;
                        }
                    }
                    app.manager.UserSession userManager2 = app.manager.UserSession.instance;
                    // phoneNumber stays null and is sent only when the instance is still missing
                    // after the lazy creation.
                    params.put("telephone", userManager2 != null ? userManager2.getPhoneNumber() : phoneNumber, new boolean[0]);
                    params.put("use", "app_change_payment", new boolean[0]);
                    ApiRequest.ApiRequestBuilder apiParamsBuilder = new ApiRequest.ApiRequestBuilder();
                    apiParamsBuilder.url = PeranyoFinanceApi.SEND_MSG_URL;
                    // This request uses method 2, while the loan agreement request uses method 1;
                    // the builder decides what each code means.
                    apiParamsBuilder.method = 2;
                    apiParamsBuilder.params = params;
                    // The Object.class response type matches the ApiCallback<Object> callback,
                    // which casts the result to ApiResult.
                    Type responseType = Object.class;
                    apiParamsBuilder.responseType = responseType;
                    apiParamsBuilder.callback = codeResultCallback;
                    apiParamsBuilder.execute();
                    return;
                }
                return;
            }
        }
    }
}
