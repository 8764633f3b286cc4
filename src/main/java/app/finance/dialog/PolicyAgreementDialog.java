/*
 * A full-screen dialog that shows a title, a web page and two buttons. The disagree button gets
 * ClickHandler with code 16 and the agree button gets ActivityClickListener with code 19.
 * showAgreement shows the dialog, sets the title and loads a page under EnvConfig.Env.baseUrl.
 * PolicyAgreementWebClient, attached at construction, opens and closes the shared loading dialog
 * around each load. After a load error it binds the buttons again through bindClickListeners.
 */
package app.finance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import app.callback.ActivityClickListener;
import app.callback.ClickHandler;

import com.pera4u.peso.R;
import com.u8.peranyo.widget.EnhanceWebView;

import v4.NullChecks;

/**
 * 用户协议与隐私政策弹窗（WebView）
 */
public final class PolicyAgreementDialog extends Dialog {
    public static final int DEFAULT_VALUE = 0;
    public TextView agreeView;
    public PolicyAgreementListener callback;
    public final Context context;
    public TextView disagreeView;
    public EnhanceWebView webView;
    public TextView titleView;

    public interface PolicyAgreementListener {
        void onAgree();
        void onDisagree();
    }

    public PolicyAgreementDialog(Context mContext, int style, int defaults) {
        super(mContext, R.style.PeranyoFinanceDialog);
        NullChecks.checkNotNullParameter(mContext, "mContext");
        context = mContext;
        // The views are looked up after setContentView, so each findViewById below searches this
        // layout; an id the layout lacks gives null.
        setContentView(R.layout.dialog_loan_agreement);
        // Not cancelable: the back key and outside taps do not close it.
        setCancelable(false);
        titleView = findViewById(R.id.tv_title);
        EnhanceWebView view = findViewById(R.id.webView);
        this.webView = view;
        // The web view is optional here, but showAgreement requires it.
        if (view != null) {
            view.setWebViewClient(new PolicyAgreementWebClient(this));
        }
        // Compatibility mode lets an HTTPS page load some HTTP subresources, such as images.
        // Without a web view there are no settings, and this step is skipped.
        WebView web = this.webView;
        WebSettings settings;
        if (web != null) {
            settings = web.getSettings();
        } else {
            settings = null;
        }
        if (settings != null) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        disagreeView = findViewById(R.id.tv_disagree);
        agreeView = findViewById(R.id.tv_agree);
        // Must come after both buttons are found; before that, the fields are null and
        // checkNotNull fails.
        bindClickListeners();
        Window window = getWindow();
        NullChecks.checkNotNull(window);
        // Transparent window background plus MATCH_PARENT (-1) in both directions let the layout
        // fill the screen with its own background.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window layoutWindow = getWindow();
        NullChecks.checkNotNull(layoutWindow);
        layoutWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Also called again by PolicyAgreementWebClient after a load error; both buttons must exist or
     * checkNotNull throws.
     */
    public final void bindClickListeners() {
        TextView disagree = this.disagreeView;
        NullChecks.checkNotNull(disagree);
        disagree.setOnClickListener(new ClickHandler(this, 16));
        TextView agree = this.agreeView;
        NullChecks.checkNotNull(agree);
        agree.setOnClickListener(new ActivityClickListener(this, 19));
    }

    public final void showAgreement(boolean isAgreement, String title) {
        // Shown before loadUrl, so the loading dialog opened in onPageStarted is created after
        // this one.
        this.show();
        TextView titleView = null;
        TextView titleText = this.titleView;
        NullChecks.checkNotNull(titleText);
        titleText.setText(title);
        WebView web;
        String url;
        // isAgreement selects the terms page; otherwise the privacy policy page loads.
        if (isAgreement) {
            web = this.webView;
            NullChecks.checkNotNull(web);
            url = app.splash.EnvConfig.Env.baseUrl + "/TermsAndConditions.html";
        } else {
            web = this.webView;
            NullChecks.checkNotNull(web);
            url = app.splash.EnvConfig.Env.baseUrl + "/PRIVACYPOLICY.html";
        }

        // loadUrl returns at once and the page arrives later, through the web client's callbacks.
        web.loadUrl(url);
    }
}
