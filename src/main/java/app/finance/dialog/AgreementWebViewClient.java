/*
 * Ties the agreement web view's page loading to a shared progress dialog kept in
 * ServiceHolder.service. When a page starts, any existing progress dialog is cancelled, and a new
 * one is created, stored and shown. When the page finishes, that stored dialog is dismissed and
 * the slot is cleared. A load error re-attaches the agree and disagree click listeners on the
 * owning dialog.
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

import v4.NullChecks;

import ui.dialog.BackKeyListener;
import ui.dialog.ServiceHolder;

public final class AgreementWebViewClient extends WebViewClient {
    public final LoanAgreementDialog dialog;

    public AgreementWebViewClient(LoanAgreementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        Dialog dialog = ServiceHolder.service;
        if (dialog != null) {
            try {
                // The slot is cleared only when dismiss does not throw; on failure the old
                // reference stays in ServiceHolder.service.
                dialog.dismiss();
                ServiceHolder.service = null;
            } catch (Exception e) {
                // Ignore exception
            }
        }
    }

    @Override
    public void onPageStarted(
            WebView view,
            String url,
            Bitmap bitmap
    ) {
        super.onPageStarted(view, url, bitmap);
        Context context = dialog.context;
        try {
            // Cancelling any previous progress dialog first leaves a single one in the shared slot
            // when pages start back to back.
            Dialog dialog = ServiceHolder.service;
            if (dialog != null) {
                dialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        BackKeyListener keyListener = BackKeyListener.INSTANCE;
        try {
            NullChecks.checkNotNull(context);
            Dialog dialog2 = new ProgressDialog(context, 0, 2);
            ServiceHolder.service = dialog2;
            // Back-key handling comes from BackKeyListener, and outside touches cannot close the
            // dialog. Any failure while building or showing it is swallowed, so the page load
            // itself goes on.
            dialog2.setOnKeyListener(keyListener);
            Dialog dialog3 = ServiceHolder.service;
            NullChecks.checkNotNull(dialog3);
            dialog3.setCanceledOnTouchOutside(false);
            Dialog d4 = ServiceHolder.service;
            NullChecks.checkNotNull(d4);
            d4.show();
        } catch (Exception e2) {
            // Ignore exception
        }
    }

    @Override
    public void onReceivedError(
            WebView view,
            WebResourceRequest request,
            WebResourceError error
    ) {
        NullChecks.checkNotNullParameter(view, "view");
        NullChecks.checkNotNullParameter(request, "request");
        NullChecks.checkNotNullParameter(error, "error");
        super.onReceivedError(view, request, error);

        Objects.requireNonNull(this.dialog);
        // Re-binding after an error leaves the agree and disagree buttons usable even when the
        // page never loads.
        this.dialog.bindButtons();
    }
}
