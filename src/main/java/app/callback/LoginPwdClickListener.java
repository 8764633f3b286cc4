/*
 * Handles the back and login buttons of LoginPWDActivity. A login tap passes a 500 ms repeat
 * guard, replaces any dialog in the shared ServiceHolder slot with a fresh progress dialog, then
 * requests an SMS code for the entered phone. The reply goes to LoginPwdCallback.
 */
package app.callback;

import android.app.Dialog;
import android.view.View;

import com.u8.peranyo.common.ClickGuard;
import com.u8.peranyo.common.PeranyoFinanceApi;
import com.u8.peranyo.ui.LoginPWDActivity;

import app.finance.dialog.ProgressDialog;
import ui.dialog.BackKeyListener;
import ui.dialog.ServiceHolder;

/**
 * Click listener of LoginPWDActivity: kind 0 is the back button,
 * any other kind the login button.
 */
public final class LoginPwdClickListener implements View.OnClickListener {
    public final LoginPWDActivity activity;
    public final int kind;

    /**
     * kind 0 means back; any other value is treated as the login button.
     */
    public LoginPwdClickListener(LoginPWDActivity activity, int kind) { this.kind = kind; this.activity = activity; }

    @Override public final void onClick(View v) {
        LoginPWDActivity a = (LoginPWDActivity) activity;
        switch (kind) {
            case 0: a.onBackPressed(); break;
            default: {
                // Ignore taps that follow the previous one within 500 ms.
                long currentTimeMillis = System.currentTimeMillis();
                // The shared timestamp is updated even when the tap is rejected. For example, taps
                // at 0, 400 and 800 ms: the second is rejected (400 ≤ 500), and so is the third
                // (800 − 400 = 400).
                boolean tooSoon = currentTimeMillis - ClickGuard.lastClickTime <= 500L;
                ClickGuard.lastClickTime = currentTimeMillis;
                if (tooSoon) return;
                // Cancels whatever dialog is still in the shared slot, so two progress dialogs are
                // not left on screen at once.
                try { Dialog dialog = ServiceHolder.service; if (dialog != null) dialog.cancel(); } catch (Exception e) { e.printStackTrace(); }
                BackKeyListener keyListener = BackKeyListener.INSTANCE;
                try {
                    // Stored in the static slot so the response callbacks can dismiss it later.
                    // Outside touches are ignored and key presses go to BackKeyListener.
                    ServiceHolder.service = new ProgressDialog(a, 0, 2);
                    ServiceHolder.service.setOnKeyListener(keyListener);
                    ServiceHolder.service.setCanceledOnTouchOutside(false);
                    ServiceHolder.service.show();
                } catch (Exception unused) { }
                // "app_login" is the purpose string passed with the phone number.
                PeranyoFinanceApi.Companion.getInstance().sendSmsCode(a.getPhone(), "app_login", new LoginPwdCallback(a));
                break;
            }
        }
    }
}
