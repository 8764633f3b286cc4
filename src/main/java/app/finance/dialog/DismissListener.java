/*
 * Restores full opacity when a popup closes. The mode picks which type target is cast to: 0 for
 * CanBackSpinnerWindow, 1 for SpinnerWindow, and anything else for DatePickerPopup.
 */
package app.finance.dialog;

import android.widget.PopupWindow;

import com.u8.peranyo.widget.CanBackSpinnerWindow;
import com.u8.peranyo.widget.SpinnerWindow;

import v4.NullChecks;
import app.datepicker.DatePickerPopup;

public final class DismissListener implements PopupWindow.OnDismissListener {
    public final int mode;
    /**
     * Stored as a plain object and cast per mode, so a mode that does not match the window passed
     * in throws ClassCastException on dismiss.
     */
    public final Object target;

    public DismissListener(PopupWindow window, int mode) {
        this.mode = mode;
        this.target = window;
    }

    @Override
    public final void onDismiss() {
        switch (mode) {
            case 0: {
                CanBackSpinnerWindow window = (CanBackSpinnerWindow) target;
                NullChecks.checkNotNullParameter(window, "this$0");
                // Alpha 1.0f is fully opaque.
                window.setBackgroundAlpha(1.0f);
                return;
            }
            case 1: {
                SpinnerWindow window = (SpinnerWindow) target;
                NullChecks.checkNotNullParameter(window, "this$0");
                window.setWindowAlpha(1.0f);
                return;
            }
            default: {
                DatePickerPopup popup = (DatePickerPopup) target;
                NullChecks.checkNotNullParameter(popup, "this$0");
                popup.setWindowAlpha(1.0f);
                return;
            }
        }
    }
}
