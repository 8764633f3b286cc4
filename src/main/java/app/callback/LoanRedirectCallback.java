/*
 * Decides where the loan screen goes after a request whose reply is a list of strings. On success,
 * high-quality users are sent to PaymentInfoActivity with from_type 3; for everyone else, step
 * info is fetched through LoanStepCallback. On failure, the exception message is parsed as a JSON
 * array of section names, and the first entry picks the activity to open; a missing or empty list
 * falls back to the same step-info request. Both paths first drop the result when the fragment is
 * detached, not added, or its activity is finishing.
 */
package app.callback;

import android.content.Context;
import android.content.Intent;

import com.u8.peranyo.common.PeranyoFinanceApi;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.ui.BasicInfoActivity;
import com.u8.peranyo.ui.ContactInfoActivity;
import com.u8.peranyo.ui.IdentityActivity;
import com.u8.peranyo.ui.LoanFragment;
import com.u8.peranyo.ui.PaymentInfoActivity;
import com.u8.peranyo.ui.WorkInfoActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;

import app.manager.UserSession;
import com.blankj.utilcode.util.GsonUtils;
import com.u8.peranyo.net.ApiCallback;

public final class LoanRedirectCallback implements ApiCallback<ArrayList<String>> {

    public final LoanFragment fragment;

    public LoanRedirectCallback(final LoanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object o, String msg) {
        ApiResult<ArrayList<String>> result = (ApiResult<ArrayList<String>>) o;
        // Navigation happens only while the fragment has an activity, is added, and the finishing
        // check does not hold.
        if (fragment.getActivity() == null || fragment.requireActivity().isFinishing() || !fragment.isAdded()) {
            return;
        }

        if (result.isSuccess()) {
            if (fragment.highQuality) {
                // Success navigation starts the activity from fragment.context, while the failure
                // path starts it from the fragment itself.
                Context highQualityActivity = fragment.context;
                Intent intent = new Intent(highQualityActivity, PaymentInfoActivity.class);
                // The bankcard failure branch sets the same from_type 3 when couponFlag is on, so
                // both routes open PaymentInfoActivity in the same mode.
                intent.putExtra("from_type", 3);
                highQualityActivity.startActivity(intent);
            } else {
                PeranyoFinanceApi api = PeranyoFinanceApi.Companion.getInstance();
                api.getStepInfo("", new LoanStepCallback(fragment));
            }
        }

       return;
    }

    @Override
    public void onFailure(Throwable e, String msg) {
        if (fragment.getActivity() == null || fragment.requireActivity().isFinishing() || !fragment.isAdded()) {
            return;
        }

        // For example, the message ["contacts","bankcard"] parses to a two-element list and opens
        // ContactInfoActivity. A null message makes Gson return null, which falls through to the
        // step-info request.
        ArrayList<String> uncompletedSections = (ArrayList<String>) GsonUtils.getGson().fromJson(e.getMessage(), (Type) ArrayList.class);
        if (uncompletedSections != null && !uncompletedSections.isEmpty()) {

            // Evaluate the first section to redirect
            Intent yourIntent = new Intent(fragment.context, BasicInfoActivity.class);
            switch (uncompletedSections.get(0)) {
                case "faces":
                    yourIntent = new Intent(fragment.context, IdentityActivity.class);
                    break;
                case "user_work":
                    yourIntent = new Intent(fragment.context, WorkInfoActivity.class);
                    break;
                case "base_info":
                    yourIntent = new Intent(fragment.context, BasicInfoActivity.class);
                    break;
                case "contacts":
                    yourIntent = new Intent(fragment.context, ContactInfoActivity.class);
                    break;
                case "id_front":
                    yourIntent = new Intent(fragment.context, IdentityActivity.class);
                    break;
                case "bankcard":
                    yourIntent = new Intent(fragment.context, PaymentInfoActivity.class);
                    // The UserSession singleton is created lazily under double-checked locking
                    // before couponFlag is read.
                    if (UserSession.instance == null) {
                        synchronized (UserSession.class) {
                            if (UserSession.instance == null) {
                                UserSession.instance = new UserSession(null);
                            }
                        }
                    }
                    UserSession session = UserSession.instance;
                    if (session != null && session.couponFlag) {
                        yourIntent.putExtra("from_type", 3);
                    }
                    break;
            }

            fragment.startActivity(yourIntent);
        } else {
            PeranyoFinanceApi api = PeranyoFinanceApi.Companion.getInstance();
            api.getStepInfo("", new LoanStepCallback(fragment));
        }

        return;
    }
}
