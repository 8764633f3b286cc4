/*
 * Full-screen, non-cancelable dialog that shows a loan agreement in a web view and lets the user
 * agree or disagree. The caller passes the loan days and amount to requestLoan. requestLoan shows
 * the shared progress dialog, posts to the loan agreement URL and, on success, loads the returned
 * HTML into the web view. AgreementWebViewClient shows and hides progress around each page load
 * and re-binds the buttons on load errors. The buttons report back through AgreementListener.
 */
package app.finance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.model.HttpParams;
import com.pera4u.peso.R;
import com.u8.peranyo.common.ApiRequest;
import com.u8.peranyo.common.PeranyoFinanceApi;
import com.u8.peranyo.common.UserSession;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.widget.EnhanceWebView;

import com.u8.peranyo.net.ApiCallback;

import app.callback.ActivityClickListener;

import v4.NullChecks;

import ui.dialog.BackKeyListener;
import ui.dialog.ServiceHolder;

import request.ParamsHelper;

public final class LoanAgreementDialog extends Dialog {
    public static final int FLAG_DEFAULT = 0;

    /**
     * Kept so that requestLoan and AgreementWebViewClient can build progress dialogs on it.
     */
    public final Context context;
    public ImageView backButton;
    public TextView titleText;
    public TextView agreeButton;
    public TextView disagreeButton;
    public View bottomBar;
    public EnhanceWebView webView;
    /**
     * Set by the caller. AgreementClickListener calls onAgree on it after closing the dialog and
     * skips the call when it is null.
     */
    public AgreementListener listener;

