package app.finance.dialog;

import android.app.Dialog;
import android.view.View;

import v4.NullChecks;

public final class AgreementClickListener implements View.OnClickListener {
    public final int mode;
    public final LoanAgreementDialog dialog;

    public AgreementClickListener(LoanAgreementDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 only dismisses; any other mode dismisses first and then notifies the listener.
        switch (mode) {
            case 0: {
                Dialog this$0 = dialog;
                NullChecks.checkNotNullParameter(this$0, "this$0");
                this$0.dismiss();
                return;
            }
            default: {
                LoanAgreementDialog this$02 = dialog;
                NullChecks.checkNotNullParameter(this$02, "this$0");
                this$02.dismiss();
                // A missing listener is allowed; the dialog still closes.
                if (this$02.listener != null) {
                    this$02.listener.onAgree();
                    return;
                }
                return;
            }
        }
    }
}
