/*
 * Shows a header tip and a list of bank entries from the repayment endpoint. The user can copy an
 * entry's account number, pick a proof image and see the last order's existing proof. Without a
 * session token, loadBankList and loadProofInfo return at once. Otherwise they replace the shared
 * progress dialog in ServiceHolder.service and send a request with the token; on the reply they
 * dismiss that dialog and update bankList or the proof views. EventBus is registered in initView
 * and unregistered in onDestroy; a login event reloads both sets of data and a logout event clears
 * them. updateProofView switches between the upload controls and the proof preview.
 */
package com.u8.peranyo.ui;

import request.ParamsHelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.HttpParams;
import com.pera4u.peso.R;
import com.u8.peranyo.adapter.RepaymentAdapter;
import com.u8.peranyo.base.BaseFragment;
import com.u8.peranyo.common.ApiRequest;
import com.u8.peranyo.common.PeranyoFinanceApi;
import com.google.gson.reflect.TypeToken;
import com.u8.peranyo.common.UserSession;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.data.BankEntity;
import com.u8.peranyo.data.LastOrderBean;
import com.u8.peranyo.data.ProofInfo;
import com.u8.peranyo.event.LoginSuccessEvent;
import com.u8.peranyo.event.LogoutEvent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.u8.peranyo.net.ApiCallback;


import v4.NullChecks;

import app.callback.ActivityClickListener;
import app.callback.RepaymentProofClickListener;

import ui.dialog.AppStateHolder;
import ui.dialog.BackKeyListener;
import ui.dialog.CacheFileUtils;
import ui.dialog.ImageUtils;
import ui.dialog.ServiceHolder;

import app.finance.dialog.ProgressDialog;

public final class RepaymentFragment extends BaseFragment {
  public static final int DEFAULT_VALUE;
  /**
   * Passed to the adapter in initView, refilled in place by loadBankList and cleared on logout;
   * AccountCopyListener indexes it by row position.
   */
  public final List<BankEntity> bankList = new ArrayList<>();
  @BindView(R.id.tv_example)
  public TextView mTvExample;
  @BindView(R.id.img_upload_proof)
  public ImageView mIvUpload;
  @BindView(R.id.fl_upload_proof)
  public FrameLayout mFlUploadProof;
  @BindView(R.id.tv_submit)
  public TextView mTvSubmit;
  @BindView(R.id.img_proof)
  public ImageView mImgProof;
  @BindView(R.id.tv_proof_tips)
  public TextView mTvProofTips;
  @BindView(R.id.recyclerView)
  public RecyclerView mRecyclerView;
  public RepaymentAdapter adapter;
  /**
   * Path of the compressed copy of the image picked in onActivityResult; null before any pick.
   */
  public String imagePath;

