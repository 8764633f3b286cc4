/*
 * Routes clicks on VerificationCodeActivity by the action number fixed at construction. For the
 * login action, the shared ServiceHolder.service slot is used: any dialog already in it is
 * cancelled, and a new ProgressDialog takes its place before the request is sent. Each click reads
 * the activity's fields afresh, so nothing from an earlier click is kept.
 */
package app.callback;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.u8.peranyo.common.PeranyoFinanceApi;
import com.u8.peranyo.ui.ContactUsActivity;
import com.u8.peranyo.ui.VerificationCodeActivity;

import app.finance.dialog.ProgressDialog;
import ui.dialog.BackKeyListener;
import ui.dialog.ServiceHolder;

/**
 * Click handler for the verification-code screen. Action 0 logs in with the entered code, and any
 * other value opens the contact-us screen.
 */
public final class VerificationClickListener implements View.OnClickListener {
    public final int action;
    public final VerificationCodeActivity activity;

    public VerificationClickListener(VerificationCodeActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                try {
                    // Cancels whatever dialog still holds the slot, so only one loading dialog is
                    // up at a time; an exception from cancel is printed and the login still goes
                    // on.
                    Dialog previous = ServiceHolder.service;
                    if (previous != null) {
                        previous.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The new dialog takes the slot before it is shown. Outside taps do not cancel
                    // it, and its key events go to BackKeyListener.INSTANCE. A failure while
                    // building or showing it is ignored, and the request is sent anyway.
                    ProgressDialog dialog = new ProgressDialog(activity, 0, 2);
                    ServiceHolder.service = dialog;
                    dialog.setOnKeyListener(BackKeyListener.INSTANCE);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } catch (Exception e) {
                }
                // The phone and inputCode are read from the activity at click time, so the last
                // code the user typed is the one sent.
                PeranyoFinanceApi.Companion.getInstance().loginBySms(activity.phone, activity.inputCode,
                        new VerificationCodeCallback(activity));
                return;
            }
            default: {
                activity.startActivity(new Intent(activity, ContactUsActivity.class));
                return;
            }
        }
    }
}
