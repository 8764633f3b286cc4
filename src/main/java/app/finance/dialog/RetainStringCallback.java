/*
 * Handles a string response tied to a RetainDialog. Whether the call succeeds or fails, it
 * dismisses the shared loading dialog in ServiceHolder and clears that slot, then queries whether
 * the retain dialog is showing.
 */
package app.finance.dialog;

import android.app.Dialog;

import com.u8.peranyo.data.ApiResult;

import com.u8.peranyo.net.ApiCallback;
import ui.dialog.ServiceHolder;
import v4.NullChecks;

public final class RetainStringCallback implements ApiCallback<String> {
    public final RetainDialog dialog;

    public RetainStringCallback(RetainDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object data, String msg) {
        // data must be an ApiResult, or this cast throws ClassCastException before the spinner is
        // dismissed.
        ApiResult result = (ApiResult) data;
        Dialog loading = ServiceHolder.service;
        if (loading != null) {
            try {
                loading.dismiss();
                ServiceHolder.service = null;
            } catch (Exception e) {
            }
        }

        this.dialog.isShowing();
    }

    @Override
    public void onError(Throwable e, String msg) {
        NullChecks.checkNotNullParameter(e, "e");
        Dialog loading = ServiceHolder.service;
        if (loading != null) {
            try {
                loading.dismiss();
                // The slot is cleared only after a dismiss that did not throw.
                ServiceHolder.service = null;
            } catch (Exception ignored) {
            }
        }
        this.dialog.isShowing();
    }
}
