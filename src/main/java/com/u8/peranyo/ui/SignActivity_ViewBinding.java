/*
 * Looks up each view of the sign screen inside the given root view and stores it in a public field
 * of the SignActivity passed in. The activity can use those fields as soon as the constructor
 * returns. Every field except rootView is found through ViewBindingHelper.findRequiredView, called
 * with the view id, a string naming the field and the expected view class. unbind does nothing, so
 * the fields stay set afterwards.
 */
package com.u8.peranyo.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.pera4u.peso.R;
import com.u8.peranyo.widget.InputTextLayout;

import binding.ViewBindingHelper;

/**
 * Keeps no reference to the target or to any view after construction, so there is nothing for
 * unbind to release.
 */
public final class SignActivity_ViewBinding implements Unbinder {

  /**
   * Must run on the UI thread after the layout holding these ids has been inflated into source.
   * The constructor is the only place the target's view fields are assigned. The field-name string
   * passed with each id tells the helper which field a lookup was for.
   */
  @UiThread
  public SignActivity_ViewBinding(SignActivity target, View source) {
    // rootView uses a plain findViewById, so a missing id leaves it null instead of going through
    // the required-view lookup used for the other fields.
    target.rootView = source.findViewById(R.id.rootView);
    target.mIvBack = ViewBindingHelper.findRequiredView(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvContinue = ViewBindingHelper.findRequiredView(source, R.id.tv_continue, "field 'mTvContinue'", TextView.class);
    target.mTvLoanAmount = ViewBindingHelper.findRequiredView(source, R.id.tv_loan_amount, "field 'mTvLoanAmount'", TextView.class);
    target.mTvLoanAmountError = ViewBindingHelper.findRequiredView(source, R.id.tv_loan_amount_error, "field 'mTvLoanAmountError'", TextView.class);
    target.mSeekbar = ViewBindingHelper.findRequiredView(source, R.id.seekbar_amount, "field 'mSeekbar'", SeekBar.class);
    target.mTvLoanTerm = ViewBindingHelper.findRequiredView(source, R.id.tv_loan_term, "field 'mTvLoanTerm'", TextView.class);
    target.mIvLoanTerm = ViewBindingHelper.findRequiredView(source, R.id.iv_loan_term, "field 'mIvLoanTerm'", ImageView.class);
    target.mTvServiceFee = ViewBindingHelper.findRequiredView(source, R.id.tv_service_fee, "field 'mTvServiceFee'", TextView.class);
    target.mTvWithdrawalFee = ViewBindingHelper.findRequiredView(source, R.id.tv_withdrawal_fee, "field 'mTvWithdrawalFee'", TextView.class);
    target.mTvActuallyPayAmount = ViewBindingHelper.findRequiredView(source, R.id.tv_actually_pay, "field 'mTvActuallyPayAmount'", TextView.class);
    target.mTvWithdrawalAccount = ViewBindingHelper.findRequiredView(source, R.id.tv_withdrawal_account, "field 'mTvWithdrawalAccount'", TextView.class);
    target.mTvChange = ViewBindingHelper.findRequiredView(source, R.id.tv_change, "field 'mTvChange'", TextView.class);
    target.mTvDueDate = ViewBindingHelper.findRequiredView(source, R.id.tv_due_date, "field 'mTvDueDate'", TextView.class);
    target.mTvDueAmount = ViewBindingHelper.findRequiredView(source, R.id.tv_due_amount, "field 'mTvDueAmount'", TextView.class);
    target.mTvDueDateSecond = ViewBindingHelper.findRequiredView(source, R.id.tv_due_date_second, "field 'mTvDueDateSecond'", TextView.class);
    target.mTvDueAmountSecond = ViewBindingHelper.findRequiredView(source, R.id.tv_due_amount_second, "field 'mTvDueAmountSecond'", TextView.class);
    // The checkbox id comes from a different package's R class rather than the app's own R. The
    // lookup against source is otherwise the same as for the other fields.
    target.mCheckBox = ViewBindingHelper.findRequiredView(source, com.appsflyer.R.id.checkbox, "field 'mCheckBox'", CheckBox.class);
    target.mTvStatement = ViewBindingHelper.findRequiredView(source, R.id.tv_agree_statement, "field 'mTvStatement'", TextView.class);
    target.tvMaxAccount = ViewBindingHelper.findRequiredView(source, R.id.tv_max_account, "field 'tvMaxAccount'", TextView.class);
    // Both RecyclerViews are only stored here. No adapter or layout manager is attached by this
    // constructor.
    target.rvLoanTerm = ViewBindingHelper.findRequiredView(source, R.id.rv_loan_term_day, "field 'rvLoanTerm'", RecyclerView.class);
    target.rvTwoInstallments = ViewBindingHelper.findRequiredView(source, R.id.rv_two_installments_day, "field 'rvTwoInstallments'", RecyclerView.class);
    // InputTextLayout is the app's own widget class. The typed lookup returns the found view as
    // that class.
    target.inputContactTime = ViewBindingHelper.findRequiredView(source, R.id.input_contact_time, "field 'inputContactTime'", InputTextLayout.class);
    target.inputCoupon = ViewBindingHelper.findRequiredView(source, R.id.input_coupon, "field 'inputCoupon'", InputTextLayout.class);
    target.tvMin = ViewBindingHelper.findRequiredView(source, R.id.tv_min, "field 'tvMin'", TextView.class);
    target.tvMax = ViewBindingHelper.findRequiredView(source, R.id.tv_max, "field 'tvMax'", TextView.class);
    target.ivContactUs = ViewBindingHelper.findRequiredView(source, R.id.iv_contact_us, "field 'ivContactUs'", ImageView.class);
  }

  /**
   * Empty because the constructor keeps no state of its own, and the target's fields are left as
   * they were.
   */
  @Override
  public void unbind() {
    // Nothing is held by this binding
  }
}
