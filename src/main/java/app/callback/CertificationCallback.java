/*
 * Marks the certification center's items as done or not done from the auth info reply, then closes
 * the loading dialog shared through ServiceHolder.service. onSuccess and onFailure both return at
 * once while the activity is finishing, and that path leaves the dialog open. Otherwise they close
 * the dialog and then either show a toast or pass each item's state to activity.setCertified.
 */
package app.callback;

import android.app.Dialog;

import com.blankj.utilcode.util.ToastUtils;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.data.AuthEntity;
import com.u8.peranyo.data.RequiredBean;
import com.u8.peranyo.ui.CertificationCenterActivity;

import com.u8.peranyo.net.ApiCallback;
import ui.dialog.ServiceHolder;

/**
 * Marks each certification item done or not from the sections of the auth info reply: base_info
 * is the basic item, contacts the contact item, and the identity item is done only when all its
 * sections (id_front, faces) are.
 */
public final class CertificationCallback implements ApiCallback<AuthEntity> {
    public final CertificationCenterActivity activity;

    public CertificationCallback(CertificationCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o, String s) {
        // The generic cast is unchecked. Any reply object is accepted here, and a wrong type fails
        // only when its data is used.
        ApiResult<AuthEntity> result = (ApiResult<AuthEntity>) o;
        // A finishing screen returns before dismissLoading, so the shared dialog stays in
        // ServiceHolder.service.
        if (activity.isFinishing()) {
            return;
        }
        dismissLoading();
        if (!result.isSuccess()) {
            ToastUtils.showShort(result.getMsg());
            return;
        }
        AuthEntity entity = result.getData();
        if (entity == null || entity.getRequired() == null) {
            return;
        }
        // identity starts true and is ANDed with every identity section. For example, id_front
        // with status 1 and faces with status 0 give true & true & false = false. identitySeen
        // keeps the identity item untouched when the reply has neither section.
        boolean identity = true;
        boolean identitySeen = false;
        for (RequiredBean bean : entity.getRequired()) {
            // Only status 1 counts as done; 0, 2 or any other value marks the item not done.
            boolean done = bean.getStatus() == 1;
            // A null name becomes "", which matches no case, so that section is skipped. trim lets
            // a name such as " contacts " still match.
            String name = bean.getName() == null ? "" : bean.getName().trim();
            switch (name) {
                case "base_info":
                    activity.setCertified(activity.baseInfoItem, done);
                    break;
                case "contacts":
                    activity.setCertified(activity.contactInfoItem, done);
                    break;
                case "id_front":
                case "faces":
                    identitySeen = true;
                    identity &= done;
                    break;
            }
        }
        if (identitySeen) {
            activity.setCertified(activity.identifyInfoItem, identity);
        }
    }

    @Override
    public void onFailure(Throwable e, String s) {
        if (activity.isFinishing()) {
            return;
        }
        dismissLoading();
        ToastUtils.showShort(e.getMessage());
    }

    /**
     * Dismisses the shared dialog and clears the holder. A dismiss that throws is swallowed, and
     * the old reference then stays in ServiceHolder.service.
     */
    private static void dismissLoading() {
        Dialog dialog = ServiceHolder.service;
        if (dialog != null) {
            try {
                dialog.dismiss();
                ServiceHolder.service = null;
            } catch (Exception e) {
            }
        }
    }
}
