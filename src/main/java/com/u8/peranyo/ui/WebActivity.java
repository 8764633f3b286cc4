/*
 * Displays a web page whose URL arrives in the "URL" intent extra, which the static start method
 * sets. initSensors finds the views, installs a WebViewClient that shows a loading dialog when a
 * page starts and dismisses it when it finishes, and applies the WebView settings. loadData needs
 * the webView that initSensors assigns, and it loads the URL. The loading dialog lives in the
 * static field ServiceHolder.service, so the page-start and page-finish callbacks share it through
 * that field.
 */
package com.u8.peranyo.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.pera4u.peso.R;
import com.u8.peranyo.base.BaseActivity;

import com.gyf.immersionbar.ImmersionBar;

import v4.NullChecks;

import app.callback.ActivityClickListener;

import ui.dialog.BackKeyListener;
import ui.dialog.ServiceHolder;

import app.finance.dialog.ProgressDialog;

public final class WebActivity extends BaseActivity {
   public static final  int    REQUEST_CODE = 0;
   public               String url;
   public               WebView    webView;
   public               ImageView backButton;


   @Override
    public void setupStatusBar() {
        ImmersionBar statusBarHelper = ImmersionBar.with(this);

       statusBarHelper.statusBarColor(R.color.translate);
       statusBarHelper.fitsSystemWindows(false);
       statusBarHelper.statusBarDarkFont(true, 0.2f);
       statusBarHelper.init();
    }

    /**
     * Stores the URL under the same "URL" key that loadData reads, then starts this activity from
     * the given context.
     */
    public static final void start(Context context, String url) {
      Intent intent = new Intent(context, WebActivity.class);
      intent.putExtra("URL", url);
      context.startActivity(intent);
   }

   @Override
   public int getLayoutId() {
      return R.layout.activity_common_web;
   }

   @Override
   public void loadData() {
      // webView and url are both passed to checkNotNull before loadUrl. loadData therefore depends
      // on initSensors having set webView and on the "URL" extra being present.
      this.url = getIntent().getStringExtra("URL");
        NullChecks.checkNotNull(webView);
        NullChecks.checkNotNull(url);
        webView.loadUrl(url);
   }

   @Override
   public void initViews() {

       // Unlike the null checks in initSensors, backButton goes through checkNotNull here rather
       // than being skipped when absent.
       NullChecks.checkNotNull(backButton);
       backButton.setOnClickListener(new ActivityClickListener(this, 11));



   }