    public LoanAgreementDialog(Context context, int flag, int flag2) {
        super(context, R.style.PeranyoFinanceDialog);
        NullChecks.checkNotNullParameter(context, "mContext");
        this.context = context;
        setContentView(R.layout.dialog_loan_agreement);
        setCancelable(false);
        this.titleText = findViewById(R.id.tv_title);
        this.webView = findViewById(R.id.webView);

        this.backButton = findViewById(R.id.iv_back);
        if (backButton != null) {
            backButton.setOnClickListener(new AgreementClickListener(this, 0));
        }

        this.bottomBar = findViewById(com.appsflyer.R.id.bottom);

        if (this.titleText != null) {
            this.titleText.setText(context.getString(R.string.sign_agreement2));
        }

        // The client is installed before any content loads, so the first page also gets the
        // progress dialog.
        if (this.webView != null) {
            this.webView.setWebViewClient(new AgreementWebViewClient(this));
        }

        WebSettings webSettings = webView != null ? webView.getSettings() : null;
        if (webSettings != null) {
            // Compatibility mode lets an https page load some http sub-resources instead of
            // blocking them all.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        this.disagreeButton = findViewById(R.id.tv_disagree);
        this.agreeButton = findViewById(R.id.tv_agree);

        // Binding needs both the disagree and agree views found above; a layout missing either one
        // throws here.
        bindButtons();

        // 設置窗口背景為完全透明
        Window window = this.getWindow();
        NullChecks.checkNotNull(window);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 設置窗口寬度和高度
        Window window2 = this.getWindow();
        NullChecks.checkNotNull(window2);
        // Match-parent width and height on a transparent background make the dialog fill the
        // screen with no visible window background.
        window2.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Shows the shared progress dialog, then posts loan_amount, loan_days and the session token to
     * the loan agreement URL with method 1 and a String response type. The response is handled by
     * the callback below. Note that the days come before the amount in the parameter list.
     */
    public final void requestLoan(String loanDays, String loanAmount) {
        Context context2 = this.context;
        try {
            Dialog dialog = ServiceHolder.service;
            if (dialog != null) {
                // Cancelling any earlier progress dialog first leaves a single instance in
                // ServiceHolder.service.
                dialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        BackKeyListener keyListener = BackKeyListener.INSTANCE;
        try {
            NullChecks.checkNotNull(context2);
            Dialog dialog2 = new ProgressDialog(context2, 0, 2);
            ServiceHolder.service = dialog2;
            dialog2.setOnKeyListener(keyListener);
            Dialog dialog3 = ServiceHolder.service;
            NullChecks.checkNotNull(dialog3);
            dialog3.setCanceledOnTouchOutside(false);
            Dialog dialog4 = ServiceHolder.service;
            NullChecks.checkNotNull(dialog4);
            // Errors while creating or showing the progress dialog are swallowed, so the request
            // is still sent.
            dialog4.show();
        } catch (Exception e2) {
            // Ignore exception
        }

        // Throws before any request is built if the API singleton is missing.
        NullChecks.checkNotNull(PeranyoFinanceApi.Companion.getInstance());
        ApiCallback<String> apiCallback = new ApiCallback<String>() {
            @Override
            public void onError(Throwable th, String str) {
                NullChecks.checkNotNullParameter(th, "e");
                // Both outcomes clear the shared progress dialog before reporting; transport
                // errors toast the exception message.
                Dialog dialog = ServiceHolder.service;
                if (dialog != null) {
                    try {
                        dialog.dismiss();
                        ServiceHolder.service = null;
                    } catch (Exception e) {
                        // Ignore exception
                    }
                }
                ToastUtils.showShort(th.getMessage());
            }

            @Override
            public void onSuccess(Object obj, String str) {
                ApiResult data = (ApiResult) obj;
                Dialog dialog = ServiceHolder.service;
                if (dialog != null) {
                    try {
                        dialog.dismiss();
                        ServiceHolder.service = null;
                    } catch (Exception e) {
                        // Ignore exception
                    }
                }

                NullChecks.checkNotNull(data);
                if (!data.isSuccess()) {
                    ToastUtils.showShort(data.getMsg());
                } else if (LoanAgreementDialog.this.webView != null) {
                    // The data field must hold the HTML as a String: a null value throws, and any
                    // other type fails the cast. Loading uses no base URL, so relative links in
                    // the HTML have nothing to resolve against.
                    Object html = data.getData();
                    NullChecks.checkNotNull(html);
                    LoanAgreementDialog.this.webView.loadDataWithBaseURL(
                            null,
                            (String) html,
                            "text/html",
                            "utf-8",
                            null
                    );
                }
            }
        };

        HttpParams httpParams = new HttpParams();
        httpParams.put("loan_amount", loanAmount, new boolean[0]);
        httpParams.put("loan_days", loanDays, new boolean[0]);
        // Adds the session token next to the loan fields and returns the builder; the same
        // httpParams object is then set as the builder's params.
        ApiRequest.ApiRequestBuilder requestBuilder = ParamsHelper.putAndCreateRequest(
                httpParams,
                "token",
                UserSession.Companion.getInstance().token,
                new boolean[0]
        );
        requestBuilder.url = PeranyoFinanceApi.LOAN_AGREEMENT_URL;
        requestBuilder.method = 1;
        requestBuilder.params = httpParams;
        requestBuilder.responseType = String.class;
        requestBuilder.callback = apiCallback;
        requestBuilder.execute();
    }

    /**
     * Attaches the disagree handler (ActivityClickListener code 23) and the agree handler
     * (AgreementClickListener mode 1). It is called by the constructor and again by
     * AgreementWebViewClient after a load error, each time replacing the earlier listeners.
     */
    public final void bindButtons() {
        // 绑定按钮点击
        TextView disagree = this.disagreeButton;
        NullChecks.checkNotNull(disagree);
        disagree.setOnClickListener(new ActivityClickListener(this, 23));

        TextView agree = this.agreeButton;
        NullChecks.checkNotNull(agree);
        agree.setOnClickListener(new AgreementClickListener(this, 1));
    }

    /**
     * 借款协议同意监听
     */
    public interface AgreementListener {
        /**
         * 同意借款协议
         */
        void onAgree();

        /**
         * 不同意借款协议
         */
        void onDisagree();
    }
}
