/*
 * Shows the privacy policy page in a WebView, loading PRIVACYPOLICY.html from the environment's
 * base URL. The back view and WebView fields are filled by PrivatePolicyActivity_ViewBinding.
 * initViews and initSensors dereference them, so binding has to happen first. The status bar is
 * made transparent with dark icons.
 */
package com.u8.peranyo.ui;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.BindView;

import com.pera4u.peso.R;
import com.u8.peranyo.base.BaseActivity;

import com.gyf.immersionbar.ImmersionBar;

import v4.NullChecks;

import app.callback.ActivityClickListener;

public final class PrivatePolicyActivity extends BaseActivity {
  public static final int DEFAULT_VALUE;
  @BindView(R.id.iv_back)
  public ImageView mIvBack;
  @BindView(R.id.webView)
  public WebView webView;

  @Override
  public void setupStatusBar() {
    ImmersionBar statusBar = ImmersionBar.with(this);
    statusBar.statusBarColor(R.color.translate);
    statusBar.fitsSystemWindows(false);
    statusBar.statusBarDarkFont(true, 0.2F);
    // The settings chained above take effect only when init is called, so it stays last.
    statusBar.init();
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_private_policy;
  }

  @Override
  public void initViews() {
    ImageView backView = this.mIvBack;
    NullChecks.checkNotNull(backView);
    backView.setOnClickListener(new ActivityClickListener(this, 9));
  }

  @Override
  public void initSensors() {
    WebView view = this.webView;
    NullChecks.checkNotNull(view);
    // Compatibility mode lets a page loaded over https still load some http content, as the
    // WebView platform decides.
    view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    view = this.webView;
    NullChecks.checkNotNull(view);
    view.loadUrl(app.splash.EnvConfig.Env.baseUrl + "/PRIVACYPOLICY.html");
  }

  @Override
  public void loadData() {
  }

  static {
    DEFAULT_VALUE = 0;
  }
}
