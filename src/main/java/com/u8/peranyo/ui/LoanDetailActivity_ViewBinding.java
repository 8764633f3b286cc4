/*
 * Copies the loan detail screen's views into the fields of a LoanDetailActivity. The constructor
 * looks up fourteen views by id inside the given source view: one ImageView and thirteen
 * TextViews. Each lookup goes through ViewBindingHelper with a text naming the target field.
 * unbind does nothing, so every field assigned here stays set after unbinding.
 */
package com.u8.peranyo.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.pera4u.peso.R;

import binding.ViewBindingHelper;

public final class LoanDetailActivity_ViewBinding implements Unbinder {
  @UiThread
  public LoanDetailActivity_ViewBinding(LoanDetailActivity activity, View source) {
    // The class argument is the type each view is requested as, and the quoted text names the
    // activity field that receives it.
    activity.mIvBack = ViewBindingHelper.findRequiredView(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    activity.tvDueDate = ViewBindingHelper.findRequiredView(source, R.id.tv_due_date, "field 'tvDueDate'", TextView.class);
    activity.tvDueAmount = ViewBindingHelper.findRequiredView(source, R.id.tv_due_amount, "field 'tvDueAmount'", TextView.class);
    activity.tvApplicationDate = ViewBindingHelper.findRequiredView(source, R.id.tv_application_date, "field 'tvApplicationDate'", TextView.class);
    activity.tvServiceFee = ViewBindingHelper.findRequiredView(source, R.id.tv_service_fee, "field 'tvServiceFee'", TextView.class);
    activity.tvWithdrawalFee = ViewBindingHelper.findRequiredView(source, R.id.tv_withdrawal_fee, "field 'tvWithdrawalFee'", TextView.class);
    activity.tvActuallyPay = ViewBindingHelper.findRequiredView(source, R.id.tv_actually_pay, "field 'tvActuallyPay'", TextView.class);
    activity.tvDisbursementDate = ViewBindingHelper.findRequiredView(source, R.id.tv_disbursement_date, "field 'tvDisbursementDate'", TextView.class);
    activity.tvInterestRate = ViewBindingHelper.findRequiredView(source, R.id.tv_interest_rate, "field 'tvInterestRate'", TextView.class);
    activity.tvInterestAmount = ViewBindingHelper.findRequiredView(source, R.id.tv_interest_amount, "field 'tvInterestAmount'", TextView.class);
    activity.tvOverdueFee = ViewBindingHelper.findRequiredView(source, R.id.tv_overdue_fee, "field 'tvOverdueFee'", TextView.class);
    activity.tvDownload = ViewBindingHelper.findRequiredView(source, R.id.tv_download, "field 'tvDownload'", TextView.class);
    activity.tvRepayment = ViewBindingHelper.findRequiredView(source, R.id.tv_repayment, "field 'tvRepayment'", TextView.class);
    activity.tvRepayNow = ViewBindingHelper.findRequiredView(source, R.id.tv_repay_now, "field 'tvRepayNow'", TextView.class);
  }

  /**
   * No field set in the constructor is cleared here.
   */
  @Override
  public void unbind() {
    // Nothing is held by this binding
  }
}
