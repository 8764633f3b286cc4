/*
 * Underlined bold link on PermissionRequestActivity that opens the policy dialog with the first
 * flag set to true. The answer is sent to PermissionAgreementCallback.
 */
package app.callback;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.pera4u.peso.R;
import com.u8.peranyo.ui.PermissionRequestActivity;

import app.finance.dialog.PolicyAgreementDialog;
import v4.NullChecks;

public final class PermissionAgreementSpan extends ClickableSpan {
    public final PermissionRequestActivity activity;

    public PermissionAgreementSpan(PermissionRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NullChecks.checkNotNullParameter(view, "view");
        PermissionRequestActivity activity = this.activity;
        PolicyAgreementDialog loanAgreementDialog = new PolicyAgreementDialog(activity, 0, 2);
        // Attached before showAgreement(), so the dialog has its listener as soon as it appears.
        loanAgreementDialog.callback = new PermissionAgreementCallback(activity);
        loanAgreementDialog.showAgreement(true, this.activity.getString(R.string.permission_request_agree2));
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        NullChecks.checkNotNullParameter(textPaint, "ds");
        // Base styling runs first; its color is then replaced by a fixed value, a different one
        // from the Login spans, and bold and underline are added.
        super.updateDrawState(textPaint);
        textPaint.setColor(-14628426);
        textPaint.setFakeBoldText(true);
        textPaint.setUnderlineText(true);
    }
}
