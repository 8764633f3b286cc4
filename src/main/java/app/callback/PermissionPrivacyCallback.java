/*
 * Receives the user's answer from the privacy dialog on PermissionRequestActivity. It ticks or
 * clears the activity's checkbox to match, and on agreement records the init-agreement analytics
 * event through a lazily created AnalyticsTracker singleton.
 */
package app.callback;

import android.widget.CheckBox;

import com.u8.peranyo.ui.PermissionRequestActivity;

import app.finance.dialog.PolicyAgreementDialog.PolicyAgreementListener;
import app.manager.AnalyticsTracker;
import kotlin.Unit;
import v4.NullChecks;

public final class PermissionPrivacyCallback implements PolicyAgreementListener {
    public final PermissionRequestActivity activity;

    public PermissionPrivacyCallback(PermissionRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDisagree() {
        CheckBox checkBox = activity.checkBox;
        // The checkbox must already be bound on the activity; a null field makes this check throw.
        NullChecks.checkNotNull(checkBox);
        checkBox.setChecked(false);
    }

    @Override
    public void onAgree() {
        CheckBox checkBox = activity.checkBox;
        NullChecks.checkNotNull(checkBox);
        checkBox.setChecked(true);
        // Creates the tracker at most once: the check is repeated inside the class lock, so racing
        // threads do not both build one.
        if (AnalyticsTracker.instance == null) {
            synchronized (AnalyticsTracker.class) {
                if (AnalyticsTracker.instance == null) {
                    AnalyticsTracker.instance = new AnalyticsTracker(null);
                }
                Unit unit = Unit.INSTANCE;
            }
        }
        AnalyticsTracker analyticsTracker = AnalyticsTracker.instance;
        // Recorded against the Application rather than the activity, like the other agreement
        // callbacks.
        if (analyticsTracker != null) {
            analyticsTracker.recordEvent(activity.getApplication(), "00_event_init_agreement");
        }
    }
}
