/*
 * Shows the help page, loaded from the configured base URL plus "/help.html", in a WebView with a
 * back button. initSensors looks up both views, installs a WebViewClient tied to the shared
 * ServiceHolder.service loading slot, applies the WebView settings and then starts the load, while
 * initViews wires the back button. Each page start cancels whatever dialog the slot holds and puts
 * a new ProgressDialog there, and each page finish dismisses it and empties the slot. Unlike the
 * repayment fragment, the WebView is never hidden while a page loads.
 */
package com.u8.peranyo.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import app.callback.ClickHandler;
import ui.dialog.BackKeyListener;
import ui.dialog.ServiceHolder;
import app.finance.dialog.ProgressDialog;

import com.pera4u.peso.R;
import com.u8.peranyo.base.BaseActivity;

import com.gyf.immersionbar.ImmersionBar;

import v4.NullChecks;

/**
 * Help page in a WebView that shares the ServiceHolder.service loading slot with other screens.
 * Each page start cancels any dialog in that slot and shows a new one. Each page finish dismisses
 * it and clears the slot.
 */
public final class HelpActivity extends BaseActivity {
    /**
     * Set only in initSensors; every use is null-guarded, so a missing wb_content view skips setup
     * and loading instead of throwing.
     */
    public WebView webView;
    public ImageView ivBack;

    @Override
    public void loadData() {

    }

    @Override
    public void initViews() {
        // ivBack is assigned in initSensors, so the listener is attached only if that method has
        // already run; otherwise this check skips it.
        if (ivBack != null) {
            ivBack.setOnClickListener(new ClickHandler(this, 4));
        }
    }

    /**
     * Silences the lint check for the setJavaScriptEnabled(true) call below.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initSensors() {
        webView = findViewById(R.id.wb_content);
        ivBack = findViewById(R.id.iv_back);

        if (webView != null) {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // show the loading dialog, replacing any previous one
                    HelpActivity activity = HelpActivity.this;
                    try {
                        // cancel lets any cancel listener on the previous dialog run; a failure
                        // here is only logged.
                        Dialog previous = ServiceHolder.service;
                        if (previous != null) {
                            previous.cancel();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    BackKeyListener keyListener = BackKeyListener.INSTANCE;
                    try {
                        // The slot is assigned before the following steps, so if any of them
                        // throws, the empty catch leaves a possibly unshown dialog in the slot,
                        // which the next page start cancels.
                        NullChecks.checkNotNull(activity);
                        (ServiceHolder.service = new ProgressDialog(activity, 0, 2)).setOnKeyListener(keyListener);
                        Dialog dialog = ServiceHolder.service;
                        NullChecks.checkNotNull(dialog);
                        dialog.setCanceledOnTouchOutside(false);
                        Dialog shown = ServiceHolder.service;
                        NullChecks.checkNotNull(shown);
                        shown.show();
                    } catch (Exception e) {}
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // hide the loading dialog
                    Dialog dialog = ServiceHolder.service;
                    if (dialog != null) {
                        // If dismiss throws, the slot is not cleared and the old dialog stays
                        // there until the next show cancels it.
                        try {
                            dialog.dismiss();
                            ServiceHolder.service = null;
                        } catch (Exception e) {}
                    }
                }
            });
        }

        if (webView != null) {
            WebSettings settings = webView.getSettings();
            if (settings != null) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
        }

        if (webView != null) {
            WebSettings settings = webView.getSettings();
            if (settings != null) {
                settings.setJavaScriptEnabled(true);
            }
        }
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            if (settings != null) {
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
            }
        }
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            if (settings != null) {
                settings.setBuiltInZoomControls(true);
            }
        }
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            if (settings != null) {
                settings.setDisplayZoomControls(true);
            }
        }
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            if (settings != null) {
                settings.setLoadWithOverviewMode(true);
            }
        }
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            if (settings != null) {
                settings.setPluginState(WebSettings.PluginState.ON);
            }
        }
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            if (settings != null) {
                settings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 提高渲染的优先级
            }
        }
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            if (settings != null) {
                // Only the last setCacheMode call in this method takes effect, which is
                // LOAD_NO_CACHE, so reordering these calls changes caching.
                settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 设置 缓存模式
            }
        }

        if (webView != null) {
            WebSettings settings = webView.getSettings();
            if (settings != null) {
                settings.setAllowFileAccess(false);//禁用或打开文件访问
            }
        }
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            if (settings != null) {
                // Repeats the identical call made earlier; the setting stays on.
                settings.setJavaScriptCanOpenWindowsAutomatically(true);// 与js交互
            }
        }
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            if (settings != null) {
                settings.setLoadsImagesAutomatically(true);//支持自动加载图片
            }
        }
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            if (settings != null) {
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);   //设置缓存
            }
        }
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            if (settings != null) {
                settings.setDomStorageEnabled(true);    //支持DomStorage
            }
        }

        if (webView != null) {
            WebSettings settings = webView.getSettings();
            if (settings != null) {
                settings.setSaveFormData(false);    //设置是否保存表单数据
            }
        }
        if (webView != null) {
            // The path is appended as is, so a baseUrl ending in a slash yields a double slash.
            // The load is started only after the client and settings are in place, so the first
            // page start already shows the dialog.
            webView.loadUrl(app.splash.EnvConfig.Env.baseUrl + "/help.html");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_help;
    }

    public static final int initialState = 0;

    @Override
    public void setupStatusBar() {
        // Uses the translate color resource for the status bar, does not fit content to system
        // windows and requests dark status-bar icons; init() applies the whole chain.
        ImmersionBar statusBar = ImmersionBar.with(this);
        statusBar.statusBarColor(R.color.translate);
        statusBar.fitsSystemWindows(false);
        statusBar.statusBarDarkFont(true, 0.2f);
        statusBar.init();
    }
}
