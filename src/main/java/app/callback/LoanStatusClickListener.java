/*
 * Handles a click on the loan fragment's status panels. Kind 0 hides the waiting panel. Any other
 * kind hides the overdue panel and restyles the extension-trial panel's icon and status text as
 * overdue. Both paths then call showExtensionInfo with the trial panel and the fragment's
 * extension info, so the panels must exist before the click.
 */
package app.callback;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.u8.peranyo.ui.LoanFragment;

import v4.NullChecks;

public final class LoanStatusClickListener implements View.OnClickListener {

    public final int kind;

    public final LoanFragment fragment;

    public LoanStatusClickListener(int i, LoanFragment loanFragment) {
        this.kind = i;
        this.fragment = loanFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        LoanFragment loanFragment = this.fragment;
        NullChecks.checkParameterIsNotNull(loanFragment, "this$0");
        // Only 0 is special; every other kind value takes the overdue path.
        if (kind == 0) {
            LinearLayout waitLayout = loanFragment.waitContentLayout;
            NullChecks.checkNotNull(waitLayout);
            waitLayout.setVisibility(View.GONE);
        } else {
            LinearLayout overdueLayout = loanFragment.overdueContentLayout;
            NullChecks.checkNotNull(overdueLayout);
            overdueLayout.setVisibility(View.GONE);
            // The trial panel must contain views with the iv_pic and tv_status ids; the lookups
            // below assume both are present.
            LinearLayout iconLayout = loanFragment.extensionTrialLayout;
            NullChecks.checkNotNull(iconLayout);
            ((ImageView) iconLayout.findViewById(com.pera4u.peso.R.id.iv_pic)).setImageResource(com.pera4u.peso.R.mipmap.icon_order_overdue);
            LinearLayout statusLayout = loanFragment.extensionTrialLayout;
            NullChecks.checkNotNull(statusLayout);
            TextView textView = (TextView) statusLayout.findViewById(com.pera4u.peso.R.id.tv_status);
            textView.setTextColor(Color.parseColor("#FC4C22"));
            textView.setText(loanFragment.getResources().getString(com.pera4u.peso.R.string.loan_overdue_status));
        }
        // Runs for both kinds, after the visibility and style changes above.
        loanFragment.showExtensionInfo(loanFragment.extensionTrialLayout, loanFragment.extensionInfo);
    }
}
