/*
 * Runs a 60-second countdown that ticks each second. While it runs, the change-payment dialog's
 * get-code button is locked, greyed and shows the remaining seconds. When it ends, the button is
 * re-enabled, turned white and labelled "Get code" again.
 */
package app.finance.dialog;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

public final class CodeCountdownTimer extends CountDownTimer {
    public final ChangePaymentDialog dialog;

    public CodeCountdownTimer(ChangePaymentDialog changePaymentDialog) {
        // 60000 ms in total with a 1000 ms tick interval.
        super(60000L, 1000L);
        this.dialog = changePaymentDialog;
    }

    @Override
    public void onFinish() {
        // 倒計時結束，將按鈕恢復為可點擊狀態
        TextView codeButton = this.dialog.getCodeButton;
        // Each step re-reads the field and skips when it is null, so a missing button makes the
        // timer do nothing.
        if (codeButton != null) {
            codeButton.setEnabled(true);
        }
        TextView codeButton2 = this.dialog.getCodeButton;
        if (codeButton2 != null) {
            codeButton2.setTextColor(Color.WHITE);
        }
        TextView codeButton3 = this.dialog.getCodeButton;
        if (codeButton3 == null) {
            return;
        }
        codeButton3.setText("Get code");
    }

    @Override
    public void onTick(long j) {
        // 倒計時中，更新按鈕文本
        TextView codeButton = this.dialog.getCodeButton;
        if (codeButton != null) {
            codeButton.setEnabled(false);
        }
        TextView codeButton2 = this.dialog.getCodeButton;
        if (codeButton2 != null) {
            codeButton2.setTextColor(Color.parseColor("#D1D1D1"));
        }
        TextView codeButton3 = this.dialog.getCodeButton;
        if (codeButton3 == null) {
            return;
        }
        // Integer division drops the fraction: 42300 ms left shows "(42s)".
        codeButton3.setText("(" + (j / 1000) + "s)");
    }
}
