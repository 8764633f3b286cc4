/*
 * Click listener for two navigation buttons on the loan detail screen, chosen by the action number
 * given at construction. Action 0 only closes the screen. Any other action posts a
 * SelectMainTabEvent with argument 1 on the default EventBus, closes any open LoanHistoryActivity,
 * and then closes this screen.
 */
package app.callback;

import android.view.View;

import com.u8.peranyo.base.BaseActivity;
import com.u8.peranyo.event.SelectMainTabEvent;
import com.u8.peranyo.ui.LoanDetailActivity;
import com.u8.peranyo.ui.LoanHistoryActivity;

import org.greenrobot.eventbus.EventBus;

import v4.NullChecks;

public final class LoanDetailNavListener implements View.OnClickListener {

    public final int action;
    public final LoanDetailActivity activity; // 借款详情

    public LoanDetailNavListener(LoanDetailActivity loanDetailActivity, int i) {
        this.action = i;
        this.activity = loanDetailActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                BaseActivity owner = this.activity;
                NullChecks.checkNotNullParameter(owner, "this$0");
                owner.finish();
                return;
            default:
                BaseActivity detailActivity = this.activity;
                NullChecks.checkNotNullParameter(detailActivity, "this$0");
                EventBus.getDefault().post(new SelectMainTabEvent(1));
                // Finishing the history screen as well means that closing this screen does not
                // return the user to the loan history.
                com.blankj.utilcode.util.ActivityUtils.finishActivity(LoanHistoryActivity.class);
                detailActivity.finish();
                return;
        }
    }
}
