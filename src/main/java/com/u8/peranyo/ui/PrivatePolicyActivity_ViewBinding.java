/*
 * Fills PrivatePolicyActivity's back-button and WebView fields by looking up their ids in the
 * given root view and casting each one to the declared type. The quoted strings name the field
 * being bound.
 */
package com.u8.peranyo.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.pera4u.peso.R;

import binding.ViewBindingHelper;

public final class PrivatePolicyActivity_ViewBinding implements Unbinder {
  /**
   * All binding happens here; unbind has nothing to release because the binding keeps no
   * reference.
   */
  @UiThread
  public PrivatePolicyActivity_ViewBinding(PrivatePolicyActivity activity, View view) {
    activity.mIvBack = ViewBindingHelper.findRequiredViewAsType(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    activity.webView = ViewBindingHelper.findRequiredViewAsType(view, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    // Nothing is held by this binding
  }
}
