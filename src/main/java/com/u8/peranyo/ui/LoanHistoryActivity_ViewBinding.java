/*
 * Looks up the history screen's back ImageView and RecyclerView by id inside source and assigns
 * them to the activity's fields; unbind clears neither, so both references stay set.
 */
package com.u8.peranyo.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.pera4u.peso.R;

import binding.ViewBindingHelper;

public final class LoanHistoryActivity_ViewBinding implements Unbinder {
  @UiThread
  public LoanHistoryActivity_ViewBinding(LoanHistoryActivity activity, View source) {
    activity.mIvBack = ViewBindingHelper.findRequiredView(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    activity.recyclerView = ViewBindingHelper.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Nothing is held by this binding
  }
}
