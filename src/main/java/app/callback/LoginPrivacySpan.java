/*
 * Underlined bold link inside LoginActivity's text that opens the policy dialog with the first
 * flag set to false. Its answer is routed to LoginPrivacyCallback.
 */
package app.callback;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.pera4u.peso.R;
import com.u8.peranyo.ui.LoginActivity;

import app.finance.dialog.PolicyAgreementDialog;
import v4.NullChecks;

public final class LoginPrivacySpan extends ClickableSpan {
    public final LoginActivity activity;

    @Override
    public void onClick(View view) {
        NullChecks.checkNotNullParameter(view, "view");
        LoginActivity activity = this.activity;
        PolicyAgreementDialog loanAgreementDialog = new PolicyAgreementDialog(activity, 0, 2);
        // The listener is set before the dialog is shown, so onAgree or onDisagree always has a
        // target.
        loanAgreementDialog.callback = new LoginPrivacyCallback(activity);
        // Passing false here, unlike LoginAgreementSpan's true, selects the other dialog content,
        // paired with a different string resource.
        loanAgreementDialog.showAgreement(false, this.activity.getString(R.string.permission_request_agree4));
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        NullChecks.checkNotNullParameter(textPaint, "ds");
        // Default link styling is applied first, then overridden with a fixed color, bold and
        // underline.
        super.updateDrawState(textPaint);
        textPaint.setColor(-15545930);
        textPaint.setFakeBoldText(true);
        textPaint.setUnderlineText(true);
    }

    public LoginPrivacySpan(LoginActivity activity) {
        this.activity = activity;
    }
}
