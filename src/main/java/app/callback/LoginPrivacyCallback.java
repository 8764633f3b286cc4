/*
 * Receives the user's answer from the privacy dialog on LoginActivity. It ticks or clears the
 * activity's checkbox to match, and on agreement records the init-agreement analytics event.
 */
package app.callback;

import com.u8.peranyo.ui.LoginActivity;

import app.finance.dialog.PolicyAgreementDialog.PolicyAgreementListener;
import app.manager.AnalyticsTracker;
import kotlin.Unit;

public final class LoginPrivacyCallback implements PolicyAgreementListener {
    public final LoginActivity activity;

    @Override
    public void onDisagree() {
        activity.getCheckBox().setChecked(false);
    }

    @Override
    public void onAgree() {
        activity.getCheckBox().setChecked(true);
        // Lazily creates the shared tracker with double-checked locking on the class, so only one
        // instance is made even if several threads arrive together.
        if (AnalyticsTracker.instance == null) {
            synchronized (AnalyticsTracker.class) {
                if (AnalyticsTracker.instance == null) {
                    AnalyticsTracker.instance = new AnalyticsTracker(null);
                }
                Unit unit = Unit.INSTANCE;
            }
        }
        AnalyticsTracker analyticsTracker = AnalyticsTracker.instance;
        // The event is recorded against the activity's Application.
        if (analyticsTracker != null) {
            analyticsTracker.recordEvent(activity.getApplication(), "00_event_init_agreement");
        }
    }

    public LoginPrivacyCallback(LoginActivity activity) {
        this.activity = activity;
    }
}
