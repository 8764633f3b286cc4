/*
 * Handles clicks for the account chooser dialog. Mode 0 simply closes the dialog. Any other mode
 * reports each checked account's number to the dialog's selection listener, then closes the
 * dialog.
 */
package app.finance.dialog;

import android.view.View;

import com.u8.peranyo.data.AccountInfo;
import com.u8.peranyo.widget.ChooseAccountDialog;

import v4.NullChecks;

public final class AccountClickListener implements View.OnClickListener {
    /**
     * A value of 0 selects the close behaviour; every other value selects the confirm behaviour.
     */
    public final int mode;
    public final ChooseAccountDialog dialog;

    public AccountClickListener(ChooseAccountDialog dialog, int mode) {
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

                // 选中的账户
                for (AccountInfo account : dialog.accounts) {
                    NullChecks.checkNotNull(account);
                    if (account.isChecked()) {
                        ChooseAccountDialog.AccountSelectListener listener = dialog.accountSelectListener;
                        if (listener != null) {
                            listener.onAccountSelected(account.getAccount_no());
                        }
                    }
                }

                // 关闭当前窗口
                dialog.dismiss();
                return;
            }
        }
    }
}
