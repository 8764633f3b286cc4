/*
 * When any dialog it is attached to is dismissed, this listener dismisses the CouponDialog it was
 * given at construction, after a null check on that stored dialog.
 */
package app.splash;

import android.app.Dialog;
import android.content.DialogInterface;

import app.finance.dialog.CouponDialog;

import com.u8.peranyo.MainActivity;

import v4.NullChecks;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final CouponDialog dialog;

    public DismissListener(CouponDialog couponDialog) {
        this.dialog = couponDialog;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        Dialog dialog = this.dialog;
        NullChecks.checkParameterNotNull(dialog, "$dialog");
        dialog.dismiss();
    }
}
