/*
 * A single Runnable type carries a kind number and an untyped target, and run casts the target to
 * the screen type that kind expects. The object must be built with a matching pair: a kind 1
 * target must be a LoginActivity, a kind 3 target any Activity, and any other kind a
 * LoginPWDActivity, or the cast throws when the runnable runs.
 */
package dispatch;

import android.app.Activity;

import com.blankj.utilcode.util.KeyboardUtils;
import com.u8.peranyo.ui.LoginActivity;
import com.u8.peranyo.ui.LoginPWDActivity;

/**
 * Delayed screen actions, posted a moment after a screen is shown. Kind 1 focuses the phone input
 * of the login screen and shows the keyboard; kind 3 hides the keyboard of the contact screen;
 * any other kind clears the code of a password screen that has handed on to its confirm screen.
 */
public final class ActivityRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public ActivityRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1: {
                KeyboardUtils.showSoftInput(((LoginActivity) target).getPhoneNumberInput());
                return;
            }
            case 3: {
                KeyboardUtils.hideSoftInput((Activity) target);
                return;
            }
            // Every kind other than 1 and 3 ends up here, including 2 or any unknown value.
            default: {
                ((LoginPWDActivity) target).getEtCode().setText("");
                return;
            }
        }
    }
}
