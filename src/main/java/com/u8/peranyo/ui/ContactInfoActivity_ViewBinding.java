/*
 * Looks up the contact-info screen's widgets inside a given root view and writes each one into a
 * public field of ContactInfoActivity, so the activity can use them after the constructor returns.
 * Only the constructor does work. unbind() is empty.
 */
package com.u8.peranyo.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.pera4u.peso.R;
import com.u8.peranyo.widget.InputEditLayout;
import com.u8.peranyo.widget.InputTextLayout;

import binding.ViewBindingHelper;

public final class ContactInfoActivity_ViewBinding implements Unbinder {
    @UiThread
    public ContactInfoActivity_ViewBinding(final ContactInfoActivity activity, View view) {
        // rootView is the only field found with a plain findViewById. Every other field goes
        // through ViewBindingHelper, which is given the expected widget class and a label naming
        // the target field.
        activity.rootView = view.findViewById(R.id.rootView);
        // This id comes from the com.appsflyer.R class, not from the app's own R class like the
        // other lookups.
        activity.mScrollView = ViewBindingHelper.findRequiredViewAsType(view, com.appsflyer.R.id.scrollView, "field 'mScrollView'", ScrollView.class);
        activity.mIvBack = ViewBindingHelper.findRequiredViewAsType(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        activity.mTvContinue = ViewBindingHelper.findRequiredViewAsType(view, R.id.tv_continue, "field 'mTvContinue'", TextView.class);
        activity.inputFamilyRelationship = ViewBindingHelper.findRequiredViewAsType(view, R.id.input_family_relationship, "field 'inputFamilyRelationship'", InputTextLayout.class);
        activity.inputOtherPhoneNumber = ViewBindingHelper.findRequiredViewAsType(view, R.id.input_other_phone_number, "field 'inputOtherPhoneNumber'", InputEditLayout.class);
        activity.inputOtherTwoPhoneNumber = ViewBindingHelper.findRequiredViewAsType(view, R.id.input_other_two_phone_number, "field 'inputOtherTwoPhoneNumber'", InputEditLayout.class);
        activity.inputOtherRelationship = ViewBindingHelper.findRequiredViewAsType(view, R.id.input_other_relationship, "field 'inputOtherRelationship'", InputTextLayout.class);
        activity.inputOtherTwoRelationship = ViewBindingHelper.findRequiredViewAsType(view, R.id.input_other_two_relationship, "field 'inputOtherTwoRelationship'", InputTextLayout.class);
        activity.inputFamilyName = ViewBindingHelper.findRequiredViewAsType(view, R.id.input_family_name, "field 'inputFamilyName'", InputEditLayout.class);
        activity.inputOtherName = ViewBindingHelper.findRequiredViewAsType(view, R.id.input_other_name, "field 'inputOtherName'", InputEditLayout.class);
        activity.inputOtherTwoName = ViewBindingHelper.findRequiredViewAsType(view, R.id.input_other_two_name, "field 'inputOtherTwoName'", InputEditLayout.class);
        activity.inputFamilyPhone = ViewBindingHelper.findRequiredViewAsType(view, R.id.input_family_phone, "field 'inputFamilyPhone'", InputEditLayout.class);
        activity.ivContactUs = ViewBindingHelper.findRequiredViewAsType(view, R.id.iv_contact_us, "field 'ivContactUs'", ImageView.class);
        activity.ivFamilyPhone = ViewBindingHelper.findRequiredViewAsType(view, R.id.iv_family_phone, "field 'ivFamilyPhone'", ImageView.class);
        activity.ivOtherTwoPhoneNumber = ViewBindingHelper.findRequiredViewAsType(view, R.id.iv_other_two_phone_number, "field 'ivOtherTwoPhoneNumber'", ImageView.class);
        activity.ivOtherPhoneNumber = ViewBindingHelper.findRequiredViewAsType(view, R.id.iv_other_phone_number, "field 'ivOtherPhoneNumber'", ImageView.class);
    }

    /**
     * The fields written on the activity are not cleared here, so they keep pointing at their
     * views after unbind() is called.
     */
    @Override
    public void unbind() {
        // Nothing is held by this binding
    }
}
