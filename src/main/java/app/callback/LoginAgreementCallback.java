/*
 * Receives the user's answer from the agreement dialog on LoginActivity. It mirrors that answer in
 * the activity's checkbox, and on agreement records an analytics event through the
 * AnalyticsTracker singleton.
 */
package app.callback;

import com.u8.peranyo.ui.LoginActivity;

import app.finance.dialog.PolicyAgreementDialog.PolicyAgreementListener;
import app.manager.AnalyticsTracker;
import kotlin.Unit;

public final class LoginAgreementCallback implements PolicyAgreementListener {
    public final LoginActivity activity;

    @Override
    public void onDisagree() {
        ((LoginActivity)activity).getCheckBox().setChecked(false);
    }

    @Override
    public void onAgree() {
        ((LoginActivity)activity).getCheckBox().setChecked(true);
        // Double-checked locking: the unlocked test skips the lock once the tracker exists, and
        // the second test inside the lock stops two threads from both creating one.
        if (AnalyticsTracker.instance == null) {
            synchronized (AnalyticsTracker.class) {
                if (AnalyticsTracker.instance == null) {
                    AnalyticsTracker.instance = new AnalyticsTracker(null);
                }
                Unit unit = Unit.INSTANCE;
            }
        }
        // Read again after the lock, so an instance created by another thread is also used.
        AnalyticsTracker analyticsTracker = AnalyticsTracker.instance;
        if (analyticsTracker != null) {
            analyticsTracker.recordEvent(((LoginActivity)activity).getApplication(), "00_event_init_agreement");
        }
    }

    public LoginAgreementCallback(LoginActivity activity) {
        this.activity = activity;
    }
}