  @Override
  public void initView(View view, Bundle bundle) {
    // EventBus rejects registering the same subscriber twice, so a repeated initView checks first.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

    TextView header = new TextView(this.context);
    Context context = this.context;
    NullChecks.checkNotNull(context);
    header.setTextColor(ContextCompat.getColor(context, R.color.color_252a31));
    header.setTextSize(12.0F);
    header.setText(R.string.repayment_tips);
    RepaymentAdapter repaymentAdapter = new RepaymentAdapter(bankList);
    adapter = repaymentAdapter;
    repaymentAdapter.addHeaderView(header);
    RecyclerView listView = this.mRecyclerView;
    NullChecks.checkNotNull(listView);
    listView.setAdapter(adapter);
    TextView exampleView = this.mTvExample;
    NullChecks.checkNotNull(exampleView);
    // The underline is added to the flags the paint already has.
    exampleView.getPaint().setFlags(exampleView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
  }

  /**
   * Every path returns Unit.INSTANCE; the return value carries no result.
   */
  public final Unit loadProofInfo() {
    UserSession.Companion session = UserSession.Companion;
    // Without a token, nothing is requested and no dialog is shown.
    if (!session.getInstance().hasToken()) {
      return Unit.INSTANCE;
    }
    // Creates the shared order holder lazily; the second null check inside the lock stops two
    // threads from each creating one.
    if (app.manager.UserSession.instance == null) {
      synchronized (app.manager.UserSession.class) {
        if (app.manager.UserSession.instance == null) {
          app.manager.UserSession.instance = new app.manager.UserSession(null);
        }
      }
    }
    app.manager.UserSession orderManager = app.manager.UserSession.instance;
    NullChecks.checkNotNull(orderManager);
    // The proof is looked up for this last order, and its id becomes the orderId parameter below.
    LastOrderBean lastOrder = orderManager.lastOrder;
    NullChecks.checkNotNull(lastOrder);
    if (TextUtils.isEmpty("" + lastOrder.getId())) {
      return Unit.INSTANCE;
    }
    Context context = this.context;
    try {
      // Any dialog still held from an earlier request is cancelled before a new one replaces it,
      // so it is not left on screen.
      Dialog oldDialog = ServiceHolder.service;
      if (oldDialog != null) {
        oldDialog.cancel();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    BackKeyListener backKeyListener = BackKeyListener.INSTANCE;

    // If the dialog cannot be created or shown, the exception is swallowed and the request is
    // still sent.
    try {
      NullChecks.checkNotNull(context);
      (ServiceHolder.service = new ProgressDialog(context, 0, 2)).setOnKeyListener(backKeyListener);
      Dialog dialog = ServiceHolder.service;
      NullChecks.checkNotNull(dialog);
      // Touching outside does not close the dialog; the back key goes to BackKeyListener.
      dialog.setCanceledOnTouchOutside(false);
      Dialog shownDialog = ServiceHolder.service;
      NullChecks.checkNotNull(shownDialog);
      shownDialog.show();
    } catch (Exception e) {
    }

    NullChecks.checkNotNull(PeranyoFinanceApi.Companion.getInstance());
    String orderId = "" + lastOrder.getId();
    ApiCallback callback = new ApiCallback<List<? extends ProofInfo>>() {

      @Override
      public void onError(Throwable e, String message) {
        NullChecks.checkNotNullParameter(e, "e");
        // The reply may arrive after the fragment has left its activity or while that activity
        // finishes. In those cases neither the dialog nor a toast is touched.
        if (RepaymentFragment.this.getActivity() != null) {
          Activity activity = RepaymentFragment.this.getActivity();
          NullChecks.checkNotNull(activity);
          if (!activity.isFinishing()) {
            Dialog dialog = ServiceHolder.service;
            if (dialog != null) {
              try {
                dialog.dismiss();
                // Clearing the shared field marks that no request dialog is open.
                ServiceHolder.service = null;
              } catch (Exception e1) {
              }
            }
            ToastUtils.showShort(e.getMessage());
          }
        }

      }

      @Override
      public void onSuccess(Object data, String message) {
        ApiResult result = (ApiResult)data;
        if (RepaymentFragment.this.getActivity() != null) {
          Activity activity = RepaymentFragment.this.getActivity();
          NullChecks.checkNotNull(activity);
          if (!activity.isFinishing()) {
            Dialog dialog = ServiceHolder.service;
            if (dialog != null) {
              try {
                dialog.dismiss();
                ServiceHolder.service = null;
              } catch (Exception e) {
              }
            }
            NullChecks.checkNotNull(result);
            if (result.isSuccess()) {
              // Only the first proof of the list is shown; an empty or missing list leaves the
              // proof views as they are.
              if (!AppStateHolder.isEmpty((Collection)result.getData())) {
                Object proofList = result.getData();
                NullChecks.checkNotNull(proofList);
                RepaymentFragment.this.updateProofView((ProofInfo)((List)proofList).get(0));
              }
            } else {
              // When isSuccess is false, the server's message is shown and the views stay
              // unchanged.
              ToastUtils.showShort(result.getMsg());
            }
          }
        }

      }
    };
    // The request carries two fields: orderId and the session token.
    HttpParams params = new HttpParams();
    params.put("orderId", orderId, new boolean[0]);
    ApiRequest.ApiRequestBuilder request = ParamsHelper.putAndCreateRequest(params, "token", session.getInstance().token, new boolean[0]);
    request.url = PeranyoFinanceApi.PROOF_INFO_URL;
    request.method = 1;
    request.params = params;
    // The anonymous TypeToken subclass keeps the generic List<ProofInfo> type at runtime, so Gson
    // can parse each element as ProofInfo.
    request.responseType = new TypeToken<List<ProofInfo>>() {}.getType();
    request.callback = callback;
    request.execute();
    return Unit.INSTANCE;
  }

  /**
   * Uses the same dialog and reply handling as loadProofInfo, but sends only the token, with no
   * orderId.
   */
  public final void loadBankList() {
    UserSession.Companion session = UserSession.Companion;
    if (!session.getInstance().hasToken()) {
      return;
    }
    Context context = this.context;
    try {
      Dialog oldDialog = ServiceHolder.service;
      if (oldDialog != null) {
        oldDialog.cancel();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    BackKeyListener backKeyListener = BackKeyListener.INSTANCE;

    try {
      NullChecks.checkNotNull(context);
      (ServiceHolder.service = new ProgressDialog(context, 0, 2)).setOnKeyListener(backKeyListener);
      Dialog dialog = ServiceHolder.service;
      NullChecks.checkNotNull(dialog);
      dialog.setCanceledOnTouchOutside(false);
      Dialog shownDialog = ServiceHolder.service;
      NullChecks.checkNotNull(shownDialog);
      shownDialog.show();
    } catch (Exception e) {
    }

    NullChecks.checkNotNull(PeranyoFinanceApi.Companion.getInstance());
    ApiCallback callback = new ApiCallback<List<? extends BankEntity>>() {

      @Override
      public void onError(Throwable e, String message) {
        NullChecks.checkNotNullParameter(e, "e");
        if (RepaymentFragment.this.getActivity() != null) {
          Activity activity = RepaymentFragment.this.getActivity();
          NullChecks.checkNotNull(activity);
          if (!activity.isFinishing()) {
            Dialog dialog = ServiceHolder.service;
            if (dialog != null) {
              try {
                dialog.dismiss();
                ServiceHolder.service = null;
              } catch (Exception e1) {
              }
            }
            ToastUtils.showShort(e.getMessage());
          }
        }

      }

      @Override
      public void onSuccess(Object data, String message) {
        ApiResult result = (ApiResult)data;
        if (RepaymentFragment.this.getActivity() != null) {
          Activity activity = RepaymentFragment.this.getActivity();
          NullChecks.checkNotNull(activity);
          if (!activity.isFinishing()) {
            Dialog dialog = ServiceHolder.service;
            if (dialog != null) {
              try {
                dialog.dismiss();
                ServiceHolder.service = null;
              } catch (Exception e) {
              }
            }
            NullChecks.checkNotNull(result);
            if (result.isSuccess()) {
              // An empty or missing list keeps the banks already shown instead of clearing them.
              if (!AppStateHolder.isEmpty((Collection)result.getData())) {
                RepaymentFragment.this.bankList.clear();
                List<BankEntity> banks = RepaymentFragment.this.bankList;
                Object bankData = result.getData();
                NullChecks.checkNotNull(bankData);
                // The list object given to the adapter in initView is refilled, and
                // notifyDataSetChanged then redraws the rows.
                banks.addAll((Collection)bankData);
                RecyclerView.Adapter listAdapter = RepaymentFragment.this.adapter;
                NullChecks.checkNotNull(listAdapter);
                listAdapter.notifyDataSetChanged();
              }
            } else {
              ToastUtils.showShort(result.getMsg());
            }
          }
        }

      }
    };
    HttpParams params = new HttpParams();
    ApiRequest.ApiRequestBuilder request = ParamsHelper.putAndCreateRequest(params, "token", session.getInstance().token, new boolean[0]);
    request.url = PeranyoFinanceApi.REPAYMENT_URL;
    request.method = 1;
    request.params = params;
    request.responseType = new TypeToken<List<BankEntity>>() {}.getType();
    request.callback = callback;
    request.execute();
  }

  /**
   * Handles three cases: null, status 0 and any other status. Each case sets all four views, and
   * only status 0 shows the proof.
   */
  public final void updateProofView(ProofInfo info) {
    // With no proof, the upload frame and submit button are shown and the preview and tips are
    // hidden.
    if (info == null) {
      ImageView proofView = this.mImgProof;
      NullChecks.checkNotNull(proofView);
      proofView.setVisibility(View.GONE);
      TextView tipsView = this.mTvProofTips;
      NullChecks.checkNotNull(tipsView);
      tipsView.setVisibility(View.GONE);
      FrameLayout uploadLayout = this.mFlUploadProof;
      NullChecks.checkNotNull(uploadLayout);
      uploadLayout.setVisibility(View.VISIBLE);
      TextView submitView = this.mTvSubmit;
      NullChecks.checkNotNull(submitView);
      submitView.setVisibility(View.VISIBLE);
    } else {
      info.getStatus();
      // Status 0 hides the upload controls and uses Glide to load file_url into mImgProof as a
      // bitmap.
      if (info.getStatus() == 0L) {
        ImageView proofView = this.mImgProof;
        NullChecks.checkNotNull(proofView);
        proofView.setVisibility(View.VISIBLE);
        TextView tipsView = this.mTvProofTips;
        NullChecks.checkNotNull(tipsView);
        tipsView.setVisibility(View.VISIBLE);
        FrameLayout uploadLayout = this.mFlUploadProof;
        NullChecks.checkNotNull(uploadLayout);
        uploadLayout.setVisibility(View.GONE);
        TextView submitView = this.mTvSubmit;
        NullChecks.checkNotNull(submitView);
        submitView.setVisibility(View.GONE);
        Context context = this.context;
        NullChecks.checkNotNull(context);
        RequestManager requestManager = Glide.with(context);
        String fileUrl = info.getFile_url();
        RequestBuilder builder = requestManager.asBitmap().load(fileUrl);
        ImageView targetView = this.mImgProof;
        NullChecks.checkNotNull(targetView);
        builder.into(targetView);
      } else {
        ImageView proofView = this.mImgProof;
        NullChecks.checkNotNull(proofView);
        proofView.setVisibility(View.GONE);
        TextView tipsView = this.mTvProofTips;
        NullChecks.checkNotNull(tipsView);
        tipsView.setVisibility(View.GONE);
        FrameLayout uploadLayout = this.mFlUploadProof;
        NullChecks.checkNotNull(uploadLayout);
        uploadLayout.setVisibility(View.VISIBLE);
        TextView submitView = this.mTvSubmit;
        NullChecks.checkNotNull(submitView);
        submitView.setVisibility(View.VISIBLE);
      }
    }

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request 1 is ignored.
    if (resultCode == Activity.RESULT_OK) {
      switch(requestCode) {
      case 1:
        break;
      // For request 2, the returned content Uri becomes a file path, the file is compressed, and
      // the compressed file is previewed in mIvUpload; data must carry the Uri.
      case 2:
        NullChecks.checkNotNull(data);
        Uri uri = data.getData();
        Context context = this.context;
        NullChecks.checkNotNull(context);
        imagePath = CacheFileUtils.getPathFromUri(context, uri);
        // From here on, imagePath holds the compressed file's path rather than the original's.
        imagePath = ImageUtils.compressImageFile(imagePath);
        ImageView uploadView = this.mIvUpload;
        NullChecks.checkNotNull(uploadView);
        uploadView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
      }
    }

  }

  @Override
  public View createView(LayoutInflater inflater) {
    // The view is inflated without a parent and not attached; the fragment framework attaches the
    // returned view.
    return inflater.inflate(R.layout.fragment_repayment, null, false);
  }

  @Override
  public void initData(Bundle bundle) {
    // First load of the banks; onVisibilityChanged loads them again only while the list is still
    // empty.
    this.loadBankList();
  }

  /**
   * The adapter is created in initView, so initView must run before these listeners are wired.
   */
  @Override
  public void loadData() {
    TextView submitView = this.mTvSubmit;
    NullChecks.checkNotNull(submitView);
    submitView.setOnClickListener(new RepaymentProofClickListener(this, 0));
    ImageView uploadView = this.mIvUpload;
    NullChecks.checkNotNull(uploadView);
    uploadView.setOnClickListener(new ActivityClickListener(this, 10));
    TextView exampleView = this.mTvExample;
    NullChecks.checkNotNull(exampleView);
    exampleView.setOnClickListener(new RepaymentProofClickListener(this, 1));
    BaseQuickAdapter quickAdapter = this.adapter;
    NullChecks.checkNotNull(quickAdapter);
    // A child click on a row copies that bank's account number.
    quickAdapter.setOnItemChildClickListener(new AccountCopyListener(this));
  }

  @Override
  public void onVisibilityChanged(boolean visible) {
    // Each time the fragment becomes visible the proof is reloaded, but the banks only if none are
    // loaded yet; becoming hidden does nothing.
    if (visible) {
      if (AppStateHolder.isEmpty(bankList)) {
        this.loadBankList();
      }

      this.loadProofInfo();
    }

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the register call in initView, so events stop reaching a destroyed fragment.
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(
   threadMode = ThreadMode.MAIN
  )
  public final void onEventMainThread(LoginSuccessEvent event) {
    // mIvUpload is non-null only once the views are bound, so a login before that loads nothing
    // here.
    ImageView uploadView = this.mIvUpload;
    if (uploadView != null) {
      this.loadBankList();
      this.loadProofInfo();
    }
  }

  @Subscribe(
   threadMode = ThreadMode.MAIN
  )
  public final void onEventMainThread(LogoutEvent event) {
    // On logout the rows are emptied and the proof area is reset to the upload controls, without
    // sending any request.
    bankList.clear();
    RecyclerView.Adapter listAdapter = this.adapter;
    NullChecks.checkNotNull(listAdapter);
    listAdapter.notifyDataSetChanged();
    this.updateProofView(null);
  }

  static {
    DEFAULT_VALUE = 0;
  }

  /**
   * The copy button of a bank row (tv_copy, the only child view the row registers): puts that
   * bank's account number on the clipboard.
   */
  public static final class AccountCopyListener implements BaseQuickAdapter.OnItemChildClickListener {
    public final RepaymentFragment fragment;

    public AccountCopyListener(RepaymentFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
      // position indexes bankList directly, so it must follow the same order as the bank rows.
      BankEntity bank = fragment.bankList.get(position);
      com.blankj.utilcode.util.ClipboardUtils.copyText(bank.getAccountNumber());
      ToastUtils.showShort(R.string.copy_success);
    }
  }
}
