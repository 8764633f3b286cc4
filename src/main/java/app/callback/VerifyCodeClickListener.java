/*
 * Click handler for the verification screen, with one instance per button chosen by action: 0
 * closes the screen, and any other value asks the server to resend the SMS code. A resend must
 * pass a shared 500 ms debounce. It then replaces whatever dialog sits in ServiceHolder.service
 * with a new progress dialog and posts the phone number as JSON to the send-code endpoint.
 * SendCodeCallback later closes that dialog and starts the countdown.
 */
package app.callback;

import android.app.Dialog;
import android.view.View;

import com.u8.peranyo.common.ClickGuard;
import com.google.gson.Gson;
import com.u8.peranyo.common.ApiRequest;
import com.u8.peranyo.common.PeranyoFinanceApi;
import com.u8.peranyo.ui.VerificationCodeActivity;
import ui.dialog.BackKeyListener;
import ui.dialog.ServiceHolder;
import app.finance.dialog.ProgressDialog;

import java.util.HashMap;

public final class VerifyCodeClickListener implements View.OnClickListener {

    public final int action;
    public final VerificationCodeActivity activity;

    public VerifyCodeClickListener(VerificationCodeActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                activity.finish();
                return;
            }
            default: {
                // Ignore clicks that follow the previous one within 500 ms
                long currentTimeMillis = System.currentTimeMillis();
                // ClickGuard.lastClickTime is static and is updated even for rejected clicks. With
                // a last click at 1000 ms, a tap at 1400 is ignored (400 is not over 500) and
                // moves the mark to 1400, so a tap at 1950 passes.
                boolean allowed = currentTimeMillis - ClickGuard.lastClickTime > 500L;
                ClickGuard.lastClickTime = currentTimeMillis;
                if (allowed) {
                    try {
                        Dialog dialog = ServiceHolder.service;
                        if (dialog != null) {
                            // The previous dialog is cancelled before its slot is overwritten, so
                            // it is not left showing; any failure here is only logged.
                            dialog.cancel();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    BackKeyListener keyListener = BackKeyListener.INSTANCE;
                    try {
                        (ServiceHolder.service = new ProgressDialog(activity, 0, 2)).setOnKeyListener(keyListener);
                        Dialog dialog = ServiceHolder.service;
                        // Taps outside cannot close the dialog; back-key presses go to
                        // BackKeyListener.
                        dialog.setCanceledOnTouchOutside(false);
                        Dialog shown = ServiceHolder.service;
                        shown.show();
                    } catch (Exception e) {}
                    if (PeranyoFinanceApi.Companion.getInstance() != null) {
                        String telephone = activity.phone;
                        SendCodeCallback callback = new SendCodeCallback(activity);
                        // The JSON body holds the activity's phone under "telephone" and the
                        // purpose "app_login" under "use".
                        HashMap map = new HashMap<>();
                        map.put("telephone", telephone);
                        map.put("use", "app_login");
                        String body = new Gson().toJson(map);
                        ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder();
                        builder.url = PeranyoFinanceApi.SEND_SMS_CODE;
                        builder.method = 2;
                        builder.body = body;
                        builder.responseType = Object.class;
                        builder.callback = callback;
                        builder.execute();
                    }
                }
                return;
            }
        }
    }
}
