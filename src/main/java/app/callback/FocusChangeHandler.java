/*
 * Reacts to focus changes by showing or hiding the phone prefix label on LoginActivity and
 * refreshing the login button, or by handing the event to an InputHintLayout, depending on the
 * kind given at construction.
 */
package app.callback;

import android.view.View;
import android.widget.TextView;

import com.u8.peranyo.ui.LoginActivity;
import com.u8.peranyo.widget.InputHintLayout;

/**
 * Shared focus listener. Kind 0 handles the phone field of LoginActivity,
 * any other kind forwards to InputHintLayout.
 */
public final class FocusChangeHandler implements View.OnFocusChangeListener {
    public final int kind;
    public final Object host;

    /**
     * host must be a LoginActivity for kind 0 and an InputHintLayout otherwise, or the cast in
     * onFocusChange throws.
     */
    public FocusChangeHandler(Object host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (kind) {
            case 0: {
                LoginActivity activity = (LoginActivity) host;
                // Leaving the field hides the label and re-runs validation. Login is enabled only
                // when the phoneValid and agreeChecked fields are both true, so an unticked
                // agreement keeps it disabled.
                if (!hasFocus) {
                    TextView tvPhoneFirst = activity.tvPhoneFirst;
                    tvPhoneFirst.setVisibility(View.GONE);
                    activity.validatePhone();
                    activity.setLoginEnabled(activity.phoneValid && activity.agreeChecked);
                } else {
                    TextView tvPhoneFirst = activity.tvPhoneFirst;
                    tvPhoneFirst.setVisibility(View.VISIBLE);
                }
                break;
            }
            default:
                ((InputHintLayout) host).focusChangeListener.onFocusChange(v, hasFocus);
                break;
        }
    }
}
