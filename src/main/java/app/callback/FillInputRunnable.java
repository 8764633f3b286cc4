/*
 * Captures a target activity, a text and an action code so that setting one field of the
 * payment-change screen waits until run() is called; the constructor does no UI work.
 */
package app.callback;

import com.u8.peranyo.ui.ChangePayMentInformationActivity;
import com.u8.peranyo.widget.InputEditLayout;

/**
 * Fills one field of the payment-change screen. Action 0 sets the wallet phone, 7 the wallet
 * name, and any other value sets the holder name.
 */
public final class FillInputRunnable implements Runnable {
    /**
     * Selector read only in run(). Codes other than 0 and 7, negatives included, all fall to the
     * holder name field, so 3 fills the holder name.
     */
    public final int action;
    public final ChangePayMentInformationActivity activity;
    public final String text;

    public FillInputRunnable(ChangePayMentInformationActivity activity, String text, int action) {
        this.action = action;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void run() {
        // Each branch returns at once, so exactly one field is written per run.
        switch (this.action) {
            case 0: {
                InputEditLayout inputWalletPhone = activity.inputWalletPhone;
                inputWalletPhone.setText(text);
                return;
            }
            case 7: {
                InputEditLayout inputWalletName = activity.inputWalletName;
                inputWalletName.setText(text);
                return;
            }
            default: {
                InputEditLayout inputHolderName = activity.inputHolderName;
                inputHolderName.setText(text);
                return;
            }
        }
    }
}
