/*
 * Ties logout to MineFragment. Each outcome first requires an attached, non-finishing activity,
 * and only then touches the shared ServiceHolder dialog and the session state. After wiping both
 * the app.manager and common sessions, the fragment refreshes its user display and a LogoutEvent
 * is posted on the default EventBus.
 */
package app.callback;

import android.app.Activity;
import android.app.Dialog;

import com.blankj.utilcode.util.ToastUtils;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.event.LogoutEvent;
import com.u8.peranyo.ui.MineFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.manager.UserSession;
import com.u8.peranyo.net.ApiCallback;
import ui.dialog.ServiceHolder;

/**
 * Handles the logout response. It closes the shared service dialog, then on success wipes the
 * cached session and notifies listeners; otherwise it passes the server message to ToastUtils.showShort.
 */
public final class LogoutCallback implements ApiCallback<List<? extends String>> {

    public final MineFragment fragment;

    public LogoutCallback(final MineFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public void onSuccess(Object o, String msg) {
        ApiResult<List<String>> result = (ApiResult<List<String>>) o;
        // With a detached fragment everything is skipped, including dismissing the dialog and
        // clearing the session, so the data stays in place if the reply arrives after the fragment
        // is gone.
        if (fragment.getActivity() == null) {
            return;
        }

        Activity activity = fragment.getActivity();
        if (!activity.isFinishing()) {
            Dialog serviceAlertDialog = ServiceHolder.service;
            if (serviceAlertDialog != null) {
                // Errors from dismiss are swallowed; the static reference is cleared only when
                // dismiss returns normally, so a failing dismiss leaves ServiceHolder.service set.
                try {
                    serviceAlertDialog.dismiss();
                    ServiceHolder.service = null;
                } catch (Exception e) {
                }
            }
            if (result.isSuccess()) {
                // The UserSession singleton is created lazily under double-checked locking so the
                // fields below always have an object to reset.
                if (UserSession.instance == null) {
                    synchronized (UserSession.class) {
                        if (UserSession.instance == null) {
                            UserSession.instance = new UserSession(null);
                        }
                    }
                }
                UserSession session = UserSession.instance;
                // Clear all cached user data
                session.setPhoneNumber("");
                session.setFullName("");
                session.userInfo = null;
                session.lastLoanInfo = null;
                session.lastOrder = null;
                session.userId = "";
                session.cachedItems.clear();
                com.u8.peranyo.common.UserSession.Companion.getInstance().clearLogin();

                // updateUserInfo runs after both resets, so the fragment reads the emptied session
                // rather than the old user.
                fragment.updateUserInfo();
                EventBus.getDefault().post(new LogoutEvent());
            } else {
                ToastUtils.showShort(result.getMsg());
            }

        }
        return;
    }

    @Override
    public void onFailure(Throwable e, String msg) {
        // Same dialog cleanup as on success; the exception message goes to ToastUtils.showShort.
        if (fragment.getActivity() == null) {
            return;
        }
        Activity activity = fragment.getActivity();
        if (!activity.isFinishing()) {
            Dialog serviceAlertDialog = ServiceHolder.service;
            if (serviceAlertDialog != null) {
                try {
                    serviceAlertDialog.dismiss();
                    ServiceHolder.service = null;
                } catch (Exception E) {
                }
            }

            // Unlike the success path, no session data is touched here; only the dialog is closed
            // and the throwable's message is shown.
            ToastUtils.showShort(e.getMessage());
        }
        return;
    }
}