   @Override
   public void initSensors() {
      webView = findViewById(R.id.webView);
      backButton = findViewById(R.id.iv_back);

      TextView titleText = findViewById(R.id.tv_title);

      if (webView != null) {
         webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
               super.onPageFinished(view, url);

                 // Dismisses the shared dialog and clears the static field, so the next page start
                 // creates a new dialog. If dismiss throws, the exception is swallowed and the
                 // field keeps the old dialog.
                 Dialog dialog = ServiceHolder.service;
                 if (dialog != null) {
                    try {
                        dialog.dismiss();
                        ServiceHolder.service = null;
                    } catch (Exception e) {
                    }
                 }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
               super.onPageStarted(view, url, favicon);

               // Cancels any dialog still held in the static field first, so a second page start
               // before a finish does not leave an earlier dialog showing. Any exception from
               // cancel is printed and ignored.
               try {
                 Dialog temp = ServiceHolder.service;
                     if (temp != null) {
                     temp.cancel();
               }
                } catch (Exception e) {
                     e.printStackTrace();
               }

                  BackKeyListener backKeyListener = BackKeyListener.INSTANCE;

               try {
                  NullChecks.checkNotNull(WebActivity.this);
                  // The new ProgressDialog, built with this activity and the arguments 0 and 2, is
                  // stored in the static field before it is configured and shown. Any exception in
                  // this block is swallowed.
                  ServiceHolder.service = new ProgressDialog(WebActivity.this, 0, 2);
                 Dialog dialog = ServiceHolder.service;
                 // Sets BackKeyListener.INSTANCE as the dialog's key listener.
                 // setCanceledOnTouchOutside(false) stops taps outside from closing the dialog, so
                 // it closes when the page finishes or another page starts.
                 dialog.setOnKeyListener(backKeyListener);
                 Dialog loadingDialog = ServiceHolder.service;
                 NullChecks.checkNotNull(loadingDialog);
                 loadingDialog.setCanceledOnTouchOutside(false);
                 Dialog shownDialog = ServiceHolder.service;
                 NullChecks.checkNotNull(shownDialog);
                 shownDialog.show();
               } catch (Exception e) {
            }
            }
         });
      }

      // Each setting below fetches getSettings again under a webView null check. Every call
      // reaches the same WebSettings object of this WebView, so call order decides which of two
      // conflicting calls wins.
      WebSettings settings;
       WebSettings webSettings;
         WebSettings prioritySettings;
       if (webView != null) {
         settings = webView.getSettings();
      } else {
         settings = null;
      }

       if (settings != null) {
           // Compatibility mode lets a secure page load some insecure subresources, such as
           // images.
           settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
       }

       if (webView != null) {
         settings = webView.getSettings();
      } else {
         settings = null;
      }

       if (settings != null) {
           // Turns on JavaScript. The next block lets scripts open windows without a user gesture.
           settings.setJavaScriptEnabled(true);
       }

       if (webView != null) {
         webSettings = webView.getSettings();
      } else {
         webSettings = null;
      }

       if (webSettings != null) {
           webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
       }

       if (webView != null) {
         webSettings = webView.getSettings();
      } else {
         webSettings = null;
      }

       if (webSettings != null) {
           // Turns on built-in pinch zoom, and the following block also shows the on-screen zoom
           // controls.
           webSettings.setBuiltInZoomControls(true);
       }

       if (webView != null) {
         webSettings = webView.getSettings();
      } else {
         webSettings = null;
      }

       if (webSettings != null) {
           webSettings.setDisplayZoomControls(true);
       }

       if (webView != null) {
         webSettings = webView.getSettings();
      } else {
         webSettings = null;
      }

       if (webSettings != null) {
           webSettings.setLoadWithOverviewMode(true);
       }

       if (webView != null) {
         webSettings = webView.getSettings();
      } else {
         webSettings = null;
      }

       if (webSettings != null) {
           webSettings.setPluginState(WebSettings.PluginState.ON);
       }

       if (webView != null) {
         prioritySettings = webView.getSettings();
           if (prioritySettings != null) {
           prioritySettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
       }
       }

       if (webView != null) {
         webSettings = webView.getSettings();
      } else {
         webSettings = null;
      }

       if (webSettings != null) {
           webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
       }

       if (webView != null) {
         webSettings = webView.getSettings();
      } else {
         webSettings = null;
      }

       if (webSettings != null) {
           // Turns off file access from this WebView. No later call in this method turns it back
           // on.
           webSettings.setAllowFileAccess(false);
       }

       if (webView != null) {
         webSettings = webView.getSettings();
      } else {
         webSettings = null;
      }

       if (webSettings != null) {
           // Repeats the earlier setJavaScriptCanOpenWindowsAutomatically(true), so the value in
           // effect stays true.
           webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
       }

       if (webView != null) {
         webSettings = webView.getSettings();
      } else {
         webSettings = null;
      }

       if (webSettings != null) {
           webSettings.setLoadsImagesAutomatically(true);
       }

       if (webView != null) {
         webSettings = webView.getSettings();
      } else {
         webSettings = null;
      }

       if (webSettings != null) {
           // This is the last cache-mode call, so its value is the one in effect and the earlier
           // LOAD_CACHE_ELSE_NETWORK is overridden.
           webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
       }
       if (webView != null) {
          webSettings = webView.getSettings();
      } else {
          webSettings = null;
       }

       if (webSettings != null) {
           // Enables DOM storage, so pages can use localStorage and sessionStorage.
           webSettings.setDomStorageEnabled(true);
       }

       if (webView != null) {
         webSettings = webView.getSettings();
      } else {
         webSettings = null;
      }

       if (webSettings != null) {
           // With setSaveFormData(false), the WebView does not keep form entries typed into pages.
           webSettings.setSaveFormData(false);
       }
   }
}
