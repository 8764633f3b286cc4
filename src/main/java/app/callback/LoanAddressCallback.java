/*
 * Takes the address resolved for a coordinate pair and turns it into a loan application
 * submission. On a successful result with data, it packs address, city, longitude and latitude
 * into a JSON position string. It then records an analytics event chosen by the fragment's
 * highQuality flag and posts that position with the session token to APPLY_LOAN_URL, handing the
 * reply to LoanApplyCallback. The coordinates are captured at construction and echoed into the
 * payload next to the resolved address.
 */
package app.callback;

import android.app.Activity;

import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.u8.peranyo.common.ApiRequest;
import com.u8.peranyo.common.UserSession;
import com.u8.peranyo.common.PeranyoFinanceApi;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.data.PositionAddress;
import com.u8.peranyo.ui.LoanFragment;

import java.util.HashMap;

import app.manager.AnalyticsTracker;
import com.u8.peranyo.net.ApiCallback;
import request.ParamsHelper;

public final class LoanAddressCallback implements ApiCallback<PositionAddress> {

    public final LoanFragment loanFragment;

    /**
     * Kept as strings and copied unchanged into the "longitude" and "latitude" keys of the
     * position JSON.
     */
    public final String longitude;

    public final String latitude;

    public LoanAddressCallback(final LoanFragment fragment1, final String longitude, final String latitude) {
        loanFragment = fragment1;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public void onSuccess(Object o, String msg) {
        ApiResult<PositionAddress> result = (ApiResult<PositionAddress>) o;
        // Nothing is recorded or submitted once the fragment has no activity or the finishing check
        // holds.
        if (loanFragment.getActivity() == null || loanFragment.requireActivity().isFinishing()) {
            return;
        }
        if (result.isSuccess()) {
            PositionAddress positionAddress = result.getData();
            if (positionAddress != null) {
                String address = positionAddress.getAddress();
                String city = positionAddress.getCity();

                HashMap<String, String> map = new HashMap();
                map.put("address", address);
                // The city value goes under the key "street", so renaming this key changes the
                // payload the server receives.
                map.put("street", city);
                map.put("longitude", longitude);
                map.put("latitude", latitude);
                // For example, address "12 Main St", city "X", longitude "121.0" and latitude
                // "14.6" become one JSON object string; HashMap gives no fixed key order.
                String jsonStr = new Gson().toJson(map);

                // High-quality users are tagged with "01_loan_continue" and others with
                // "01_loan_apply"; both branches create the AnalyticsTracker singleton lazily with
                // double-checked locking before use.
                if (loanFragment.highQuality) {
                    if (AnalyticsTracker.instance == null) {
                        synchronized (AnalyticsTracker.class) {
                            if (AnalyticsTracker.instance == null) {
                                AnalyticsTracker.instance = new AnalyticsTracker(null);
                            }
                        }
                    }
                    AnalyticsTracker.instance.recordEvent(loanFragment.getActivity(), "01_loan_continue");
                } else {
                    if (AnalyticsTracker.instance == null) {
                        synchronized (AnalyticsTracker.class) {
                            if (AnalyticsTracker.instance == null) {
                                AnalyticsTracker.instance = new AnalyticsTracker(null);
                            }
                        }
                    }
                    AnalyticsTracker.instance.recordEvent(loanFragment.getActivity(), "01_loan_apply");
                }

                // Submit the loan application together with the resolved position
                PeranyoFinanceApi.Companion.getInstance();
                LoanApplyCallback callback = new LoanApplyCallback(loanFragment);
                HttpParams params = new HttpParams();
                params.put("position", jsonStr, new boolean[0]);
                params.put("client_id", "android", new boolean[0]);
                // ParamsHelper receives the same params object along with the session token, and
                // that object is then set on the builder, so position, client_id and token are
                // sent together.
                ApiRequest.ApiRequestBuilder request = ParamsHelper.putAndCreateRequest(params, "token",
                        UserSession.Companion.getInstance().token, new boolean[0]);
                request.url = PeranyoFinanceApi.APPLY_LOAN_URL;
                request.method = 2;
                request.params = params;
                // The response is not parsed into a model type; LoanApplyCallback receives it as a
                // plain Object.
                request.responseType = Object.class;
                request.callback = callback;
                request.execute();
            }

        }
        return;
    }

    @Override
    public void onFailure(Throwable e, String msg) {
        // A failure has no visible effect: the method only checks for an activity, and the result
        // of isFinishing does not change the flow.
        if (loanFragment.getActivity() == null) {
            return;
        }
        Activity activity = loanFragment.getActivity();
        activity.isFinishing();
        return;
    }
}
