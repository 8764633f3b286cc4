/*
 * Makes a span of text clickable so it opens the loan agreement dialog for the current loan term
 * and amount. The dialog's agree and disagree results are written back into the activity's
 * checkbox. The span is also drawn bold, underlined and in a fixed color.
 */
package app.callback;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;

import com.u8.peranyo.ui.SignActivity;

import app.finance.dialog.LoanAgreementDialog;
import v4.NullChecks;

public final class SignAgreementSpan extends ClickableSpan {

    public final SignActivity activity;

    public SignAgreementSpan(SignActivity signActivity) {
        this.activity = signActivity;
    }

    @Override // android.text.style.ClickableSpan
    public void onClick(View view) {
        NullChecks.checkParameterIsNotNull(view, "view");
        LoanAgreementDialog loanAgreementDialog = new LoanAgreementDialog(this.activity, 0, 2);
        final SignActivity signActivity = this.activity;
        // Agreeing ticks the activity's checkbox and disagreeing clears it; both need mCheckBox to
        // be set when the dialog answers.
        loanAgreementDialog.listener = new LoanAgreementDialog.AgreementListener() {
            @Override
            public void onAgree() {
                CheckBox checkBox = signActivity.mCheckBox;
                NullChecks.checkNotNull(checkBox);
                checkBox.setChecked(true);
            }

            @Override
            public void onDisagree() {
                CheckBox checkBox = signActivity.mCheckBox;
                NullChecks.checkNotNull(checkBox);
                checkBox.setChecked(false);
            }
        };
        // The term and amount are read at click time, so they reflect the activity's latest
        // selection, and the amount is sent as text.
        String str = this.activity.loanTerm;
        String valueOf = String.valueOf(this.activity.selectedAmount);
        NullChecks.checkParameterIsNotNull(valueOf, "loanAmount");
        // The dialog is shown before its content is requested with the term and amount.
        loanAgreementDialog.show();
        loanAgreementDialog.requestLoan(str, valueOf);
    }

    @Override // android.text.style.ClickableSpan, android.text.style.CharacterStyle
    public void updateDrawState(TextPaint textPaint) {
        NullChecks.checkParameterIsNotNull(textPaint, "ds");
        // The default span drawing is applied first; the color, bold and underline settings below
        // then override it.
        super.updateDrawState(textPaint);
        textPaint.setColor(Color.parseColor("#12C9B6"));
        textPaint.setFakeBoldText(true);
        textPaint.setUnderlineText(true);
    }
}
