/*
 * Locks the login screen's SMS and voice code buttons for a 60-second countdown, showing the
 * seconds left on the voice button. Each tick greys out and disables any button that is still
 * enabled. The voice label is rewritten with the remaining seconds on every tick. When time runs
 * out, both buttons are enabled again, recolored and the voice label is reset.
 */
package app.callback;

import android.os.CountDownTimer;

import com.u8.peranyo.ui.LoginSMSActivity;

public final class VoiceCodeCountDownTimer extends CountDownTimer {

    public final LoginSMSActivity activity;

    public VoiceCodeCountDownTimer(LoginSMSActivity loginSMSActivity) {
        // Runs for 60000 ms and ticks every 1000 ms.
        super(60000L, 1000L);
        this.activity = loginSMSActivity;
    }

    @Override // android.os.CountDownTimer
    public void onFinish() {
        this.activity.getBtnSmsCode().setEnabled(true);
        this.activity.getBtnSmsCode().setTextColor(this.activity.getResources().getColor(com.pera4u.peso.R.color.teal_200));
        this.activity.getBtnVoiceCode().setEnabled(true);
        this.activity.getBtnVoiceCode().setTextColor(this.activity.getResources().getColor(com.pera4u.peso.R.color.teal_200));
        this.activity.getBtnVoiceCode().setText(this.activity.getResources().getText(com.pera4u.peso.R.string.voice_opt));
    }

    @Override // android.os.CountDownTimer
    public void onTick(long j) {
        // Each button is disabled and greyed only while it is still enabled, so later ticks skip
        // the restyling.
        if (this.activity.getBtnVoiceCode().isEnabled()) {
            this.activity.getBtnVoiceCode().setEnabled(false);
            this.activity.getBtnVoiceCode().setTextColor(this.activity.getResources().getColor(com.pera4u.peso.R.color.color_text_gred));
        }
        if (this.activity.getBtnSmsCode().isEnabled()) {
            this.activity.getBtnSmsCode().setEnabled(false);
            this.activity.getBtnSmsCode().setTextColor(this.activity.getResources().getColor(com.pera4u.peso.R.color.color_text_gred));
        }
        // Whole seconds left, rounded down: 45300 ms remaining appends "(45s)" to the voice label.
        this.activity.getBtnVoiceCode().setText(this.activity.getResources().getText(com.pera4u.peso.R.string.voice_opt) + "(" + (j / 1000) + "s)");
    }
}
