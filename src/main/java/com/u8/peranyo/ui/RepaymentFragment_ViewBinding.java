/*
 * Fills RepaymentFragment's seven view fields by looking up each id in the given root view and
 * casting the view to the field's type. The quoted strings name the field being bound. This must
 * run before any fragment method that dereferences these fields, such as initView, loadData or
 * updateProofView.
 */
package com.u8.peranyo.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.pera4u.peso.R;

import binding.ViewBindingHelper;

public final class RepaymentFragment_ViewBinding implements Unbinder {
  /**
   * All seven assignments happen here, once per view; unbind has nothing to release because no
   * reference to the fragment or view is kept.
   */
  @UiThread
  public RepaymentFragment_ViewBinding(RepaymentFragment fragment, View view) {
    fragment.mTvExample = ViewBindingHelper.findRequiredViewAsType(view, R.id.tv_example, "field 'mTvExample'", TextView.class);
    fragment.mFlUploadProof = ViewBindingHelper.findRequiredViewAsType(view, R.id.fl_upload_proof, "field 'mFlUploadProof'", FrameLayout.class);
    fragment.mIvUpload = ViewBindingHelper.findRequiredViewAsType(view, R.id.img_upload_proof, "field 'mIvUpload'", ImageView.class);
    fragment.mTvSubmit = ViewBindingHelper.findRequiredViewAsType(view, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
    fragment.mImgProof = ViewBindingHelper.findRequiredViewAsType(view, R.id.img_proof, "field 'mImgProof'", ImageView.class);
    fragment.mTvProofTips = ViewBindingHelper.findRequiredViewAsType(view, R.id.tv_proof_tips, "field 'mTvProofTips'", TextView.class);
    fragment.mRecyclerView = ViewBindingHelper.findRequiredViewAsType(view, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Nothing is held by this binding
  }
}
