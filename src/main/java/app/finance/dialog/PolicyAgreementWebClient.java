/*
 * Follows the page loads of PolicyAgreementDialog's web view and drives the loading dialog in the
 * shared ServiceHolder.service slot. When a page starts, whatever dialog holds the slot is
 * cancelled and a new ProgressDialog takes its place. When a page finishes, whatever is in the
 * slot is dismissed and the slot is emptied. An error for any resource makes the dialog bind its
 * two buttons again. WebView calls all of these on the UI thread.
 */
package app.finance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Objects;

import ui.dialog.BackKeyListener;
import ui.dialog.ServiceHolder;
import v4.NullChecks;

public final class PolicyAgreementWebClient extends WebViewClient {

    /**
     * Its context builds the loading dialog, and its buttons are bound again after an error.
     */
    public final PolicyAgreementDialog dialog;

    public PolicyAgreementWebClient(PolicyAgreementDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        NullChecks.checkNotNullParameter(view, "view");
        super.onReceivedError(view, request, error);
        Objects.requireNonNull(dialog);
        dialog.bindClickListeners();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        NullChecks.checkNotNullParameter(view, "view");
        NullChecks.checkNotNullParameter(url, "url");
        super.onPageStarted(view, url, favicon);
        Context context = dialog.context;
        // ServiceHolder.service holds at most one loading dialog; any previous one is cancelled
        // before being replaced, e.g. on a redirect.
        try {
            Dialog loading = ServiceHolder.service;
            if (loading != null) {
                loading.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        BackKeyListener keyListener = BackKeyListener.INSTANCE;

        try {
            // Any failure in this block is dropped, and the page goes on loading either way.
            NullChecks.checkNotNull(context);
            (ServiceHolder.service = new ProgressDialog(context, 0, 2)).setOnKeyListener(keyListener);
            Dialog loading = ServiceHolder.service;
            NullChecks.checkNotNull(loading);
            loading.setCanceledOnTouchOutside(false);
            Dialog shown = ServiceHolder.service;
            NullChecks.checkNotNull(shown);
            shown.show();
        } catch (Exception e) {
        }

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        NullChecks.checkNotNullParameter(view, "view");
        NullChecks.checkNotNullParameter(url, "url");
        super.onPageFinished(view, url);

        // Clears the shared slot, which may hold a loading dialog opened by RetainDialog rather
        // than this page.
        Dialog loading = ServiceHolder.service;
        if (loading != null) {
            try {
                // The slot is emptied only if dismiss returns normally.
                loading.dismiss();
                ServiceHolder.service = null;
            } catch (Exception e) {
            }
        }

    }
}
