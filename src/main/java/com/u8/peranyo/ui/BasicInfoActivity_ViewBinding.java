/*
 * Finds each of the activity's thirteen views by id inside the given source view and assigns it to
 * the matching field of BasicInfoActivity. All lookups happen in the constructor.
 */
package com.u8.peranyo.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.pera4u.peso.R;
import com.u8.peranyo.widget.InputEditLayout;
import com.u8.peranyo.widget.InputTextLayout;

import binding.ViewBindingHelper;

public final class BasicInfoActivity_ViewBinding implements Unbinder {

    /**
     * Each lookup passes the id, a label naming the target field and the class of the expected
     * view. The scroll view's id comes from another package's R class, not the app's own.
     */
    @UiThread
    public BasicInfoActivity_ViewBinding(BasicInfoActivity target, View source) {
        target.rootView = ViewBindingHelper.findRequiredView(source, R.id.rootView, "field \'rootView\'", RelativeLayout.class);
        target.mScrollView = ViewBindingHelper.findRequiredView(source, com.appsflyer.R.id.scrollView, "field \'mScrollView\'", ScrollView.class);
        target.mIvBack = ViewBindingHelper.findRequiredView(source, R.id.iv_back, "field \'mIvBack\'", ImageView.class);
        target.mTvContinue = ViewBindingHelper.findRequiredView(source, R.id.tv_continue, "field \'mTvContinue\'", TextView.class);
        target.inputEmial = ViewBindingHelper.findRequiredView(source, R.id.input_email, "field \'inputEmial\'", InputEditLayout.class);
        target.inputAddress = ViewBindingHelper.findRequiredView(source, R.id.input_address, "field \'inputAddress\'", InputEditLayout.class);
        target.inputEducationLevel = ViewBindingHelper.findRequiredView(source, R.id.input_education_level, "field \'inputEducationLevel\'", InputTextLayout.class);
        target.inputMaritalStatus = ViewBindingHelper.findRequiredView(source, R.id.input_marital_status, "field \'inputMaritalStatus\'", InputTextLayout.class);
        target.inputBankAccounts = ViewBindingHelper.findRequiredView(source, R.id.input_bank_accounts, "field \'inputBankAccounts\'", InputTextLayout.class);
        target.inputProvince = ViewBindingHelper.findRequiredView(source, R.id.input_province, "field \'inputProvince\'", InputTextLayout.class);
        target.inputYearStaying = ViewBindingHelper.findRequiredView(source, R.id.input_year_staying, "field \'inputYearStaying\'", InputTextLayout.class);
        target.inputLoanPurpose = ViewBindingHelper.findRequiredView(source, R.id.input_loan_purpose, "field \'inputLoanPurpose\'", InputTextLayout.class);
        target.ivContactUs = ViewBindingHelper.findRequiredView(source, R.id.iv_contact_us, "field \'ivContactUs\'", ImageView.class);
    }

    /**
     * The fields are not cleared here, so the activity keeps its view references after unbind.
     */
    @Override
    public void unbind() {
        // Nothing is held by this binding
    }
}
