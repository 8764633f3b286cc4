package app.finance.dialog;

import android.widget.PopupWindow;

import com.u8.peranyo.widget.CanBackSpinnerWindow;
import com.u8.peranyo.widget.SpinnerWindow;

import v4.NullChecks;
import app.datepicker.DatePickerPopup;

/**
 * One listener serves three popup types; mode picks the type, and target must match it or the cast
 * fails.
 */
public final class DismissListener implements PopupWindow.OnDismissListener {
    public final int mode;
    public final Object target;

    public DismissListener(PopupWindow window, int mode) {
        this.mode = mode;
        this.target = window;
    }

    @Override
    public final void onDismiss() {
        // Mode 0 expects a back-capable spinner, 1 a plain spinner, and any other value a
        // date-picker popup.
        switch (mode) {
            case 0: {
                CanBackSpinnerWindow this$0 = (CanBackSpinnerWindow) target;
                NullChecks.checkNotNullParameter(this$0, "this$0");
                // Alpha 1.0 is fully opaque, set when the popup closes.
                this$0.setBackgroundAlpha(1.0f);
                return;
            }
            case 1: {
                SpinnerWindow this$02 = (SpinnerWindow) target;
                int i2 = SpinnerWindow.DEFAULT_VALUE;
                NullChecks.checkNotNullParameter(this$02, "this$0");
                this$02.setWindowAlpha(1.0f);
                return;
            }
            default: {
                DatePickerPopup this$03 = (DatePickerPopup) target;
                int i3 = DatePickerPopup.NO_OFFSET;
                NullChecks.checkNotNullParameter(this$03, "this$0");
                this$03.setWindowAlpha(1.0f);
                return;
            }
        }
    }
}
