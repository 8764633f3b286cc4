/*
 * Sets one text field of the payment-info screen when run: action 0 fills the wallet name, and any
 * other value fills the cash name.
 */
package app.callback;

import com.u8.peranyo.ui.PaymentInfoActivity;
import com.u8.peranyo.widget.InputEditLayout;

public final class WalletNameRunnable implements Runnable {
    public final int action;
    public final PaymentInfoActivity activity;
    public final String text;

    public WalletNameRunnable(PaymentInfoActivity activity, String text, int action) {
        this.action = action;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void run() {
        // Each branch returns at once, so exactly one field is written per run; action 5, for
        // example, writes the cash name.
        switch (this.action) {
            case 0: {
                InputEditLayout inputWalletName = activity.inputWalletName;
                inputWalletName.setText(text);
                return;
            }
            default: {
                InputEditLayout inputCashName = activity.inputCashName;
                inputCashName.setText(text);
                return;
            }
        }
    }
}
