/*
 * Fills the withdrawal account label on the sign screen from a fetched account list. On a
 * successful result it walks the accounts, and for each one with status 1 it writes that account's
 * number into activity.mTvWithdrawalAccount, masked when the number is long enough. A failure
 * leaves the label untouched.
 */
package app.callback;

import android.text.TextUtils;
import android.widget.TextView;

import com.u8.peranyo.data.AccountInfo;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.ui.SignActivity;

import java.util.Iterator;
import java.util.List;

import com.u8.peranyo.net.ApiCallback;
import ui.dialog.AppStateHolder;

public final class AccountListCallback implements ApiCallback<List<? extends AccountInfo>> {

    public final SignActivity activity;

    public AccountListCallback(final SignActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onSuccess(Object o, String msg) {
        ApiResult<List<AccountInfo>> result = (ApiResult<List<AccountInfo>>) o;
        if (result.isSuccess()) {
            List accountList = (List) result.getData();
            List result2 = accountList;
            // The list is walked only when AppStateHolder.isEmpty reports it as not empty, so an
            // unsuccessful or empty result leaves the label as it was.
            if (!AppStateHolder.isEmpty(result2)) {
                Iterator iterator = accountList.iterator();

                while (iterator.hasNext()) {
                    AccountInfo accountInfo = (AccountInfo) iterator.next();
                    // Each account with status 1 overwrites the label, so when several match, the
                    // last one in list order is what stays shown.
                    if (accountInfo.getStatus() == 1) {
                        String accountNo = accountInfo.getAccount_no();
                        TextView textView = activity.mTvWithdrawalAccount;
                        // Mask all but the last four digits
                        if (!TextUtils.isEmpty(accountNo)) {
                            // Numbers of four characters or fewer are shown in full; for example
                            // "1234567890" (length 10) becomes "**** 7890" through substring(6).
                            if (accountNo.length() >= 5) {
                                accountNo = "**** " + accountNo.substring(accountNo.length() - 4);
                            }
                        }

                        textView.setText(accountNo);
                    }
                }
            }

        }
        return;
    }

    @Override
    public void onFailure(Throwable e, String msg) {
        // Failures are ignored and the label keeps its previous text.
        return;
    }
}
