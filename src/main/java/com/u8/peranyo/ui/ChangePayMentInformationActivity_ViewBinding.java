/*
 * Binds the activity's view fields to views found in the inflated layout and clears them again on
 * unbind. The constructor fills each field from source by id; most go through
 * ViewBindingHelper.findRequiredViewAsType with a description of the field, while viewBank and
 * viewWallet use plain findViewById. unbind can run once: it drops the target reference and sets
 * every bound field back to null.
 */
package com.u8.peranyo.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.appsflyer.R;
import com.u8.peranyo.widget.InputEditLayout;
import com.u8.peranyo.widget.InputTextLayout;

import binding.ViewBindingHelper;

public final class ChangePayMentInformationActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that to detect a second call.
   */
  public ChangePayMentInformationActivity target;

  /**
   * Marked for the UI thread; the views must already be in source when it runs.
   */
  @UiThread
  public ChangePayMentInformationActivity_ViewBinding(ChangePayMentInformationActivity target, View source) {
    this.target = target;

    target.mScrollView = ViewBindingHelper.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    target.mIvBack = ViewBindingHelper.findRequiredViewAsType(source, com.pera4u.peso.R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvContinue = ViewBindingHelper.findRequiredViewAsType(source, com.pera4u.peso.R.id.tv_continue, "field 'mTvContinue'", TextView.class);
    target.inputBankName = ViewBindingHelper.findRequiredViewAsType(source, com.pera4u.peso.R.id.input_bank_name, "field 'inputBankName'", InputTextLayout.class);
    target.inputBankNo = ViewBindingHelper.findRequiredViewAsType(source, com.pera4u.peso.R.id.input_bankAccount_no, "field 'inputBankNo'", InputEditLayout.class);
    target.inputWalletChannel = ViewBindingHelper.findRequiredViewAsType(source, com.pera4u.peso.R.id.input_wallet_channel, "field 'inputWalletChannel'", InputTextLayout.class);
    target.inputWalletName = ViewBindingHelper.findRequiredViewAsType(source, com.pera4u.peso.R.id.input_wallet_name, "field 'inputWalletName'", InputEditLayout.class);
    target.inputWalletPhone = ViewBindingHelper.findRequiredViewAsType(source, com.pera4u.peso.R.id.input_wallet_phone, "field 'inputWalletPhone'", InputEditLayout.class);
    target.tvTabBank = ViewBindingHelper.findRequiredViewAsType(source, com.pera4u.peso.R.id.tv_bank, "field 'tvTabBank'", TextView.class);
    target.tvTabWallet = ViewBindingHelper.findRequiredViewAsType(source, com.pera4u.peso.R.id.tv_wallet, "field 'tvTabWallet'", TextView.class);
    // Unlike the other fields, these two get no required or type check and stay null when the id
    // is absent from the layout.
    target.viewBank = source.findViewById(com.pera4u.peso.R.id.view_payment_bank);
    target.viewWallet = source.findViewById(com.pera4u.peso.R.id.view_payment_wallet);
    target.inputHolderName = ViewBindingHelper.findRequiredViewAsType(source, com.pera4u.peso.R.id.input_holder_name, "field 'inputHolderName'", InputEditLayout.class);
  }

  @Override
  public void unbind() {
    ChangePayMentInformationActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Same fields as the constructor, so each view bound there is released here.
    target.mScrollView = null;
    target.mIvBack = null;
    target.mTvContinue = null;
    target.inputBankName = null;
    target.inputBankNo = null;
    target.inputWalletChannel = null;
    target.inputWalletName = null;
    target.inputWalletPhone = null;
    target.tvTabBank = null;
    target.tvTabWallet = null;
    target.viewBank = null;
    target.viewWallet = null;
    target.inputHolderName = null;
  }
}
