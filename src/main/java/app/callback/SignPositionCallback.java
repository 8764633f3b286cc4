/*
 * Continues the loan signing flow after a request that returns a PositionAddress for the
 * coordinates given here. It builds a JSON position from the address, the city and the stored
 * longitude and latitude. It records one of two analytics events depending on the session's
 * couponFlag, then shows a new loading dialog and posts the sign request with loan days,
 * principal, position and token. SignSubmitCallback handles the reply to that request. The shared
 * ServiceHolder.service slot is cleared when the position reply arrives and refilled before the
 * sign request. Errors, a finishing activity, or a missing result or address stop the chain, with
 * at most a toast.
 */
package app.callback;

import android.app.Dialog;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.u8.peranyo.common.ApiRequest;
import com.u8.peranyo.common.PeranyoFinanceApi;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.data.PositionAddress;
import com.u8.peranyo.data.SignResult;
import com.u8.peranyo.ui.SignActivity;

import java.util.HashMap;
import java.util.Objects;

import kotlin.Unit;

import app.manager.AnalyticsTracker;
import app.manager.UserSession;
import com.u8.peranyo.net.ApiCallback;
import request.ParamsHelper;
import v4.NullChecks;
import ui.dialog.BackKeyListener;
import ui.dialog.ServiceHolder;
import app.finance.dialog.ProgressDialog;

public final class SignPositionCallback implements ApiCallback<PositionAddress> {

    /**
     * Supplies the loan term and selected amount for the request, and is the context for the
     * dialog and analytics.
     */
    public final SignActivity activity;

    /**
     * Coordinates kept as text from the lookup and copied unchanged into the position JSON.
     */
    public final String longitude;
    public final String latitude;

    public SignPositionCallback(SignActivity signActivity, String str, String str2) {
        this.activity = signActivity;
        this.longitude = str;
        this.latitude = str2;
    }

    @Override
    public void onError(Throwable th, String str) {
        NullChecks.checkNotNullParameter(th, "e");

        // A finishing activity returns before the dialog is dismissed, so no toast is shown and
        // the slot is left as it is.
        if (this.activity.isFinishing()) {
            return;
        }

        try {
            Dialog dialog = ServiceHolder.service;
            if (dialog != null) {
                dialog.dismiss();
                ServiceHolder.service = null;
            }
        } catch (Exception ignored) {
        }
        ToastUtils.showShort(th.getMessage());
    }

