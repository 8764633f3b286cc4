/*
 * Takes the reply of the voice-code request for LoginSMSActivity. Both the success and failure
 * paths first close the loading dialog held in ServiceHolder.service, then show a toast. Only a
 * successful reply on a screen that is not finishing starts the countdown timer. That timer is
 * kept on the activity and reused by later replies.
 */
package app.callback;

import android.app.Dialog;

import com.blankj.utilcode.util.ToastUtils;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.ui.LoginSMSActivity;

import com.u8.peranyo.net.ApiCallback;
import ui.dialog.ServiceHolder;

/**
 * Handles the voice-code reply of the login code screen: the server message is shown, and on
 * success the voice countdown locks both code buttons for 60 s.
 */
public final class VoiceCodeCallback implements ApiCallback<Object> {
    public final LoginSMSActivity activity;

    public VoiceCodeCallback(LoginSMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o, String s) {
        // A null reply only closes the loading dialog; no toast is shown and no timer starts.
        ApiResult result = (ApiResult) o;
        dismissLoading();
        if (result == null) {
            return;
        }
        ToastUtils.showShort(result.getMsg());
        // isFinishing keeps a closing screen from starting its countdown. The timer object is made
        // on the first success and started again on each later one.
        if (result.isSuccess() && !activity.isFinishing()) {
            if (activity.voiceCountDownTimer == null) {
                activity.voiceCountDownTimer = new VoiceCodeCountDownTimer(activity);
            }
            activity.voiceCountDownTimer.start();
        }
    }

    @Override
    public void onFailure(Throwable e, String s) {
        dismissLoading();
        ToastUtils.showShort(e.getMessage());
    }

    /**
     * The slot is emptied only after dismiss returns. If dismiss throws, the dialog reference
     * stays in the slot.
     */
    private static void dismissLoading() {
        Dialog dialog = ServiceHolder.service;
        if (dialog != null) {
            try {
                dialog.dismiss();
                ServiceHolder.service = null;
            } catch (Exception e) {
            }
        }
    }
}
