/*
 * Fills the activity's four view fields by looking up each id in the given root view as the
 * expected type, passing a label that names the target field. It runs on the UI thread when the
 * binding is created, so the fields are set before initViews reads them.
 */
package com.u8.peranyo.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.pera4u.peso.R;
import com.u8.peranyo.widget.CertificationItemView;

import binding.ViewBindingHelper;

public final class CertificationCenterActivity_ViewBinding implements Unbinder {
   @UiThread
   public CertificationCenterActivity_ViewBinding(CertificationCenterActivity activity, View view) {
      activity.mIvBack = ViewBindingHelper.findViewAsType(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
      activity.baseInfoItem = ViewBindingHelper.findViewAsType(view, R.id.item_base_info, "field 'baseInfoItem'", CertificationItemView.class);
      activity.contactInfoItem = ViewBindingHelper.findViewAsType(view, R.id.item_contact_info, "field 'contactInfoItem'", CertificationItemView.class);
      activity.identifyInfoItem = ViewBindingHelper.findViewAsType(view, R.id.item_identify_info, "field 'identifyInfoItem'", CertificationItemView.class);
   }

   /**
    * The activity's fields are not cleared here and keep their views after unbinding.
    */
   @Override
   public void unbind() {
      // Nothing is held by this binding
   }
}
