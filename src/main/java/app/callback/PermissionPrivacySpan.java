/*
 * Underlined bold link on PermissionRequestActivity that opens the policy dialog with the first
 * flag false and the privacy string. The answer goes to PermissionPrivacyCallback.
 */
package app.callback;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.pera4u.peso.R;
import com.u8.peranyo.ui.PermissionRequestActivity;

import app.finance.dialog.PolicyAgreementDialog;
import v4.NullChecks;

public final class PermissionPrivacySpan extends ClickableSpan {
    public final PermissionRequestActivity activity;

    public PermissionPrivacySpan(PermissionRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NullChecks.checkNotNullParameter(view, "view");
        PermissionRequestActivity activity = this.activity;
        PolicyAgreementDialog loanAgreementDialog = new PolicyAgreementDialog(activity, 0, 2);
        // Set before the dialog is shown, so the answer always has a listener.
        loanAgreementDialog.callback = new PermissionPrivacyCallback(activity);
        loanAgreementDialog.showAgreement(false, this.activity.getString(R.string.permission_request_agree4));
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        NullChecks.checkNotNullParameter(textPaint, "ds");
        // Default link drawing first, then the fixed color, bold and underline override it.
        super.updateDrawState(textPaint);
        textPaint.setColor(-14628426);
        textPaint.setFakeBoldText(true);
        textPaint.setUnderlineText(true);
    }
}
