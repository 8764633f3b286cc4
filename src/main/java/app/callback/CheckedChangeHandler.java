/*
 * Reacts to a checkbox change by updating the login or sign-up button state on the host activity,
 * with the branch chosen by the kind fixed at construction.
 */
package app.callback;

import android.widget.CompoundButton;

import com.u8.peranyo.base.BaseActivity;
import com.u8.peranyo.ui.LoginActivity;
import com.u8.peranyo.ui.SignActivity;

/**
 * Shared checkbox listener. Kind 0 handles the agreement checkbox of
 * LoginActivity, any other kind the one of SignActivity.
 */
public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    /**
     * Selects both the branch and the cast applied to host. If it does not match the real activity
     * type, the cast throws ClassCastException.
     */
    public final int kind;
    public final Object host;

    public CheckedChangeHandler(BaseActivity host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onCheckedChanged(CompoundButton v, boolean isChecked) {
        switch (kind) {
            case 0: {
                LoginActivity activity = (LoginActivity) host;
                boolean valid;
                // Checking the box enables login only if validatePhone() also returns true.
                // Unchecking always disables login, whatever the phone field holds.
                if (isChecked) {
                    activity.agreeChecked = true;
                    valid = activity.validatePhone();
                } else {
                    valid = false;
                    activity.agreeChecked = false;
                }
                activity.setLoginEnabled(valid);
                break;
            }
            default: {
                SignActivity activity = (SignActivity) host;
                // The sign-up branch ignores isChecked and leaves the re-evaluation to the
                // activity.
                activity.refreshContinueButton();
                break;
            }
        }
    }
}
