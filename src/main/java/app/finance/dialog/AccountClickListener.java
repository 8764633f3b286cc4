package app.finance.dialog;

import android.app.Dialog;
import android.view.View;

import com.u8.peranyo.data.AccountInfo;
import com.u8.peranyo.widget.ChooseAccountDialog;

import v4.NullChecks;

public final class AccountClickListener implements View.OnClickListener {
    public final int mode;
    public final ChooseAccountDialog dialog;

    public AccountClickListener(ChooseAccountDialog chooseAccountDialog, int i) {
        this.mode = i;
        this.dialog = chooseAccountDialog;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 closes without selecting; any other mode reports the checked accounts and then
        // closes.
        switch (mode) {
            case 0: {
                Dialog this$0 = dialog;
                NullChecks.checkNotNullParameter(this$0, "this$0");
                this$0.dismiss();
                return;
            }
            default: {
                ChooseAccountDialog this$02 = dialog;
                NullChecks.checkNotNullParameter(this$02, "this$0");

                // 选中的账户
                for (AccountInfo account : this$02.accounts) {
                    NullChecks.checkNotNull(account);
                    if (account.isChecked()) {
                        ChooseAccountDialog.AccountSelectListener listener = this$02.accountSelectListener;
                        if (listener != null) {
                            listener.onAccountSelected(account.getAccount_no());
                        }
                    }
                }

                // 关闭当前窗口
                this$02.dismiss();
                return;
            }
        }
    }
}
