/*
 * Receives the reply to a repayment page request for H5RepaymentFragment. It always closes the
 * shared progress dialog first. When the result is successful and carries a URL, that URL is
 * loaded into the fragment's WebView; every other outcome is dropped without a message.
 */
package app.callback;

import android.app.Dialog;
import android.webkit.WebView;

import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.data.RepaymentH5Info;
import com.u8.peranyo.ui.H5RepaymentFragment;

import com.u8.peranyo.net.ApiCallback;
import ui.dialog.ServiceHolder;
import v4.NullChecks;

public final class RepaymentInfoCallback implements ApiCallback<RepaymentH5Info> {
    public final H5RepaymentFragment fragment;

    @Override
    public void onSuccess(Object response, String requestTAG) {
        ApiResult apiResult = (ApiResult) response;
        // Dismissal runs before the null check, so the dialog closes even when the response is
        // null.
        Dialog dialog = ServiceHolder.service; if (dialog != null) { try { dialog.dismiss(); ServiceHolder.service = null; } catch (Exception unused) { } }
        if (apiResult == null) {
            return;
        }
        H5RepaymentFragment fragment = this.fragment;
        // A failed result is ignored here: no toast is shown and the WebView keeps whatever it
        // showed before.
        if (apiResult.isSuccess()) {
            RepaymentH5Info repaymentH5Info = (RepaymentH5Info) apiResult.getData();
            // A successful result with no data or no URL also leaves the page unchanged.
            String str = repaymentH5Info != null ? repaymentH5Info.getUrl() : null;
            if (str != null) {
                WebView webView = fragment.webView;
                // Throws if the fragment's WebView has not been created yet.
                NullChecks.checkNotNull(webView);
                webView.loadUrl(str);
            }
        }
    }

    @Override
    public void onError(Throwable e, String requestTAG) {
        NullChecks.checkNotNullParameter(e, "e");
        // An error only closes the dialog. The throwable is not shown to the user or logged here.
        Dialog dialog = ServiceHolder.service; if (dialog != null) { try { dialog.dismiss(); ServiceHolder.service = null; } catch (Exception unused) { } }
    }

    public RepaymentInfoCallback(H5RepaymentFragment fragment) {
        this.fragment = fragment;
    }
}
