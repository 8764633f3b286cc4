/*
 * Sets one text field of the payment-info screen when run: action 0 fills the holder name, and any
 * other value fills the wallet phone.
 */
package app.callback;

import com.u8.peranyo.ui.PaymentInfoActivity;
import com.u8.peranyo.widget.InputEditLayout;

public final class PaymentFillRunnable implements Runnable {
    /**
     * These codes differ from FillInputRunnable, where 0 means the wallet phone, so the two must
     * not be mixed up.
     */
    public final int action;
    public final PaymentInfoActivity activity;
    public final String text;

    public PaymentFillRunnable(PaymentInfoActivity activity, String text, int action) {
        this.action = action;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                InputEditLayout inputHolderName = activity.inputHolderName;
                inputHolderName.setText(text);
                return;
            }
            default: {
                InputEditLayout inputWalletPhone = activity.inputWalletPhone;
                inputWalletPhone.setText(text);
                return;
            }
        }
    }
}
