/*
 * Hosts a repayment page in a WebView and requests repayment data for the user's latest order each
 * time the fragment becomes visible. Loading indicators go through the static
 * ServiceHolder.service slot. initData, onVisibilityChanged and the WebView's onPageStarted each
 * cancel whatever dialog the slot holds and put a fresh ProgressDialog there, while onPageFinished
 * dismisses whatever is in the slot and sets it to null. Because the slot is shared, a page finish
 * can hide a dialog that a different caller put there. The WebView stays GONE from initView until
 * its first page finishes.
 */
package com.u8.peranyo.ui;

import request.ParamsHelper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.callback.RepaymentInfoCallback;
import app.finance.dialog.ProgressDialog;
import app.manager.UserSession;
import ui.dialog.BackKeyListener;
import ui.dialog.ServiceHolder;

import com.lzy.okgo.model.HttpParams;
import com.pera4u.peso.R;
import com.u8.peranyo.base.BaseFragment;
import com.u8.peranyo.common.ApiRequest;
import com.u8.peranyo.common.PeranyoFinanceApi;
import com.u8.peranyo.data.RepaymentH5Info;
import com.u8.peranyo.data.LastOrderBean;

import v4.NullChecks;

/**
 * Repayment page shown in a WebView. One loading dialog is kept in the shared ServiceHolder.service
 * slot. Every show first cancels whatever dialog that slot holds. Every hide dismisses it and
 * clears the slot.
 */
public final class H5RepaymentFragment extends BaseFragment {
    /**
     * Left empty, because this fragment starts its network request from onVisibilityChanged
     * instead.
     */
    @Override
    public void loadData() {
        
    }

    /**
     * Assigned only in initView and null-checked before each use, so a layout without wv_content
     * makes every WebView step a no-op rather than a crash.
     */
    public WebView webView;

