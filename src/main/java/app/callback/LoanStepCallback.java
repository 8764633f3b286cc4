/*
 * Handles a loan step reply. Only when the fragment is attached, its activity is not finishing and
 * the reply reports success does it call fragment.applyLoan() to go on with the loan. No dialog is
 * touched and no message is shown for any outcome.
 */
package app.callback;

import android.app.Activity;

import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.data.StepInfo;
import com.u8.peranyo.ui.LoanFragment;
import com.u8.peranyo.net.ApiCallback;

public final class LoanStepCallback implements ApiCallback<StepInfo> {
    public final LoanFragment fragment;

    public LoanStepCallback(LoanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object o, String s) {
        ApiResult result = (ApiResult) o;
        if (fragment.getActivity() != null) {
            Activity activity = fragment.getActivity();
            // The step check passed: the application goes on with the device's position.
            if (!activity.isFinishing() && result.isSuccess()) {
                fragment.applyLoan();
            }
        }
    }

    @Override
    public void onFailure(Throwable e, String s) {
        // A failure gives no toast or other visible effect.
        if (fragment.getActivity() != null) {
            Activity activity = fragment.getActivity();
            activity.isFinishing();
        }
    }
}
