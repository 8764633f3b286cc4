/*
 * Handles the reply on the payment-info screen, doing nothing once the activity is finishing. The
 * shared progress dialog is closed first in every other case. A successful reply then opens the
 * sign screen and finishes the payment-info activity. A thrown failure shows the error text as a
 * toast, and an unsuccessful reply ends with the dialog closed and no message.
 */
package app.callback;

import android.app.Dialog;
import android.content.Intent;

import com.blankj.utilcode.util.ToastUtils;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.data.FaceResult;
import com.u8.peranyo.ui.PaymentInfoActivity;
import com.u8.peranyo.ui.SignActivity;
import com.u8.peranyo.net.ApiCallback;
import ui.dialog.ServiceHolder;

public final class FaceResultCallback implements ApiCallback<FaceResult> {
    public final PaymentInfoActivity activity;

    public FaceResultCallback(PaymentInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable e, String s) {
        if (activity.isFinishing()) {
            return;
        }
        Dialog dialog = ServiceHolder.service;
        if (dialog != null) {
            try {
                dialog.dismiss();
                ServiceHolder.service = null;
            } catch (Exception e1) {}
        }
        ToastUtils.showShort(e.getMessage());
    }

    @Override
    public void onSuccess(Object o, String s) {
        ApiResult result = (ApiResult) o;
        if (!activity.isFinishing()) {
            Dialog dialog = ServiceHolder.service;
            if (dialog != null) {
                try {
                    dialog.dismiss();
                    ServiceHolder.service = null;
                } catch (Exception e) {}
            }
            if (result.isSuccess()) {
                activity.startActivity(new Intent(activity, SignActivity.class));
                // Finishing here removes the payment-info screen from the back stack, so Back from
                // the sign screen does not return to it.
                activity.finish();
            }
        }
    }
}
