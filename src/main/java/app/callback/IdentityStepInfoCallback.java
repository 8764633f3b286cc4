/*
 * Ends the step info request of IdentityActivity. Both handlers return while the activity is
 * finishing. Otherwise they close the dialog shared through ServiceHolder.service, and onError
 * also shows the exception message.
 */
package app.callback;

import android.app.Dialog;

import com.blankj.utilcode.util.ToastUtils;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.data.StepInfo;
import com.u8.peranyo.ui.IdentityActivity;

import com.u8.peranyo.net.ApiCallback;
import ui.dialog.ServiceHolder;
import v4.NullChecks;

public final class IdentityStepInfoCallback implements ApiCallback<StepInfo> {

    public final IdentityActivity activity;

    public IdentityStepInfoCallback(IdentityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response, String requestTAG) {
        // Nothing is done once the activity is finishing, not even dismissing the dialog.
        if (activity.isFinishing()) {
            return;
        }
        // On success, only the shared progress dialog is closed. Success and failure results
        // change nothing else on screen.
        Dialog dialog = ServiceHolder.service; if (dialog != null) { try { dialog.dismiss(); ServiceHolder.service = null; } catch (Exception unused) { } }
        ApiResult apiResult = (ApiResult) response;
        // A null reply throws here, after the dialog has already been closed.
        NullChecks.checkNotNull(apiResult);
        // The result of isSuccess is discarded, so a failed reply is treated the same as a
        // successful one.
        apiResult.isSuccess();
    }

    @Override
    public void onError(Throwable e, String requestTAG) {
        // The null check runs before the finishing check, so a null exception throws even for a
        // closing screen.
        NullChecks.checkNotNullParameter(e, "e");
        // A request error closes the dialog and shows the message.
        if (activity.isFinishing()) {
            return;
        }
        // As in onSuccess, a dismiss that throws is swallowed and leaves the stale reference in
        // ServiceHolder.service.
        Dialog dialog = ServiceHolder.service; if (dialog != null) { try { dialog.dismiss(); ServiceHolder.service = null; } catch (Exception unused) { } }
        ToastUtils.showShort(e.getMessage());
    }

}