    @Override
    public void onSuccess(Object obj, String str) {
        ApiResult result = (ApiResult) obj;

        if (this.activity.isFinishing()) {
            return;
        }

        try {
            Dialog dialog = ServiceHolder.service;
            if (dialog != null) {
                dialog.dismiss();
                ServiceHolder.service = null;
            }
        } catch (Exception ignored) {
        }

        // A null result or a reply without address data stops here after the dialog is closed,
        // without a toast and without signing.
        if (result == null) {
            return;
        }

        PositionAddress positionAddress = (PositionAddress) result.getData();

        if (positionAddress == null) {
            return;
        }

        String address = positionAddress.getAddress();
        String city = positionAddress.getCity();
        // For example, address "1 A St", city "B", longitude "120.98" and latitude "14.60" give a
        // JSON object with the keys address, street, longitude and latitude, with street holding
        // "B". The keys follow the hash map's order.
        HashMap hashMap = new HashMap();
        hashMap.put("address", address);
        hashMap.put("street", city);
        hashMap.put("longitude", this.longitude);
        hashMap.put("latitude", this.latitude);
        String json = new Gson().toJson(hashMap);

        SignActivity signActivity = this.activity;
        NullChecks.checkNotNullExpressionValue(json, "jsonStr");
        // Objects.requireNonNull throws NullPointerException on a null activity before any
        // analytics or request work is done.
        Objects.requireNonNull(signActivity);
        Class<AnalyticsTracker> trackerClass = AnalyticsTracker.class;

        // lazily create the shared session singleton
        if (UserSession.instance == null) {
            synchronized (UserSession.class) {
                if (UserSession.instance == null) {
                    UserSession.instance = new UserSession(null);
                }
                Unit unit = Unit.INSTANCE;
            }
        }
        UserSession instance = UserSession.instance;
        NullChecks.checkNotNull(instance);

        // couponFlag picks the event name: true records the continue-sign event, false records the
        // first-sign event. Both branches create the tracker lazily in the same double-checked
        // way.
        if (instance.couponFlag) {
            if (AnalyticsTracker.instance == null) {
                synchronized (trackerClass) {
                    if (AnalyticsTracker.instance == null) {
                        AnalyticsTracker.instance = new AnalyticsTracker(null);
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }
            AnalyticsTracker instance2 = AnalyticsTracker.instance;
            NullChecks.checkNotNull(instance2);
            instance2.recordEvent(activity.getApplicationContext(), "07_event_continue_sign");
        } else {
            if (AnalyticsTracker.instance == null) {
                synchronized (trackerClass) {
                    if (AnalyticsTracker.instance == null) {
                        AnalyticsTracker.instance = new AnalyticsTracker(null);
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }
            AnalyticsTracker instance3 = AnalyticsTracker.instance;
            NullChecks.checkNotNull(instance3);
            instance3.recordEvent(activity.getApplicationContext(), "09_event_first_sign");
        }

        HttpParams httpParams = new HttpParams();
        // loan_days is passed as is. Appending "" turns the selected amount into text, so 5000
        // becomes "5000". Each empty boolean array fills the put method's trailing varargs with no
        // flags.
        httpParams.put("loan_days", activity.loanTerm, new boolean[0]);
        StringBuilder sb = new StringBuilder();
        sb.append(activity.selectedAmount);
        sb.append("");
        httpParams.put("principal", sb.toString(), new boolean[0]);
        httpParams.put("position", json, new boolean[0]);

        // The slot was set to null earlier in this method, so this cancel only acts on a dialog
        // stored there since then. Any failure is only logged.
        try {
            Dialog dialog2 = ServiceHolder.service;
            if (dialog2 != null) {
                dialog2.cancel();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        BackKeyListener backKeyListener = BackKeyListener.INSTANCE;
        // A new progress dialog goes into the slot. Back-key handling comes from BackKeyListener,
        // and outside touches do not close the dialog. Exceptions while showing it are swallowed.
        try {
            ProgressDialog loadingDialog = new ProgressDialog(activity, 0, 2);
            ServiceHolder.service = loadingDialog;
            loadingDialog.setOnKeyListener(backKeyListener);
            Dialog dialog3 = ServiceHolder.service;
            NullChecks.checkNotNull(dialog3);
            dialog3.setCanceledOnTouchOutside(false);
            Dialog dialog4 = ServiceHolder.service;
            NullChecks.checkNotNull(dialog4);
            dialog4.show();
        } catch (Exception unused) {
        }

        PeranyoFinanceApi companion = PeranyoFinanceApi.Companion.getInstance();
        NullChecks.checkNotNull(companion);

        SignSubmitCallback callback = new SignSubmitCallback(activity);

        // The token is read from com.u8.peranyo.common.UserSession. This is a different class from
        // the app.manager.UserSession used above for couponFlag.
        ApiRequest.ApiRequestBuilder builder = ParamsHelper.putAndCreateRequest(httpParams, "token", com.u8.peranyo.common.UserSession.Companion.getInstance().token, new boolean[0]);
        builder.url = PeranyoFinanceApi.SIGN_URL;
        builder.method = 2;
        builder.params = httpParams;

        // The reply is parsed as SignResult and delivered to SignSubmitCallback, which is bound to
        // the same activity.
        builder.responseType = SignResult.class;
        builder.callback = callback;
        builder.execute();
    }

}
