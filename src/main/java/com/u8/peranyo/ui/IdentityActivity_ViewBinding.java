/*
 * Binds the identity screen's views into fields of an IdentityActivity and clears them again. The
 * constructor looks up each view under the given source view and stores it in the target, and
 * unbind nulls every field it set and works only once per binding.
 */
package com.u8.peranyo.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.pera4u.peso.R;
import com.u8.peranyo.widget.InputEditLayout;
import com.u8.peranyo.widget.InputHintLayout;
import com.u8.peranyo.widget.InputTextLayout;

import binding.ViewBindingHelper;

public final class IdentityActivity_ViewBinding implements Unbinder {
    /**
     * Annotated for the UI thread; every field except rootView goes through
     * ViewBindingHelper.findViewAsType with the expected class and a label naming the target
     * field.
     */
    @UiThread
    public IdentityActivity_ViewBinding(IdentityActivity target, View source) {
        this.target = target;

        // Looked up with plain findViewById, with no expected class or field label passed.
        target.rootView = source.findViewById(R.id.rootView);
        target.mScrollView = ViewBindingHelper.findViewAsType(source, com.appsflyer.R.id.scrollView, "field 'mScrollView'", ScrollView.class);
        target.mIvBack = ViewBindingHelper.findViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mTvContinue = ViewBindingHelper.findViewAsType(source, R.id.tv_continue, "field 'mTvContinue'", TextView.class);
        target.inputIdNumber = ViewBindingHelper.findViewAsType(source, R.id.input_id_number, "field 'inputIdNumber'", InputEditLayout.class);
        target.flCardFront = ViewBindingHelper.findViewAsType(source, R.id.fl_card_front, "field 'flCardFront'", FrameLayout.class);
        target.imgCardFront = ViewBindingHelper.findViewAsType(source, R.id.img_card_front, "field 'imgCardFront'", ImageView.class);
        target.inputDocumentType = ViewBindingHelper.findViewAsType(source, R.id.input_document_type, "field 'inputDocumentType'", InputTextLayout.class);
        target.inputHintFullName = ViewBindingHelper.findViewAsType(source, R.id.input_hint_full_name, "field 'inputHintFullName'", InputHintLayout.class);
        target.tvFullNameError = ViewBindingHelper.findViewAsType(source, R.id.tv_cash_full_name_error, "field 'tvFullNameError'", TextView.class);
        target.inputBirthDate = ViewBindingHelper.findViewAsType(source, R.id.input_birth_date, "field 'inputBirthDate'", InputTextLayout.class);
        target.ivFaceImg = ViewBindingHelper.findViewAsType(source, R.id.img_live_face, "field 'ivFaceImg'", ImageView.class);
        target.flLiveFace = ViewBindingHelper.findViewAsType(source, R.id.fl_live_face, "field 'flLiveFace'", FrameLayout.class);
        target.ivFaceResult = ViewBindingHelper.findViewAsType(source, R.id.iv_face_result, "field 'ivFaceResult'", ImageView.class);
        target.tvFaceResult = ViewBindingHelper.findViewAsType(source, R.id.tv_result, "field 'tvFaceResult'", TextView.class);
        target.rgGender = ViewBindingHelper.findViewAsType(source, R.id.rg_gener, "field 'rgGender'", RadioGroup.class);
        target.ivContactUs = ViewBindingHelper.findViewAsType(source, R.id.iv_contact_us, "field 'ivContactUs'", ImageView.class);
    }

    @Override
    public void unbind() {
        IdentityActivity target = this.target;
        // A second unbind throws, because the first call has already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the guard above trips on any later call, even if clearing
        // the fields below were to fail.
        this.target = null;

        target.rootView = null;

        target.mScrollView = null;
        target.mIvBack = null;
        target.mTvContinue = null;
        target.inputIdNumber = null;
        target.flCardFront = null;
        target.imgCardFront = null;
        target.inputDocumentType = null;
        target.inputHintFullName = null;
        target.tvFullNameError = null;
        target.inputBirthDate = null;
        target.ivFaceImg = null;
        target.flLiveFace = null;
        target.ivFaceResult = null;
        target.tvFaceResult = null;
        target.rgGender = null;
        target.ivContactUs = null;
    }

    /**
     * Non-null from construction until unbind, which uses null to detect a repeated call.
     */
    private IdentityActivity target;
}
