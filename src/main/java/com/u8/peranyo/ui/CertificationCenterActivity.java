/*
 * Shows the three certification items (base, contact and identity), wires their clicks, and asks
 * the server for the user's certification state. loadData runs only for a session holding a token.
 * It swaps the shared progress dialog for a fresh one, then posts the token to the auth-info URL.
 * The reply is parsed as AuthEntity and handed to a CertificationCallback built around this
 * activity. setCertified turns a true or false state into an item's check mark and percent label.
 */
package com.u8.peranyo.ui;

import request.ParamsHelper;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.lzy.okgo.model.HttpParams;
import com.pera4u.peso.R;
import com.u8.peranyo.base.BaseActivity;
import com.u8.peranyo.common.ApiRequest;
import com.u8.peranyo.common.PeranyoFinanceApi;
import com.u8.peranyo.common.UserSession;
import com.u8.peranyo.data.AuthEntity;
import com.u8.peranyo.widget.CertificationItemView;

import v4.NullChecks;

import app.callback.CertificationCallback;
import app.callback.CertificationClickListener;
import app.callback.ClickHandler;
import app.callback.TabSwitchClickListener;

import ui.dialog.BackKeyListener;
import ui.dialog.ServiceHolder;

import app.finance.dialog.ProgressDialog;

public final class CertificationCenterActivity extends BaseActivity {
   public static final int DEFAULT_VALUE = 0;
   @BindView(R.id.item_base_info)
   public CertificationItemView baseInfoItem;
   @BindView(R.id.item_contact_info)
   public CertificationItemView contactInfoItem;
   @BindView(R.id.item_identify_info)
   public CertificationItemView identifyInfoItem;
   @BindView(R.id.iv_back)
   public ImageView mIvBack;

   /**
    * The view must be non-null. There is no partial state: true gives a checked item showing
    * "100%", false gives an unchecked one showing "0%".
    */
   public final void setCertified(CertificationItemView view, boolean certified) {
      NullChecks.checkNotNull(view);
      String percent;
      if(certified) {
         view.setChecked(true);
         percent = "100%";
      } else {
         view.setChecked(false);
         percent = "0%";
      }

      view.setPercent(percent);
   }

   @Override
   public void loadData() {
      UserSession.Companion companion = UserSession.Companion;
      // Without a token this method does nothing, so no dialog is shown and no request is sent.
      if(companion.getInstance().hasToken()) {
         try {
            // ServiceHolder.service is a static slot shared with other screens. Cancelling
            // whatever it still holds keeps two loading dialogs from stacking, and any error while
            // cancelling is only printed.
            Dialog previous = ServiceHolder.service;
            if(previous != null) {
               previous.cancel();
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         BackKeyListener keyListener = BackKeyListener.INSTANCE;

         try {
            // The dialog is stored in the shared slot before it is configured, so later code can
            // cancel it. The shared back-key listener is attached, and touches outside will not
            // dismiss it.
            ProgressDialog progressDialog = new ProgressDialog(this, 0, 2);
            ServiceHolder.service = progressDialog;
            progressDialog.setOnKeyListener(keyListener);
            Dialog dialog = ServiceHolder.service;
            NullChecks.checkNotNull(dialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog = ServiceHolder.service;
            NullChecks.checkNotNull(dialog);
            dialog.show();
         } catch (Exception e) {
            // the loading dialog is optional; the request goes on without it
         }

         // This check fails here, before any request is built, if the API singleton is
         // unavailable.
         NullChecks.checkNotNull(PeranyoFinanceApi.Companion.getInstance());
         CertificationCallback callback = new CertificationCallback(this);
         HttpParams params = new HttpParams();
         // The token is put into params, and the same params object is then set on the request
         // builder.
         ApiRequest.ApiRequestBuilder request = ParamsHelper.putAndCreateRequest(params, "token", companion.getInstance().token, new boolean[0]);
         request.url = PeranyoFinanceApi.authInfoUrl;
         request.method = 1;
         request.params = params;
         request.responseType = AuthEntity.class;
         request.callback = callback;
         // The call is handed to the network layer, and the response arrives later through the
         // callback, which holds a reference to this activity.
         request.execute();
      }

   }

   @Override
   public int getLayoutId() {
      return R.layout.activity_certification_center;
   }

   @Override
   public void initSensors() {
   }

   @Override
   public void initViews() {
      // The back view gets a ClickHandler tied to this activity. The base and identity items share
      // the two static CertificationClickListener instances, and the contact item uses
      // TabSwitchClickListener.
      ImageView backView = this.mIvBack;
      NullChecks.checkNotNull(backView);
      backView.setOnClickListener(new ClickHandler(this, 0));
      LinearLayout item = this.baseInfoItem;
      NullChecks.checkNotNull(item);
      item.setOnClickListener(CertificationClickListener.primary);
      item = this.contactInfoItem;
      NullChecks.checkNotNull(item);
      item.setOnClickListener(TabSwitchClickListener.centerAction);
      item = this.identifyInfoItem;
      NullChecks.checkNotNull(item);
      item.setOnClickListener(CertificationClickListener.secondary);
   }
}
