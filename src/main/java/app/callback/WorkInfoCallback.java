/*
 * Handles a step reply on the work-info screen and does nothing once the activity is finishing.
 * Otherwise both paths close the progress dialog in ServiceHolder.service and clear the slot. A
 * thrown failure also shows its message as a toast, while a reply of either status shows nothing
 * further.
 */
package app.callback;

import android.app.Dialog;

import com.blankj.utilcode.util.ToastUtils;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.data.StepInfo;
import com.u8.peranyo.ui.WorkInfoActivity;
import com.u8.peranyo.net.ApiCallback;
import ui.dialog.ServiceHolder;

public final class WorkInfoCallback implements ApiCallback<StepInfo> {
    public final WorkInfoActivity activity;

    public WorkInfoCallback(WorkInfoActivity activity) {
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
                // The slot is cleared only after a dismiss that does not throw; if dismiss throws,
                // the old dialog stays in the slot.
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
            result.isSuccess();
        }
    }
}
