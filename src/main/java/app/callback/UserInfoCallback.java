/*
 * Refreshes the profile shown in MineFragment from the server's user record. Both outcomes close
 * the shared loading dialog in ServiceHolder.service. Errors and rejected results become toasts,
 * while a successful record is copied into the UserSession singleton before the fragment is told
 * to redraw.
 */
package app.callback;

import android.app.Dialog;

import com.blankj.utilcode.util.ToastUtils;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.data.InitUserBean;
import com.u8.peranyo.ui.MineFragment;

import app.manager.UserSession;
import com.u8.peranyo.net.ApiCallback;
import ui.dialog.ServiceHolder;
import v4.NullChecks;

public final class UserInfoCallback implements ApiCallback<InitUserBean> {
    public final MineFragment fragment;

    @Override
    public void onError(Throwable e, String tag) {
        NullChecks.checkNotNullParameter(e, "e");
        Dialog dialog = ServiceHolder.service;
        if (dialog != null) {
            try {
                dialog.dismiss();
                ServiceHolder.service = null;
            } catch (Exception unused) {
            }
        }
        ToastUtils.showShort(e.getMessage());
    }

    @Override
    public void onSuccess(Object data, String tag) {
        ApiResult it = (ApiResult) data;
        Dialog dialog = ServiceHolder.service;
        if (dialog != null) {
            try {
                dialog.dismiss();
                ServiceHolder.service = null;
            } catch (Exception unused) {
            }
        }
        NullChecks.checkNotNull(it);
        if (!it.isSuccess()) {
            ToastUtils.showShort(it.getMsg());
            return;
        }
        InitUserBean initUserBean = (InitUserBean) it.getData();
        // A successful reply with no data changes nothing and shows no message.
        if (initUserBean != null) {
            UserSession session = UserSession.getInstance();
            NullChecks.checkNotNull(session);
            session.initUser = initUserBean;
            NullChecks.checkNotNull(UserSession.getInstance());
            initUserBean.getEmail();
            UserSession session2 = UserSession.getInstance();
            NullChecks.checkNotNull(session2);
            // Only the full name is copied through a separate setter; the other fields reach the
            // session through initUser.
            session2.setFullName(initUserBean.getFullname());
            // Called last so updateUserInfo reads the record and full name already written into
            // the session.
            this.fragment.updateUserInfo();
        }
    }

    public UserInfoCallback(MineFragment mineFragment) {
        this.fragment = mineFragment;
    }
}
