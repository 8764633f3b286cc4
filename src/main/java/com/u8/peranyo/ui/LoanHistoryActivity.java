/*
 * Shows the user's past loans in a list and opens a loan's detail screen when a row is tapped.
 * initSensors creates the adapter over historyList, attaches it to the RecyclerView and gives it
 * an empty-state view. initViews then sets the back-button and row-click listeners, so it needs
 * the adapter that only initSensors creates. loadData replaces any progress dialog held in the
 * shared ServiceHolder.service with a new one, then sends a single history request whose parsed
 * result goes to LoanHistoryCallback.
 */
package com.u8.peranyo.ui;

import com.u8.peranyo.common.ApiRequest;
import com.u8.peranyo.common.UserSession;

import request.ParamsHelper;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.callback.ActivityClickListener;
import app.callback.ClickHandler;
import app.callback.LoanHistoryCallback;
import app.finance.dialog.ProgressDialog;
import ui.dialog.BackKeyListener;
import ui.dialog.ServiceHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.HttpParams;
import com.pera4u.peso.R;
import com.u8.peranyo.adapter.LoanHistoryAdapter;
import com.u8.peranyo.base.BaseActivity;
import com.u8.peranyo.common.PeranyoFinanceApi;
import com.u8.peranyo.data.LoanHistoryDetail;
import com.u8.peranyo.data.LoanHistoryEntity;

import java.util.ArrayList;
import java.util.List;

import com.gyf.immersionbar.ImmersionBar;

import v4.NullChecks;

public final class LoanHistoryActivity extends BaseActivity {
  public static final int NONE = 0;

  @BindView(R.id.iv_back)
  public ImageView mIvBack;

  @BindView(R.id.recyclerView)
  public RecyclerView recyclerView;

  /**
   * Page number and size are fixed final values, so this class only ever asks for page 1 with up
   * to 100 rows and never requests a later page.
   */
  public final int pageNumber = 1;

  public final int pageSize = 100;

  public LoanHistoryAdapter historyAdapter;

  /**
   * This one list is both the adapter's data and what ItemClickListener indexes by row position,
   * so the two stay in step only while the adapter keeps this exact list.
   */
  public final List<LoanHistoryDetail> historyList = new ArrayList<>();

  @Override
  public int getLayoutId() {
    return R.layout.activity_loan_history;
  }

  @Override
  public void setupStatusBar() {
    ImmersionBar statusBar = ImmersionBar.with(this);
    statusBar.statusBarColor(R.color.translate);
    statusBar.fitsSystemWindows(false);
    statusBar.statusBarDarkFont(true, 0.2F);
    statusBar.init();
  }

  @Override
  public void initViews() {
    ImageView backView = this.mIvBack;
    NullChecks.checkNotNull(backView);
    backView.setOnClickListener(new ClickHandler(this, 5));
    // historyAdapter is only created in initSensors; if that has not run yet, this null check
    // fails before the row listener can be set.
    BaseQuickAdapter adapter = this.historyAdapter;
    NullChecks.checkNotNull(adapter);
    adapter.setOnItemClickListener(new ItemClickListener(this));
  }

  @Override
  public void initSensors() {
    this.historyAdapter = new LoanHistoryAdapter(this.historyList);
    RecyclerView list = this.recyclerView;
    NullChecks.checkNotNull(list);
    list.setAdapter(this.historyAdapter);
    RecyclerView.Adapter adapter = this.historyAdapter;
    NullChecks.checkNotNull(adapter);
    // historyList is still empty at this point, so the list shows no rows until the callback fills
    // it.
    adapter.notifyDataSetChanged();
    // The empty view is inflated without a parent and handed to the adapter, which shows it while
    // there are no rows.
    View emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty_history, null, false);
    BaseQuickAdapter quickAdapter = this.historyAdapter;
    NullChecks.checkNotNull(quickAdapter);
    quickAdapter.setEmptyView(emptyView);
  }

  @Override
  public void loadData() {
    // Any dialog still held in the shared ServiceHolder.service is cancelled before being
    // replaced, so only one progress dialog is tracked at a time. A failure while cancelling is
    // printed and otherwise ignored.
    try {
      Dialog dialog = ServiceHolder.service;
      if (dialog != null) {
        dialog.cancel();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    BackKeyListener keyListener = BackKeyListener.INSTANCE;

    // The new dialog gets the shared back-key listener and cannot be closed by an outside touch.
    // Any exception while creating or showing it is swallowed, so the request below is still sent.
    try {
      (ServiceHolder.service = new ProgressDialog(this, 0, 2)).setOnKeyListener(keyListener);
      Dialog dialog = ServiceHolder.service;
      NullChecks.checkNotNull(dialog);
      dialog.setCanceledOnTouchOutside(false);
      dialog = ServiceHolder.service;
      NullChecks.checkNotNull(dialog);
      dialog.show();
    } catch (Exception e) {
    }

    NullChecks.checkNotNull(PeranyoFinanceApi.Companion.getInstance());
    int page = this.pageNumber;
    int size = this.pageSize;
    LoanHistoryCallback callback = new LoanHistoryCallback(this);
    HttpParams params = new HttpParams();
    // Query sent: page 1, pageSize 100, status "all". The session token is handed to ParamsHelper
    // under the "token" key.
    params.put("page", page, new boolean[0]);
    params.put("pageSize", size, new boolean[0]);
    params.put("status", "all", new boolean[0]);
    ApiRequest.ApiRequestBuilder builder = ParamsHelper.putAndCreateRequest(params, "token", UserSession.Companion.getInstance().token, new boolean[0]);
    // The response is parsed as LoanHistoryEntity and handed to LoanHistoryCallback, which holds
    // this activity.
    builder.url = PeranyoFinanceApi.LOAN_HISTORY_URL;
    builder.method = 1;
    builder.params = params;
    builder.responseType = LoanHistoryEntity.class;
    builder.callback = callback;
    builder.execute();
  }

  /**
   * A tap on a history row opens the detail screen of that loan; its id is the order id.
   */
  public static final class ItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final LoanHistoryActivity activity;

    public ItemClickListener(LoanHistoryActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
      // position indexes historyList directly. The numeric id is passed on as its decimal string,
      // for example 1052 becomes "1052".
      LoanHistoryDetail detail = activity.historyList.get(position);
      LoanDetailActivity.start(activity, String.valueOf(detail.getId()));
    }
  }
}