    @Override
    public void initView(View root, Bundle savedInstanceState) {
        webView = root.findViewById(R.id.wv_content);

        if (webView != null) {
            // Stays hidden until onPageFinished makes it visible, so nothing of the page shows
            // while the loading dialog is up.
            webView.setVisibility(View.GONE);
        }

        if (webView != null) {
            // Each navigation start replaces the slot's dialog and each finish empties the slot.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // show the loading dialog, replacing any previous one
                    Context context = H5RepaymentFragment.this.getContext();
                    try {
                        // The old dialog is cancelled rather than dismissed, so any cancel
                        // listener it carries runs; a failure here is only logged and does not
                        // stop the new dialog from being created.
                        Dialog previous = ServiceHolder.service;
                        if (previous != null) {
                            previous.cancel();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    BackKeyListener keyListener = BackKeyListener.INSTANCE;
                    try {
                        // The slot is written before the remaining steps, so if any later step
                        // throws, the empty catch swallows it and the new dialog stays in the
                        // slot, possibly never shown, until the next show cancels it.
                        NullChecks.checkNotNull(context);
                        (ServiceHolder.service = new ProgressDialog(context, 0, 2)).setOnKeyListener(keyListener);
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
                    // Dismiss and clear sit in one try; if dismiss throws, the slot keeps the
                    // dialog and the next show will cancel it.
                    if (dialog != null) {
                        try {
                            dialog.dismiss();
                            ServiceHolder.service = null;
                        } catch (Exception e) {}
                    }
                    // Runs after every finished page; the first time it undoes the GONE set in
                    // initView, and later calls change nothing.
                    if (webView != null) {
                        webView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        if (webView != null) {
            WebSettings settings = webView.getSettings();
            if (settings != null) {
                // Refuses mixed content: an HTTPS page will not load HTTP subresources.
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
                // Only the last setCacheMode call in this method takes effect, which here is
                // LOAD_NO_CACHE, so reordering or removing either call changes caching.
                settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 设置 缓存模式
            }
        }

        if (webView != null) {
            WebSettings settings = webView.getSettings();
            if (settings != null) {
                // With false, file-scheme URLs other than the app's asset and resource paths are
                // not loaded.
                settings.setAllowFileAccess(false);//禁用或打开文件访问
            }
        }
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            if (settings != null) {
                // Repeats the identical call made earlier in this method; the setting stays true.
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
            WebSettings settings = webView.getSettings();
            if (settings != null) {
                // Same value as the earlier setLoadWithOverviewMode call, so the setting is
                // unchanged.
                settings.setLoadWithOverviewMode(true); //设置是否加载进入webview的缩放比例
            }
        }
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            if (settings != null) {
                settings.setSupportZoom(false);  //设置是否可以缩放
            }
        }
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // Inflated with no parent and attachToRoot false, so the returned view is not attached to
        // any container here.
        View view = inflater.inflate(R.layout.fragment_repayment_h5, null, false);
        NullChecks.checkNotNull(view);
        return view;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        // Hidden transitions do nothing; every visible transition shows a dialog and, when the API
        // singleton exists, sends a fresh request, so each return to this fragment refetches.
        if (!isVisible) {
            return;
        }
        // show the loading dialog, replacing any previous one
        Context context = getContext();
        try {
            Dialog previous = ServiceHolder.service;
            if (previous != null) {
                previous.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        BackKeyListener keyListener = BackKeyListener.INSTANCE;
        try {
            NullChecks.checkNotNull(context);
            (ServiceHolder.service = new ProgressDialog(context, 0, 2)).setOnKeyListener(keyListener);
            Dialog dialog = ServiceHolder.service;
            NullChecks.checkNotNull(dialog);
            dialog.setCanceledOnTouchOutside(false);
            Dialog shown = ServiceHolder.service;
            NullChecks.checkNotNull(shown);
            shown.show();
        } catch (Exception e) {}
        // lazily create the shared session
        UserSession userSession = UserSession.instance;
        // orderId stays null when there is no session or no last order. No order_id is sent then,
        // rather than the text "null".
        Long orderId = null;
        // The instance is read again inside the lock so a thread that waited does not replace a
        // session another thread just created.
        if (userSession == null) {
            synchronized (UserSession.class) {
                if (UserSession.instance == null) {
                    UserSession.instance = new UserSession(null);
                }
            }
        }
        // Read again after the creation step, so a session just created here is used the same way;
        // its lastOrder decides whether order_id is sent.
        UserSession currentSession = UserSession.instance;
        if (currentSession != null) {
            LastOrderBean lastOrder = currentSession.lastOrder;
            if (lastOrder != null) {
                orderId = lastOrder.getId();
            }
        }
        // With no API singleton no request is sent, and the dialog shown above stays in the slot
        // until a page finish or another show removes it.
        if (PeranyoFinanceApi.Companion.getInstance() != null) {
            RepaymentInfoCallback callback = new RepaymentInfoCallback(this);
            HttpParams params = new HttpParams();
            if (orderId != null) {
                // String.valueOf turns a Long of 42 into "42"; new boolean[0] passes an empty flag
                // list to the varargs put.
                params.put("order_id", String.valueOf(orderId), new boolean[0]);
            }
            // The token goes in as the named "token" parameter, with any order_id already placed in
            // params.
            ApiRequest.ApiRequestBuilder builder = ParamsHelper.putAndCreateRequest(params, "token",
                    com.u8.peranyo.common.UserSession.Companion.getInstance().token, new boolean[0]);
            // The method code and URL are passed to the builder as they are; the response is
            // parsed as RepaymentH5Info and handed to RepaymentInfoCallback, which holds this
            // fragment.
            builder.url = PeranyoFinanceApi.URL_REPAYMENT_H5;
            builder.method = 2;
            // Reassigns the same params object that was passed to putAndCreateRequest.
            builder.params = params;
            builder.responseType = RepaymentH5Info.class;
            builder.callback = callback;
            builder.execute();
        }
    }

    /**
     * Shows the loading dialog when the data phase starts; nothing in this method dismisses it,
     * and a later show from onVisibilityChanged or onPageStarted cancels it.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // show the loading dialog, replacing any previous one
        Context context = getContext();
        try {
            Dialog previous = ServiceHolder.service;
            if (previous != null) {
                previous.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        BackKeyListener keyListener = BackKeyListener.INSTANCE;
        try {
            NullChecks.checkNotNull(context);
            (ServiceHolder.service = new ProgressDialog(context, 0, 2)).setOnKeyListener(keyListener);
            Dialog dialog = ServiceHolder.service;
            NullChecks.checkNotNull(dialog);
            dialog.setCanceledOnTouchOutside(false);
            Dialog shown = ServiceHolder.service;
            NullChecks.checkNotNull(shown);
            shown.show();
        } catch (Exception e) {}
    }
}
