/*
 * Routes clicks in the loan agreement dialog. Mode 0 closes it as the back action; any other mode
 * closes it and then tells its listener that the user agreed.
 */
package app.finance.dialog;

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
        switch (mode) {
            case 0: {
                NullChecks.checkNotNullParameter(dialog, "this$0");
                dialog.dismiss();
                return;
            }
            default: {
                NullChecks.checkNotNullParameter(dialog, "this$0");
                // The dialog is dismissed before onAgree runs, so the listener sees it already
                // closed. With no listener set, the click only closes the dialog.
                dialog.dismiss();
                if (dialog.listener != null) {
                    dialog.listener.onAgree();
                    return;
                }
                return;
            }
        }
    }
}
