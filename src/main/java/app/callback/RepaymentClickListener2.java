/*
 * Handles the clicks of five repayment buttons on NewRepaymentFragment, with the action fixed by
 * type at construction. onClick checks the login token first. It then handles type 4 on its own.
 * The other types pass a status check on fragment.lastOrder and are dispatched by the switch.
 * openPage adds a second check for an empty link before WebActivity is opened.
 */
package app.callback;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pera4u.peso.R;
import com.u8.peranyo.common.UserSession;
import com.u8.peranyo.data.LastOrderBean;
import com.u8.peranyo.ui.DragonPayIntroduceActivity;
import com.u8.peranyo.ui.LoginActivity;
import com.u8.peranyo.ui.NewRepaymentFragment;
import com.u8.peranyo.ui.WebActivity;

import app.finance.dialog.SkyPayDialog;

/**
 * The other five repayment buttons, chosen by type: 0 opens the PayCools page, 1 the bank
 * transfer page, 2 the DragonPay introduction, 3 asks the SkyPay amount for a barcode, and any
 * other value copies the DragonPay reference. Like RepaymentClickListener, a user without a token
 * goes to the login screen first, and the pages open only for an order in the repayment stage.
 */
public final class RepaymentClickListener2 implements View.OnClickListener {

    /**
     * Only 0, 1, 2 and 4 have their own branches. Every other value, 3 included, ends in the
     * SkyPay dialog.
     */
    public final int type;

    public final NewRepaymentFragment fragment;

    public RepaymentClickListener2(final NewRepaymentFragment fragment, final int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (!UserSession.Companion.getInstance().hasToken()) {
            fragment.startActivity(new Intent(fragment.context, LoginActivity.class));
            return;
        }
        // Type 4 is handled before the order status check. The reference can therefore be copied
        // with no order loaded or with the order in any status.
        if (type == 4) {
            String reference = fragment.getDragonPayReference();
            // A null or empty reference shows repayment_no_orders and copies nothing.
            if (TextUtils.isEmpty(reference)) {
                ToastUtils.showShort(fragment.getResources().getString(R.string.repayment_no_orders));
            } else {
                ClipboardUtils.copyText(reference);
                ToastUtils.showShort(R.string.copy_success);
            }
            return;
        }
        LastOrderBean order = fragment.lastOrder;
        // With no order, status is null. Both equals calls are then false, so the stage toast
        // appears.
        String status = order != null ? order.getApi_status() : null;
        // Calling equals on the literal keeps the check null-safe. For example, "PENDING" matches
        // neither literal and is stopped here.
        if (!"PAID".equals(status) && !"OVERDUE".equals(status)) {
            ToastUtils.showShort("You have not reached the repayment stage!");
            return;
        }
        switch (type) {
            case 0:
                openPage(fragment.getPaycoolsUrl());
                return;
            case 1:
                openPage(fragment.getBankTransferUrl());
                return;
            case 2:
                fragment.startActivity(new Intent(fragment.context, DragonPayIntroduceActivity.class));
                return;
            // Reached by type 3 and by any type other than 0, 1, 2 and 4.
            default:
                SkyPayDialog dialog = new SkyPayDialog(fragment.context);
                // The dialog's submit goes to SkyPayAmountAction bound to this fragment. This
                // listener does nothing more with the amount.
                dialog.onSubmit = new NewRepaymentFragment.SkyPayAmountAction(fragment);
                dialog.show();
        }
    }

    /**
     * An empty or null link shows the same stage toast as the status check. The user cannot tell
     * which of the two blocked the page.
     */
    private void openPage(String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showShort("You have not reached the repayment stage!");
            return;
        }
        WebActivity.start(fragment.context, url);
    }
}
