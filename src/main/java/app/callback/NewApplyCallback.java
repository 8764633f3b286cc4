/*
 * Handles the reply to the work-info submission. Both paths first close the progress dialog in
 * ServiceHolder.service and clear the slot. Success opens the contact-info screen, while failures
 * and unsuccessful replies show their message as a toast. Neither path checks whether the activity
 * is finishing.
 */
package app.callback;

import android.app.Dialog;
import android.content.Intent;

import com.blankj.utilcode.util.ToastUtils;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.data.NewApplyResult;
import com.u8.peranyo.ui.ContactInfoActivity;
import com.u8.peranyo.ui.WorkInfoActivity;
import com.u8.peranyo.net.ApiCallback;
import ui.dialog.ServiceHolder;

public final class NewApplyCallback implements ApiCallback<NewApplyResult> {
    public final WorkInfoActivity activity;

    public NewApplyCallback(WorkInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable e, String s) {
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
        Dialog dialog = ServiceHolder.service;
        if (dialog != null) {
            try {
                dialog.dismiss();
                ServiceHolder.service = null;
            } catch (Exception e) {}
        }
        if (result.isSuccess()) {
            Intent intent = new Intent(activity, ContactInfoActivity.class);
            // WorkInfoActivity is not finished, so it stays on the back stack beneath the
            // contact-info screen.
            activity.startActivity(intent);
        } else {
            ToastUtils.showShort(result.getMsg());
        }
    }
}
