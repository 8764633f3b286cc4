/*
 * Handles the server reply to an identity submission made from IdentityActivity. Both outcomes
 * return early if the activity is finishing; otherwise they dismiss the loading dialog held in the
 * shared ServiceHolder.service slot and clear it. A successful result stores the constructor's key
 * as the session's full name and replaces the current screen with PaymentInfoActivity. A failed
 * result or an error shows a short toast with the message.
 */
package app.callback;

import android.app.Dialog;
import android.content.Intent;

import com.blankj.utilcode.util.ToastUtils;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.ui.IdentityActivity;
import com.u8.peranyo.ui.PaymentInfoActivity;

import app.manager.UserSession;
import com.u8.peranyo.net.ApiCallback;
import v4.NullChecks;
import ui.dialog.ServiceHolder;

import kotlin.Unit;

public final class IdentityResultCallback implements ApiCallback<Object> {

    /**
     * Activity that sent the request; it is checked for finishing and performs the navigation on
     * success.
     */
    public final IdentityActivity activity;
    /**
     * Text captured when the request was sent and saved as the session's full name only if the
     * reply succeeds.
     */
    public final String key;

    public IdentityResultCallback(IdentityActivity identityActivity, String str) {
        this.activity = identityActivity;
        this.key = str;
    }

    @Override
    public void onError(Throwable th, String str) {
        NullChecks.checkNotNullParameter(th, "e");
        // A finishing activity skips the dialog dismissal as well as the toast, so the slot keeps
        // its dialog in that case.
        if (this.activity.isFinishing()) {
            return;
        }

        // Dismissal failures are swallowed so the toast still appears. Clearing the slot lets the
        // next request install its own dialog.
        try {
            Dialog dialog = ServiceHolder.service;
            if (dialog != null) {
                dialog.dismiss();
                ServiceHolder.service = null;
            }
        } catch (Exception ignored) {
        }

        ToastUtils.showShort(th.getMessage());
    }

    @Override
    public void onSuccess(Object obj, String str) {
        ApiResult result = (ApiResult) obj;
        if (this.activity.isFinishing()) {
            return;
        }
        try {
            Dialog dialog = ServiceHolder.service;
            if (dialog != null) {
                dialog.dismiss();
                ServiceHolder.service = null;
            }
        } catch (Exception ignored) {
        }

        // A null result only closes the dialog, with no toast and no navigation.
        if (result == null) {
            return;
        }

        if (result.isSuccess()) {
            // lazily create the shared session singleton
            if (UserSession.instance == null) {
                synchronized (UserSession.class) {
                    // The second check inside the lock stops two threads that both saw null from
                    // each creating a session.
                    if (UserSession.instance == null) {
                        UserSession.instance = new UserSession(null);
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }
            UserSession instance = UserSession.instance;
            NullChecks.checkNotNull(instance);
            instance.setFullName(this.key);
            Intent intent = new Intent(this.activity, PaymentInfoActivity.class);
            intent.putExtra("from_type", 0);
            this.activity.startAndFinish(intent);
            return;
        }

        // A reply that arrived but reports failure shows the server's message and leaves the user
        // on the identity screen.
        ToastUtils.showShort(result.getMsg());
    }
}
