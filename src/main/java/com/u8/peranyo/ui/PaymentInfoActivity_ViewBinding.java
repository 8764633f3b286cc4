/*
 * Binds PaymentInfoActivity's view fields from a source view in one constructor pass that must run
 * on the UI thread. Each field is looked up by id, and most go through ViewBindingHelper.findView
 * with the expected widget class and a text naming the target field. Three container views,
 * viewBank, viewCash and viewWallet, are read with plain findViewById instead, so no type is given
 * for them. unbind does nothing, so the target's fields stay set after it is called.
 */
package com.u8.peranyo.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.appsflyer.R;
import com.u8.peranyo.widget.InputEditLayout;
import com.u8.peranyo.widget.InputTextLayout;

import binding.ViewBindingHelper;

/**
 * Implementing butterknife's Unbinder lets this object be returned where an Unbinder is expected.
 * It keeps no reference to the target or the source.
 */
public final class PaymentInfoActivity_ViewBinding implements Unbinder {
    @UiThread
    public PaymentInfoActivity_ViewBinding(PaymentInfoActivity target, View source) {
        target.mScrollView = ViewBindingHelper.findView(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
        target.mIvBack = ViewBindingHelper.findView(source, com.pera4u.peso.R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mTvContinue = ViewBindingHelper.findView(source, com.pera4u.peso.R.id.tv_continue, "field 'mTvContinue'", TextView.class);
        // Two custom input widgets are used. InputTextLayout is used for bank name, wallet channel
        // and institution name. InputEditLayout is used for the account number, wallet name and
        // phone, cash name, fee and holder name.
        target.inputBankName = ViewBindingHelper.findView(source, com.pera4u.peso.R.id.input_bank_name, "field 'inputBankName'", InputTextLayout.class);
        target.inputBankNo = ViewBindingHelper.findView(source, com.pera4u.peso.R.id.input_bankAccount_no, "field 'inputBankNo'", InputEditLayout.class);
        target.inputWalletChannel = ViewBindingHelper.findView(source, com.pera4u.peso.R.id.input_wallet_channel, "field 'inputWalletChannel'", InputTextLayout.class);
        target.inputWalletName = ViewBindingHelper.findView(source, com.pera4u.peso.R.id.input_wallet_name, "field 'inputWalletName'", InputEditLayout.class);
        target.inputWalletPhone = ViewBindingHelper.findView(source, com.pera4u.peso.R.id.input_wallet_phone, "field 'inputWalletPhone'", InputEditLayout.class);
        target.inputCashName = ViewBindingHelper.findView(source, com.pera4u.peso.R.id.input_cash_name, "field 'inputCashName'", InputEditLayout.class);
        target.inputInstitutionName = ViewBindingHelper.findView(source, com.pera4u.peso.R.id.input_institution_name, "field 'inputInstitutionName'", InputTextLayout.class);
        target.inputDisbursementFee = ViewBindingHelper.findView(source, com.pera4u.peso.R.id.input_disbursement_fee, "field 'inputDisbursementFee'", InputEditLayout.class);
        target.flCompanyImg = ViewBindingHelper.findView(source, com.pera4u.peso.R.id.fl_company_img, "field 'flCompanyImg'", FrameLayout.class);
        target.tvTabBank = ViewBindingHelper.findView(source, com.pera4u.peso.R.id.tv_bank, "field 'tvTabBank'", TextView.class);
        target.tvTabCash = ViewBindingHelper.findView(source, com.pera4u.peso.R.id.tv_cash, "field 'tvTabCash'", TextView.class);
        target.tvTabWallet = ViewBindingHelper.findView(source, com.pera4u.peso.R.id.tv_wallet, "field 'tvTabWallet'", TextView.class);
        // Plain findViewById does no type check and returns null when the id is not under source.
        // These three fields can therefore be null, unlike the ones set through findView.
        target.viewBank = source.findViewById(com.pera4u.peso.R.id.view_payment_bank);
        target.viewCash = source.findViewById(com.pera4u.peso.R.id.view_payment_cash);
        target.viewWallet = source.findViewById(com.pera4u.peso.R.id.view_payment_wallet);
        // ivCompanyId is bound to the generic iv_img id, so it follows whichever view carries that
        // id in the inflated layout.
        target.ivCompanyId = ViewBindingHelper.findView(source, com.pera4u.peso.R.id.iv_img, "field 'ivCompanyId'", ImageView.class);
        target.inputHolderName = ViewBindingHelper.findView(source, com.pera4u.peso.R.id.input_holder_name, "field 'inputHolderName'", InputEditLayout.class);
        target.tvCashFaceTips = ViewBindingHelper.findView(source, com.pera4u.peso.R.id.tv_cash_face_tips, "field 'tvCashFaceTips'", TextView.class);
        target.ivContactUs = ViewBindingHelper.findView(source, com.pera4u.peso.R.id.iv_contact_us, "field 'ivContactUs'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Nothing is held by this binding
    }
}
